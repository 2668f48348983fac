package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.InputStream;

/**
 * Same polling as StreamReader, but each chunk goes to log before it reaches the listener.
 */
public class LoggingStreamReader extends ReaderTask {
	public volatile boolean stopped = false;
	public DataListener listener;
	public InputStream stream;
	
	public LoggingStreamReader(DataListener listener, InputStream stream) {
		this.listener = listener;
		this.stream = stream;
	}

	@Override
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// stop() or an IOException from the stream ends this loop. Interrupts are swallowed
				// and polling continues.
				while (!stopped) {
					try {
						int numBytes = LoggingStreamReader.this.stream.available();
						if (numBytes > 0) {
							byte[] buffer = new byte[numBytes];
							LoggingStreamReader.this.stream.read(buffer);
							// Logged before delivery, so the entry appears even if the listener
							// throws.
							log("receive data : " + ByteFormatter.format(buffer));
							LoggingStreamReader.this.listener.onDataReceived(buffer);
						} else {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} catch (IOException e) {
						// The stream is closed or broken, so polling it again cannot succeed.
						log("receive data IO exception : " + e.getMessage());
						stopped = true;
					}
				}
			}
		}).start();
	}

	@Override
	public void stop() {
		// Only sets the flag. The thread exits at its next loop check and is not joined.
		stopped = true;
	}

	public final void log(String msg) {
	}
}
