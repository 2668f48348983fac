// Stands in for the PCL utilities: the activated companion (first line of the given app file) and the terminals on USB.
package com.alnolix.pclutilities;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PclUtilities {
    /** The terminals' USB vendor id. */
    public static final int VENDOR_ID = 0x0B00;

    public final Context context;
    public final String file;

    public PclUtilities(Context context, String packageName, String file) {
        this.context = context;
        this.file = file;
    }

    public String getActivatedCompanion() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(context.openFileInput(file)))) {
            return r.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    /** Makes the terminal at this address the activated companion, the one the PCL service links to. */
    public boolean ActivateCompanion(String companion) {
        try (OutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(companion.getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public Iterable<UsbDevice> getUsbDevices() {
        return ((UsbManager) context.getSystemService(Context.USB_SERVICE)).getDeviceList().values();
    }

    public UsbCompanion getUsbCompanion(UsbDevice device) {
        return device.getVendorId() == VENDOR_ID ? new UsbCompanion(device) : null;
    }

    public Iterable<UsbCompanion> getUsbCompanions() {
        List<UsbCompanion> companions = new ArrayList<>();
        for (UsbDevice device : getUsbDevices()) {
            UsbCompanion companion = getUsbCompanion(device);
            if (companion != null) {
                companions.add(companion);
            }
        }
        return companions;
    }

    public UsbSerialPort getUsbSerialPort(UsbDevice device) {
        return new UsbSerialPort(device);
    }

    public class UsbCompanion {
        public final UsbDevice device;

        public UsbCompanion(UsbDevice device) {
            this.device = device;
        }

        public boolean isActivated() {
            return getName() != null && getName().equals(getActivatedCompanion());
        }

        public UsbDevice getUsbDevice() {
            return device;
        }

        public String getName() {
            return device.getProductName();
        }
    }
}
