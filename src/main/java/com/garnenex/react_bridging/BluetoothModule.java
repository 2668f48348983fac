/*
 * Exposes a "Bluetooth" module to JavaScript that connects a BluetoothService to a
 * BluetoothReceiver and registers the receiver as soon as the module is built; JavaScript can then
 * ask for the current state or unregister the receiver.
 */
package com.garnenex.react_bridging;

import com.garnenex.react_bridging.bluetooth.BluetoothReceiver;
import com.garnenex.react_bridging.bluetooth.BluetoothService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BluetoothModule extends ReactContextBaseJavaModule {

    public ReactContext reactContext;

    // Bluetooth
    public BluetoothReceiver bluetoothReceiver;
    public BluetoothService bluetoothService;

    public BluetoothModule(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;
        bluetoothService = new BluetoothService(reactContext);
        // The service is built first because the receiver is given it.
        bluetoothReceiver = new BluetoothReceiver(reactContext, bluetoothService);

        bluetoothReceiver.registerReceiver();
    }

    @Override
    public String getName() {
        return "Bluetooth";
    }

    @ReactMethod
    public void unregisterListener() {
        // Nothing in this module registers the receiver again after this call.
        bluetoothReceiver.unregisterReceiver();
    }

    @ReactMethod
    public void checkBluetoothState() {
        bluetoothService.notifyBluetoothCurrentState();
    }

}
