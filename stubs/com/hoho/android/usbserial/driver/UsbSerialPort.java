// Stands in for usb-serial-for-android 2.x's UsbSerialPort: a plain port over the device's first interface with bulk in and out endpoints.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

public class UsbSerialPort {
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbEndpoint in, out;

    /**
     * Built straight from the UsbDevice here, while in the library UsbSerialPort is an interface
     * whose ports come from a driver.
     */
    public UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            in = out = null;
            for (int e = 0; e < intf.getEndpointCount(); e++) {
                UsbEndpoint ep = intf.getEndpoint(e);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep; else out = ep;
                }
            }
            if (in != null && out != null && connection.claimInterface(intf, true)) {
                this.connection = connection;
                return;
            }
        }
        throw new IOException("No bulk interface to claim");
    }

    /** Returns 0 when nothing arrives within the timeout. */
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        return Math.max(0, transfer(in, dest, timeoutMillis));
    }

    public int write(byte[] src, int timeoutMillis) throws IOException {
        int n = transfer(out, src, timeoutMillis);
        if (n < 0) {
            throw new IOException("Write failed");
        }
        return n;
    }

    private int transfer(UsbEndpoint ep, byte[] buf, int timeoutMillis) throws IOException {
        if (connection == null) {
            throw new IOException("Port not open");
        }
        return connection.bulkTransfer(ep, buf, buf.length, timeoutMillis);
    }

    public void close() throws IOException {
        if (connection == null) {
            throw new IOException("Already closed");
        }
        // Only drops the connection, without releasing the interface or closing the connection as
        // the library's close does.
        connection = null;
    }
}
