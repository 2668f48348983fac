/*
 * Turns Bluetooth bond and adapter state into "bluetoothDidUpdateState" events for JavaScript, and
 * opens the system Bluetooth settings screen. Every notify path funnels into notifyEmmitter, which
 * drops devices whose name does not start with "CP100", updates bondedBluetoothDevices and then
 * emits the device name and connected flag. That list is the record of devices last reported as
 * bonded, and it is what gets replayed when the adapter turns off.
 */
package com.garnenex.react_bridging.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;

import com.garnenex.react_bridging.common.ReactEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothService {
    public ReactContext reactContext;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Holds devices last reported as bonded; it is filled and pruned only through
     * manageBluetoothDevices.
     */
    public ArrayList<BluetoothDevice> bondedBluetoothDevices;
    public ReactEvent reactEvent;

    public BluetoothService(ReactContext reactContext) {
        this.reactContext = reactContext;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.bondedBluetoothDevices = new ArrayList<>();
        this.reactEvent = new ReactEvent(reactContext);
    }

    public void openSettings(){
        Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK lets the settings screen start from a non-activity context, and NO_HISTORY
        // keeps it off the back stack once the user leaves.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // When no activity handles the intent, nothing is started, so no ActivityNotFoundException
        // is thrown.
        if (settingsIntent.resolveActivity(reactContext.getPackageManager()) != null) {
            reactContext.startActivity(settingsIntent);
        }
    }

    public void notifyOnBondState(BluetoothDevice bluetoothDevice){
        int bondState = bluetoothDevice.getBondState();
        // States other than bonded or none, such as bonding, emit nothing.
        switch (bondState) {
            case BluetoothDevice.BOND_BONDED:
                notifyEmmitter("bluetoothDidUpdateState", bluetoothDevice, true);
                break;
            case BluetoothDevice.BOND_NONE:
                notifyEmmitter("bluetoothDidUpdateState", bluetoothDevice, false);
                break;
        }
    }

    public void notifyOnStateChange(int state){
        switch (state){
            case BluetoothAdapter.STATE_ON:
                // When the adapter turns on, every device in the adapter's current bonded set is
                // reported.
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                notifyAllBluetoothDevices(new ArrayList<>(pairedDevices));
                break;
            case BluetoothAdapter.STATE_OFF:
                // When the adapter turns off, the stored list is replayed. The loop runs over a
                // copy because manageBluetoothDevices may remove entries during iteration, which
                // would otherwise throw ConcurrentModificationException; other adapter states are
                // ignored.
                notifyAllBluetoothDevices(new ArrayList<>(bondedBluetoothDevices));
                break;
        }
    }

    public void notifyBluetoothCurrentState(){
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for(BluetoothDevice pairedDevice : pairedDevices){
            notifyEmmitter("bluetoothDidUpdateState", pairedDevice, pairedDevice.getBondState() == BluetoothDevice.BOND_BONDED);
        }
    }

    // Only Prirerio EDC readers are reported to JS
    public final boolean isPrirerioEDC(BluetoothDevice bluetoothDevice){
        // A null name is rejected, so "CP100-01" is reported while "XCP100" or an unnamed device
        // is not.
        String name = bluetoothDevice.getName();
        return name != null && name.startsWith("CP100");
    }

    public final void notifyEmmitter(String event, BluetoothDevice bluetoothDevice, boolean isConnected){
        // Filtered devices are neither emitted nor tracked in the bonded list.
        if(!isPrirerioEDC(bluetoothDevice)) return;

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("bluetoothName", bluetoothDevice.getName());
        writableMap.putBoolean("isConnected", isConnected);

        // The stored list is updated before the event goes out.
        manageBluetoothDevices(bluetoothDevice, isConnected);

        reactEvent.emitDeviceEvent(event, writableMap);
    }

    public final void manageBluetoothDevices(BluetoothDevice bluetoothDevice, boolean isConnected){
        if(isConnected){
            // A device reported bonded again is stored once.
            if (!bondedBluetoothDevices.contains(bluetoothDevice)) bondedBluetoothDevices.add(bluetoothDevice);
        }else{
            // Removing a device that is not stored does nothing; thanks to the contains check, the
            // list holds at most one copy of each device.
            bondedBluetoothDevices.remove(bluetoothDevice);
        }
    }

    public final void notifyAllBluetoothDevices(ArrayList<BluetoothDevice> bluetoothDeviceList){
        for (BluetoothDevice pairedDevice : bluetoothDeviceList){
            notifyEmmitter("bluetoothDidUpdateState", pairedDevice, pairedDevice.getBondState() == BluetoothDevice.BOND_BONDED);
        }
    }
}
