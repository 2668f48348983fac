/*
 * Reports device details: an OS description, the first bonded Bluetooth device matching configured
 * name prefixes, and the reader type a device name maps to.
 */
package com.prirerio.android.sdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.prirerio.android.sdk.CLPropertiesHolder;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;

public class CLDeviceUtil {

    public static String getFullOs() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ") " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * {name, address} of the first bonded device whose name starts with one of the prefixes, or
     * null. Index 0 of the prefixes is a placeholder and is skipped.
     */
    public static String[] pairedCompanion(String[] prefixes) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No Bluetooth adapter means no companion.
        if (adapter == null) {
            return null;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            for (int i = 1; i < prefixes.length; i++) {
                // Devices without a name are skipped; bonded devices are checked in the set's own
                // order, and the first match wins.
                if (device.getName() != null && device.getName().startsWith(prefixes[i])) {
                    return new String[]{device.getName(), device.getAddress()};
                }
            }
        }
        return null;
    }

    public static CLDeviceTypeEnum getReaderTypeEnum(String name) {
        String[] prefixes = new CLPropertiesHolder().getReaderNamePrefixes();
        // Prefix 1 selects one reader type and prefix 3 another; any other name, prefix 2
        // included, falls back to the remaining type.
        if (name.startsWith(prefixes[1])) {
            return CLDeviceTypeEnum.INGENICO_ICMP_122;
        }
        return name.startsWith(prefixes[3]) ? CLDeviceTypeEnum.BBPOS_WISEPAD2_PLUS : CLDeviceTypeEnum.BBPOS_WISEPAD2;
    }
}
