/*
 * Writes each byte array to the wrapped OutputStream and flushes it at once; an IOException is
 * printed and swallowed, so the caller sees no failure.
 */
package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.OutputStream;

public class StreamWriter extends DataWriter {
	public OutputStream stream;

	public StreamWriter(OutputStream stream) {
		this.stream = stream;
	}

	@Override
	public void open() {
		// do nothing
	}

	@Override
	public void write(byte[] data) {
		try {
			stream.write(data, 0, data.length);
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
