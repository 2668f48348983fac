// Stands in for the printer SDK's byte helper: bytes as upper-case hex.
package com.bbpos.simplyprint;

import com.bbpos.bbdevice001.HexUtil;

public class ByteUtils {
	public static String toHexString(byte[] data) {
		return HexUtil.bytesToHexString(data);
	}
}
