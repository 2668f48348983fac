/*
 * Empty interface with no methods; AuthenticationModuleImpl implements it.
 */
package com.solmevia.lib.cashlezwrapper.module.authentication;

public interface AuthenticationModule {
}
