/*
 * Empty interface with no methods; BluetoothModuleImpl implements it.
 */
package com.solmevia.lib.cashlezwrapper.module.bluetooth;

public interface BluetoothModule {
}
