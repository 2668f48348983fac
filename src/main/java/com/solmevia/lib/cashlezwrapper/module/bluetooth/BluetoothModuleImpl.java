/*
 * Bridges Bluetooth queries to JavaScript. Each @ReactMethod passes its Promise, plus any
 * argument, straight to a BluetoothServiceImpl built in the constructor from the same React
 * context. The name passed to the constructor is the one getName reports, and the module keeps no
 * state besides that service.
 */
package com.solmevia.lib.cashlezwrapper.module.bluetooth;

import com.solmevia.lib.cashlezwrapper.module.base.BaseModuleImpl;
import com.solmevia.lib.cashlezwrapper.service.bluetooth.BluetoothServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class BluetoothModuleImpl extends BaseModuleImpl implements BluetoothModule {
    public final static String TAG = "BluetoothModuleImpl";
    public BluetoothServiceImpl mBluetoothServiceImpl;

    public BluetoothModuleImpl(ReactApplicationContext reactContext, String name) {
        super(reactContext, name);
        mBluetoothServiceImpl = new BluetoothServiceImpl(reactContext);
    }

    @ReactMethod
    public void isSupported(Promise promise) {
        mBluetoothServiceImpl.isSupported(promise);
    }

    @ReactMethod
    public void isEnabled(Promise promise) {
        mBluetoothServiceImpl.isEnabled(promise);
    }

    @ReactMethod
    public void getBondedDevices(Promise promise) {
        mBluetoothServiceImpl.getBondedDevices(promise);
    }

    @ReactMethod
    public void toggleStatus(boolean status, Promise promise) {
        mBluetoothServiceImpl.toggleStatus(status, promise);
    }
}
