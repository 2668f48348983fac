/*
 * Sends a byte array through a BLE characteristic in chunks of at most mtuSize bytes, 18 by
 * default. For the writeWithResponse characteristic, each chunk waits on the shared lock until
 * other code notifies that lock. Any other characteristic gets a 10 ms pause between chunks
 * instead.
 */
package com.bbpos.bbdevice001;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class GattWriter extends DataWriter {
	public BluetoothGatt gatt;
	public BluetoothGattCharacteristic characteristic;
	public Object lock;
	public int mtuSize = 18;

	public GattWriter(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Object lock) {
		this.gatt = gatt;
		this.characteristic = characteristic;
		this.lock = lock;
	}

	@Override
	public void open() {
		// do nothing
	}
	
	public void setMtuSize(int mtuSize) {
		log("[setMtuSize] input : " + mtuSize);
		// A zero or negative size leaves the current size in place.
		if (mtuSize > 0) {
			this.mtuSize = mtuSize;
		}
	}

	@Override
	@SuppressLint("NewApi")
	public synchronized void write(byte[] data) {
		if (characteristic.getUuid().equals(GattUuids.writeWithResponse)) {
			int len = mtuSize;
			// 40 bytes with mtuSize 18 go out as chunks of 18, 18 and 4 bytes.
			for (int i = 0; i < data.length; i += len) {
				byte[] chunk = new byte[Math.min(len, data.length - i)];
				System.arraycopy(data, i, chunk, 0, chunk.length);
				characteristic.setValue(chunk);

				synchronized (lock) {
					// Written while holding lock, so the acknowledgement's notify cannot come
					// before the wait.
					gatt.writeCharacteristic(characteristic);
					try {
						// The wait has no timeout, so without a notify this write blocks, and so
						// does each later write on this synchronized method.
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						// The rest is not sent, and the caller sees the interrupt.
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		} else {
			int len = mtuSize;
			for (int i = 0; i < data.length; i += len) {
				byte[] chunk = new byte[Math.min(len, data.length - i)];
				System.arraycopy(data, i, chunk, 0, chunk.length);
				characteristic.setValue(chunk);
				gatt.writeCharacteristic(characteristic);
				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	public final void log(String msg) {
	}
}
