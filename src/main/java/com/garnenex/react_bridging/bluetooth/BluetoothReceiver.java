/*
 * Forwards system Bluetooth broadcasts to a BluetoothService. registerReceiver subscribes this
 * receiver on the React context for adapter state changes and bond changes, onReceive sends each
 * intent to the matching notify method, and unregisterReceiver detaches it. Calls must pair:
 * Android throws when a receiver that is not registered is unregistered.
 */
package com.garnenex.react_bridging.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Passes adapter-state and bond-state broadcasts to the BluetoothService while registered.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    public ReactApplicationContext reactContext;
    public BluetoothService bluetoothService;

    public BluetoothReceiver(ReactApplicationContext reactContext, BluetoothService bluetoothService) {
        this.reactContext = reactContext;
        this.bluetoothService = bluetoothService;
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        reactContext.registerReceiver(this, filter);
    }

    public void unregisterReceiver() {
        reactContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // An intent without the state extra reaches the service as BluetoothAdapter.ERROR.
            bluetoothService.notifyOnStateChange(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            // The device is taken from the intent extra and passed on even when it is null.
            bluetoothService.notifyOnBondState(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    }
}
