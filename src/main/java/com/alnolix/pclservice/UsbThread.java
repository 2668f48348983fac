/*
 * Runs a background loop that waits until the utility layer reports an activated companion, then
 * waits until an attached USB device it has permission for maps to an activated companion, opens
 * that device as a serial port, and forwards every chunk read from it to the service's update
 * handler. A broadcast receiver registered in the constructor logs permission results and tracks
 * attach and detach events. When the current companion's device is detached, it closes the port
 * and stops the IP threads, which ends the read loop and sends run back to waiting. Writes from
 * other threads and closeUsbSerialPort synchronize on one static lock so the port is not closed
 * and nulled during a write. cancel clears the running flag, closes the port and interrupts the
 * thread, after which run cleans up and unregisters the receiver.
 */
package com.alnolix.pclservice;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Message;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.alnolix.pclutilities.PclUtilities;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public class UsbThread extends Thread {
    public static final String TAG = "PCLSERVICELIB_1.9.25";
    /**
     * Action string that the receiver's filter matches to treat an incoming intent as a USB
     * permission result.
     */
    public static final String ACTION_USB_PERMISSION = "com.alnolix.pclservice.USB_PERMISSION";

//  Members

    public final BluetoothService bluetoothService;
    // Manage USB connection
    public UsbManager mUsbManager = null;
    /**
     * Companion of the device in use; set by connect, or by an attach broadcast while it is still
     * null, and cleared when that device is detached.
     */
    public PclUtilities.UsbCompanion mUsbCompanion = null;
    /**
     * Null whenever no port is open; run reads through a local snapshot, while write and
     * closeUsbSerialPort use it under mUsbSerialPortLock.
     */
    public UsbSerialPort mUsbSerialPort;
    public UsbDeviceConnection mUsbDeviceConnection = null;
    /**
     * True only after connect has opened the port; closeUsbSerialPort clears it, which ends the
     * read loop in run.
     */
    public volatile boolean mUsbConnected;
    /**
     * Set true when run starts and false by cancel; every wait loop in run rechecks it, so a
     * cancel is noticed within about one second.
     */
    public volatile boolean mThreadRunning;
    /**
     * Notified on each permission result, whether granted or refused, so any waiter must check the
     * permission itself.
     */
    public Object mSyncObject = new Object();
    /**
     * Null means no activated companion, which keeps run in its first polling loop.
     */
    public String mActivatedCompanion;
    /**
     * Static, so one lock is shared by all UsbThread instances.
     */
    public static final Object mUsbSerialPortLock = new Object();

//  Constructor

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public UsbThread(BluetoothService bluetoothService) {
        super();

        // The service is used as Context for the BroadcastReceiver
        this.bluetoothService = bluetoothService;

        // The USB host API needs API level 12; below it mUsbManager stays null and no receiver is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Get UsbManager instance in order to list devices
            mUsbManager = (UsbManager)bluetoothService.getSystemService(Context.USB_SERVICE);

            if (mUsbManager != null) {
                // Register broadcast receiver for asynchronous broadcast messages
                PendingIntent permissionIntent = PendingIntent.getBroadcast(bluetoothService, 0, new Intent(ACTION_USB_PERMISSION), 0);
                IntentFilter intentFilter = new IntentFilter(ACTION_USB_PERMISSION);
                intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                // An app-defined action handled like the system attach broadcast, so a device can
                // be announced by sending this action with EXTRA_DEVICE.
                intentFilter.addAction("com.alnolix.pclservice.ACTION_USB_DEVICE_ATTACHED");
                // This registration is undone only at the end of run.
                bluetoothService.registerReceiver(mUsbReceiver, intentFilter);
            }
        }
    }

//  Inner classes

    /**
     * Handles USB permission results and device attach/detach broadcasts
     */
    public final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks the receiver object itself, which only serializes the branches of
                // onReceive; notify below also needs the monitor of mSyncObject.
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing extra defaults to false and is logged as a refusal.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        PclService.PclLog.i(TAG, "UsbThread: Permission granted for device\n" + device);
                    } else {
                        PclService.PclLog.w(TAG, "UsbThread: Permission refused for device\n" + device);
                    }

                    synchronized (mSyncObject) {
                        mSyncObject.notify();
                    }
                }
            } else if ("com.alnolix.pclservice.ACTION_USB_DEVICE_ATTACHED".equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        PclService.PclLog.i(TAG, "UsbThread: Device attached\n" + device);
                        // Adopts the new device's companion only when none is held, so plugging in
                        // a second device does not replace the current one.
                        if (mUsbCompanion == null) {
                            mUsbCompanion = bluetoothService.mPclUtil.getUsbCompanion(device);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        PclService.PclLog.i(TAG, "UsbThread: Device attached\n" + device);
                        if (mUsbCompanion == null) {
                            mUsbCompanion = bluetoothService.mPclUtil.getUsbCompanion(device);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        PclService.PclLog.w(TAG, "UsbThread: Device detached\n" + device);
                        // Only the detach of the current companion's device tears down. The port
                        // is closed first so the read loop sees mUsbConnected false, then the IP
                        // threads are stopped, and clearing the companion lets the next attach set
                        // it again.
                        if ((mUsbCompanion != null) && device.equals(mUsbCompanion.getUsbDevice())){
                            closeUsbSerialPort();
                            manageDisconnectedSocket();
                            mUsbCompanion = null;
                        }
                    }
                }
            }
        }
    };

//  Private methods

    /**
     * Start the ThreadTx & the ThreadRx to manage the connected socket
     */
    private void manageConnectedSocket() {
        // Create latch
        bluetoothService.mLatch = new CountDownLatch(2);

        // Create the Rx thread
        bluetoothService.mIpThread = new IpThread(bluetoothService);
        bluetoothService.mIpThread.start();

        // Create the Tx thread
        bluetoothService.mIpTxThread = bluetoothService.new IpTxThread(bluetoothService.IpTxQueue);
        bluetoothService.mIpTxThread.start();

        try {
            // Blocks this thread until the latch, created with a count of 2, has been counted down
            // twice. An interrupt is only printed, so the method returns and the read loop starts
            // anyway.
            bluetoothService.mLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        PclService.PclLog.d(TAG, "UsbThread: manageConnectedSocket Threads running");
    }

    /**
     * Stop the ThreadTx & the ThreadRx to manage the connected socket
     */
    private void manageDisconnectedSocket() {
        // The null checks cover the case where no connection has started these threads yet.
        if ((bluetoothService.mIpTxThread != null) && (bluetoothService.mIpTxThread.isAlive())) {
            bluetoothService.mIpTxThread.cancel();
        }
        if ((bluetoothService.mIpThread != null) && (bluetoothService.mIpThread.isAlive())) {
            bluetoothService.mIpThread.cancel();
        }
    }

    /**
     * Connect to the terminal
     */
    private boolean connect() {
        boolean connected = false;

        // Cleared first so that every failure path below leaves it false.
        mUsbConnected = false;

        UsbDevice device = null;
        // Takes the first activated companion in list order and overwrites any companion set
        // earlier by an attach broadcast.
        for (PclUtilities.UsbCompanion usbCompanion : bluetoothService.mPclUtil.getUsbCompanions()) {
            if (usbCompanion.isActivated()) {
                device = usbCompanion.getUsbDevice();
                mUsbCompanion = usbCompanion;
                break;
            }
        }

        if (device != null) {
            PclService.PclLog.d(TAG, "UsbThread: connect to " + mUsbCompanion.getName());

            // Check the permission
            if (mUsbManager.hasPermission(device)) {
                // openDevice returns null when the device cannot be opened; no serial port is
                // attempted then.
                mUsbDeviceConnection = mUsbManager.openDevice(device);
                if (mUsbDeviceConnection != null) {
                    mUsbSerialPort = bluetoothService.mPclUtil.getUsbSerialPort(device);
                    // Works on a local copy, because closeUsbSerialPort on another thread may null
                    // the field.
                    UsbSerialPort usbSerialPort = mUsbSerialPort;
                    if (usbSerialPort != null) {
                        try {
                            usbSerialPort.open(mUsbDeviceConnection);
                            connected = true;
                            mUsbConnected = true;

                        } catch (IOException e) {
                            PclService.PclLog.e(TAG, "UsbThread: connect open failed! " + e.getMessage());
                        }
                    } else {
                        PclService.PclLog.e(TAG, "UsbThread: connect getUsbSerialPort returns null!");
                    }
                    // The next attempt opens the device again, so this connection is closed now.
                    if (!connected) {
                        mUsbDeviceConnection.close();
                    }
                } else {
                    PclService.PclLog.e(TAG, "UsbThread: connect openDevice returns null!");
                }
            } else {
                PclService.PclLog.e(TAG, "UsbThread: connect hasPermission returns false!");
            }
        } else {
            PclService.PclLog.e(TAG, "UsbThread: connect device is null!");
        }

        return connected;
    }

    /**
     * Scan for Activated Companion while thread is running then scan for Usb Devices
     * when android has permission for a device then check if companion connected to device
     * and if activated.
     */
    @Override
    public void run() {
        PclService.PclLog.d(TAG, "UsbThread: Started");
        Boolean companionActivated = false;
        mThreadRunning = true;

        while (mThreadRunning) {
            // First phase: polls once per second until the utility layer names an activated
            // companion or the thread is cancelled.
            do {
                //then scan device list for your preferred terminal, connect to it and manageConnectedSocket()
                mActivatedCompanion = bluetoothService.mPclUtil.getActivatedCompanion();
                if (mActivatedCompanion == null) {
                    try {
                        // An interrupt from cancel cuts this sleep short; the exception is only
                        // printed, and the loop condition then sees mThreadRunning false.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } while (mThreadRunning && mActivatedCompanion == null);
            // Leaving here skips straight to the cleanup at the end of run.
            if (mThreadRunning == false) break;

            PclService.PclLog.i(TAG, "UsbThread: Activated companion = " + mActivatedCompanion);

            // Reset on every pass so that a scan after a disconnect starts fresh.
            companionActivated = false;
            do {
                // check if activated companion is plugged
                PclService.PclLog.w(TAG, "UsbThread: getUsbDevices");
                // Iterate over all attached devices
                for (UsbDevice device : bluetoothService.mPclUtil.getUsbDevices()) {
                    // Check if user allowed to talk with the device
                    if (mUsbManager.hasPermission(device)) {
                        PclService.PclLog.w(TAG, "UsbThread: getUsbCompanion");
                        PclUtilities.UsbCompanion usbCompanion = bluetoothService.mPclUtil.getUsbCompanion(device);
                        if (usbCompanion != null) {
                            // Any permitted device whose companion is activated ends the scan;
                            // connect then picks the device again on its own, from
                            // getUsbCompanions.
                            if (usbCompanion.isActivated()) {
                                companionActivated = true;
                            }
                        }
                    }
                }
                // Wait a while
                if (companionActivated == false) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } while (mThreadRunning && companionActivated == false);
            if (mThreadRunning == false) break;
            // we can then connect to it
            PclService.PclLog.w(TAG, "UsbThread: Activated companion is plugged!");
            // On failure it waits one second, and the outer loop restarts from the first phase.
            if ((!connect())) {
                PclService.PclLog.e(TAG, "UsbThread: connect failed!");
                try {
                    // Wait a while before to retry
                    sleep(1000);
                } catch (InterruptedException e) {
                    // Restore interrupted state...
                    Thread.currentThread().interrupt();
                    // An interrupt during the retry wait ends the main loop at once, with the
                    // thread's interrupted flag restored.
                    PclService.PclLog.d(TAG, "UsbThread: Interrupted");
                    break;
                }
            } else {
                // A cancel may arrive between connect and this check; the IP threads are then not
                // started, and the read loop below is skipped because cancel has cleared both
                // flags.
                if (mThreadRunning) {
                    manageConnectedSocket();
                } else {
                    PclService.PclLog.d(TAG, "UsbThread: Cancelled");
                }
                // Each read waits at most 100 ms, so a detach or a cancel ends this loop shortly
                // after it clears a flag.
                while ((mThreadRunning) && (mUsbConnected)) {
                    int bytes=-1;

                    // Read from the serial port
                    byte[] buffer = new byte[8192];

                    // A local snapshot, because another thread may null the field. If it is
                    // already null, bytes stays -1 and nothing is sent.
                    UsbSerialPort usbSerialPort = mUsbSerialPort;
                    if (usbSerialPort != null) {
                        try {
                            // Returns the number of bytes read; 0 after a 100 ms timeout with no
                            // data.
                            bytes = usbSerialPort.read(buffer, 100);
                        } catch (IOException e) {
                            PclService.PclLog.d(TAG, "UsbThread: read IOException (serial port closed)");
                            // An IOException is treated as a disconnection; closing clears
                            // mUsbConnected and ends the loop.
                            closeUsbSerialPort();
                            manageDisconnectedSocket();
                        }
                    }

                    if (bytes > 0) {
                        // Pass the received bytes to the handler
                        Message readMsg = bluetoothService.mUpdateHandler.obtainMessage(4944, bytes, -1, buffer);
                        // Never inserted into queue
                        bluetoothService.mUpdateHandler.dispatchMessage(readMsg);
                    }
                }
                // The outer loop now returns to waiting for an activated companion.
                PclService.PclLog.w(TAG, "UsbThread: After Running && Connected");
            }
        }
        
        // Final cleanup; both calls check for null before acting, so they can run even when
        // nothing was opened.
        closeUsbSerialPort();
        manageDisconnectedSocket();

        // Unregister USB receiver
        bluetoothService.unregisterReceiver(mUsbReceiver);
        PclService.PclLog.d(TAG, "UsbThread: Ended");
    }

    /**
     * Write into this connected thread.
     *
     * @param buffer The bytes to write
     * @param size    The number of bytes to write
     */
    public void write(byte[] buffer, int size) {
        // Counts the bytes the port has accepted so far.
        int total = 0;

        // Make a private copy of buffers
        byte[] privateBuffer = new byte[size];
        // Copies the first size bytes; a size larger than buffer.length throws
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < size; i++) {
            privateBuffer[i] = buffer[i];
        }

        // Uses the same lock as closeUsbSerialPort. When no port is open, the bytes are dropped
        // without an error.
        synchronized (mUsbSerialPortLock) {
            if (mUsbSerialPort != null) {
                do {
                    try {
                        // For example, with size 100 and a first write returning 60, the view
                        // starts at offset 60 with 40 bytes left, and a 40-byte chunk is sent
                        // next.
                        ByteBuffer byteBuffer = ByteBuffer.wrap(privateBuffer, total, size - total);
                        // Only send the bytes not written yet
                        byte[] chunk = new byte[byteBuffer.remaining()];
                        byteBuffer.get(chunk);
                        total += mUsbSerialPort.write(chunk, 100);
                    } catch (IOException e) {
                        PclService.PclLog.w(TAG, "UsbThread: write IOException (stream closed)");
                        // An IOException drops any bytes not yet written, and the method returns
                        // normally.
                        break;
                    }
                } while (total < size);
            }
        }
    }

    /**
     * Terminate any socket that are already associated to this thread.
     */
    public void cancel() {
        PclService.PclLog.d(TAG, "UsbThread: Cancelling...");

        // Clearing the flag first lets every loop in run exit. Closing the port ends the read
        // loop, and the interrupt wakes any sleep.
        mThreadRunning = false;
        closeUsbSerialPort();

        // Send interruption
        interrupt();
    }

    /**
     * Called from the receiver, from run and from cancel, so it may run more than once for the
     * same connection.
     */
    public void closeUsbSerialPort() {
        PclService.PclLog.w(TAG, "UsbThread: closeUsbSerialPort");
        synchronized (mUsbSerialPortLock) {
            if (mUsbSerialPort != null) {
                try {
                    mUsbSerialPort.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Nulled under the lock, so write and later reads see that no port is open.
                mUsbSerialPort = null;
            }
        }

        // Closes the connection opened in connect; the field keeps its reference afterwards.
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.close();
        }

        // Clearing this flag stops the read loop in run.
        mUsbConnected = false;
    }
}
