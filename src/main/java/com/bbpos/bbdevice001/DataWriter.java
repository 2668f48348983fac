/*
 * Base for outputs set up by open() and sent bytes through write().
 */
package com.bbpos.bbdevice001;

public abstract class DataWriter {
	public abstract void open();

	public abstract void write(byte[] data);
}
