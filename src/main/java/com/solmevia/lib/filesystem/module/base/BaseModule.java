/*
 * Marker interface with no members, implemented by BaseModuleImpl.
 */
package com.solmevia.lib.filesystem.module.base;

public interface BaseModule {
}
