package com.solmevia.lib.cashlezwrapper.service.bluetooth;

/**
 * A {@link BluetoothService} interface that describes sub-classes' contract for sub services class
 */
public interface BluetoothService {
}
