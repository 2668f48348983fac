/*
 * Polls a PipedInputStream every 10 ms on a new thread and hands each batch of available bytes to
 * the listener until stop() is called.
 */
package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.PipedInputStream;

public class PipedStreamReader extends ReaderTask {
	public volatile boolean stopped = false;
	public DataListener listener;
	public PipedInputStream stream;

	public PipedStreamReader(DataListener listener, PipedInputStream stream) {
		this.listener = listener;
		this.stream = stream;
	}

	@Override
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!stopped) {
					try {
						int numBytes = stream.available();
						if (numBytes > 0) {
							byte[] buffer = new byte[numBytes];
							stream.read(buffer);
							listener.onDataReceived(buffer);
						} else {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} catch (IOException e) {
						// do nothing
					}
				}
			}
		}).start();
	}

	@Override
	public void stop() {
		// The flag is volatile so the polling thread sees it on its next pass; IOExceptions never
		// set it, so only this call ends the loop.
		stopped = true;
	}
}
