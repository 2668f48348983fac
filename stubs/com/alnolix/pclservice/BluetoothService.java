// Stands in for the PCL service's link service: the state its transports (UsbThread) share, and its Tx thread.
package com.alnolix.pclservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alnolix.pclutilities.PclUtilities;

import java.util.concurrent.CountDownLatch;

public class BluetoothService extends Service {
    public PclUtilities mPclUtil;
    public CountDownLatch mLatch;
    public IpThread mIpThread;
    public IpTxThread mIpTxThread;
    public final IpTxQueue IpTxQueue = new IpTxQueue();
    public Handler mUpdateHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class IpTxThread extends IpThread {
        public final IpTxQueue queue;

        public IpTxThread(IpTxQueue queue) {
            super(BluetoothService.this);
            this.queue = queue;
        }
    }
}
