/*
 * Empty interface with no methods; BaseModuleImpl implements it.
 */
package com.solmevia.lib.cashlezwrapper.module.base;

public interface BaseModule {
}
