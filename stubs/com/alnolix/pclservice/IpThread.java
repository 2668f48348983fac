// Stands in for the PCL service's bridge thread: once running it counts down the service's latch, then runs until cancel().
package com.alnolix.pclservice;

public class IpThread extends Thread {
    public final BluetoothService service;

    public IpThread(BluetoothService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.mLatch.countDown();
        try {
            sleep(Long.MAX_VALUE);
        } catch (InterruptedException e) {
            // cancelled
        }
    }

    public void cancel() {
        interrupt();
    }
}
