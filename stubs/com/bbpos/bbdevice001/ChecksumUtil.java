// Stands in for the reader SDK's frame checksum: here a plain XOR of all the bytes.
package com.bbpos.bbdevice001;

public class ChecksumUtil {
	public static byte calculate(byte[] data) {
		byte c = 0;
		for (byte b : data) {
			c ^= b;
		}
		return c;
	}
}
