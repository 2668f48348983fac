package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.InputStream;

/**
 * Polls the stream every 10 ms and passes each available chunk to the listener. Chunk boundaries
 * follow arrival, not frames.
 */
public class StreamReader extends ReaderTask {
	public volatile boolean stopped = false;
	public DataListener listener;
	public InputStream stream;
	
	public StreamReader(DataListener listener, InputStream stream) {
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
						// The stream is closed or broken, so polling it again cannot succeed.
						e.printStackTrace();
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
}
