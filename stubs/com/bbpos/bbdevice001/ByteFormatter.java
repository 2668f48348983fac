// Stands in for the reader SDK's log formatter: bytes as space-separated hex.
package com.bbpos.bbdevice001;

public class ByteFormatter {
	public static String format(byte[] data) {
		return HexUtil.bytesToHexString(data).replaceAll("(..)(?!$)", "$1 ");
	}
}
