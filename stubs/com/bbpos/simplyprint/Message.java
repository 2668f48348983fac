// Stands in for the printer SDK's message: a type byte and its payload.
package com.bbpos.simplyprint;

public class Message {
	private final byte type;
	private final byte[] data;

	public Message(byte type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	public byte getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}
}
