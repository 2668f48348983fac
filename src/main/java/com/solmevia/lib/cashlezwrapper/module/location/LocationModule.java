/*
 * Empty interface with no methods; LocationModuleImpl implements it.
 */
package com.solmevia.lib.cashlezwrapper.module.location;

public interface LocationModule  {
}
