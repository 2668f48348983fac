/*
 * Writes each byte array to an OutputStream without flushing, after passing its formatted form to
 * a log() that does nothing; an IOException is printed and swallowed, so the caller cannot tell.
 */
package com.bbpos.bbdevice001;

import java.io.IOException;
import java.io.OutputStream;

public class LoggingStreamWriter extends DataWriter {
	public DataListener listener;
	public OutputStream stream;
	
	public LoggingStreamWriter(DataListener listener, OutputStream stream) {
		this.listener = listener;
		this.stream = stream;
	}

	@Override
	public void open() {
		// do nothing
	}

	@Override
	public void write(byte[] data) {
		try {
			log("send data : " + ByteFormatter.format(data));
			stream.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void log(String msg) {
	}
}
