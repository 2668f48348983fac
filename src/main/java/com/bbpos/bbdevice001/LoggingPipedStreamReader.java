/*
 * Polls a PipedInputStream every 10 ms on a new thread and passes each batch of available bytes to
 * the listener. log does nothing, so the hex text is built and then dropped.
 */
package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.PipedInputStream;

public class LoggingPipedStreamReader extends ReaderTask {
	public volatile boolean stopped = false;
	public DataListener listener;
	public PipedInputStream stream;

	public LoggingPipedStreamReader(DataListener listener, PipedInputStream stream) {
		this.listener = listener;
		this.stream = stream;
	}

	@Override
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only stop() ends this loop: an IOException or any other Exception is logged and
				// polling goes on.
				while (!stopped) {
					try {
						int numBytes = stream.available();
						if (numBytes > 0) {
							byte[] buffer = new byte[numBytes];
							stream.read(buffer);
							log("Receive data : " + HexUtil.bytesToHexString(buffer));
							listener.onDataReceived(buffer);
						} else {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								log("Receive data exception : " + e.getMessage());
							}
						}
					} catch (IOException e) {
						log("Receive data IO exception : " + e.getMessage());
					} catch (Exception e) {
						log("Receive data exception : " + e.getMessage());
					}
				}
			}
		}).start();
	}

	@Override
	public void stop() {
		// stopped is never reset, so a start() after stop() spawns a thread that exits at once.
		stopped = true;
	}

	public final void log(String msg) {
	}
}
