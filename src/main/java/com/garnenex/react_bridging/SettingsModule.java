/*
 * Exposes one JavaScript call, openBluetoothSettings, that delegates to a BluetoothService which
 * the module creates once and keeps.
 */
package com.garnenex.react_bridging;

import com.garnenex.react_bridging.bluetooth.BluetoothService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SettingsModule extends ReactContextBaseJavaModule {
    public ReactContext reactContext;
    public BluetoothService bluetoothService;


    public SettingsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Built in the constructor, so the service fetches its default Bluetooth adapter when the
        // module is created, not when settings are opened.
        this.bluetoothService = new BluetoothService(reactContext);
    }

    @ReactMethod
    public void openBluetoothSettings(){
        bluetoothService.openSettings();
    }

    @Override
    public String getName() {
        return "SettingsModule";
    }

}
