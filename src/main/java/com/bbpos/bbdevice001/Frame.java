/*
 * Models one frame made of two header bytes, a 2-bit type, a 4-bit code and a payload. A frame is
 * either parsed from raw bytes or serialized back with a big-endian length and a trailing checksum
 * byte.
 */
package com.bbpos.bbdevice001;

import java.io.ByteArrayOutputStream;

public class Frame {
	public byte[] header;
	public byte type;
	public byte code;
	public byte[] data;
	public boolean oddHeader;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public Frame(byte[] header, byte type, byte code, byte[] data) {
		this.header = header;
		this.type = type;
		this.code = code;
		this.data = data;
		// header needs at least two bytes; an odd second byte such as 0x03 sets oddHeader.
		if ((header[1] & 0xff) % 2 == 1) {
			oddHeader = true;
		}
	}

	public Frame(byte[] raw) {
		if (raw == null || raw.length < 5) {
			throw new IllegalArgumentException("Frame too short");
		}
		// Bytes 3 and 4 give the payload length big-endian, so 0x01, 0x02 means 258; any bytes
		// past the payload are ignored.
		int dataLength = ((raw[3] & 0xff) << 8) | (raw[4] & 0xff);
		if (dataLength > raw.length - 5) {
			throw new IllegalArgumentException("Frame data length exceeds frame size");
		}
		this.header = new byte[2];
		System.arraycopy(raw, 0, this.header, 0, this.header.length);
		// A byte 2 of 0xC5 gives type 3 from its top two bits and code 5 from its low four; bits 4
		// and 5 are dropped.
		this.type = (byte) ((raw[2] >> 6) & 0x03);
		this.code = (byte) (raw[2] & 0x0f);
		this.data = new byte[dataLength];
		System.arraycopy(raw, 5, this.data, 0, this.data.length);
		if ((this.header[1] & 0xff) % 2 == 1) {
			oddHeader = true;
		}
	}

	public byte[] getHeader() {
		return header;
	}

	public byte getType() {
		return type;
	}

	public byte getCode() {
		return code;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isOddHeader() {
		return oddHeader;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(header, 0, header.length);
		baos.write(((type & 0x03) << 6) | (code & 0x0f));
		if (data != null) {
			baos.write((data.length >> 8) & 0xff);
			baos.write(data.length & 0xff);
			baos.write(data, 0, data.length);
		} else {
			baos.write(0);
			baos.write(0);
		}
		// The checksum covers the header, the type/code byte, the length and the payload;
		// write(int) keeps only its low eight bits.
		baos.write(ChecksumUtil.calculate(baos.toByteArray()));
		return baos.toByteArray();
	}
	
	/**
	 * The copy shares no arrays with this frame, whereas the constructor stores the arrays it is
	 * given.
	 */
	public Frame copy() {
		byte[] copyHeader = new byte[header.length];
		System.arraycopy(header, 0, copyHeader, 0, copyHeader.length);
		byte[] copyData = null;
		if (data != null) {
			copyData = new byte[data.length];
			System.arraycopy(data, 0, copyData, 0, copyData.length);
		}
		return new Frame(copyHeader, type, code, copyData);
	}
}
