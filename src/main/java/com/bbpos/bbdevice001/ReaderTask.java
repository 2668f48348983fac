/*
 * Base for readers whose work runs from start() until stop().
 */
package com.bbpos.bbdevice001;

public abstract class ReaderTask {
	public abstract void start();

	public abstract void stop();
}
