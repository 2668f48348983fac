/*
 * Converts between bytes and uppercase hex text, two digits per byte.
 */
package com.prirerio.android.sdk.util.encryption;

public class CLHexUtil {

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive, e.g. -1 gives "FF".
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    public static byte[] stringToIntByteArray(String hex) {
        // The length is halved with rounding down, so an odd final digit is ignored; a non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String asciiToHex(String ascii) {
        return byteArrayToHexString(ascii.getBytes());
    }

    /**
     * Two hex digits (more when the value needs them).
     */
    public static String decToHex(int value) {
        return String.format("%02X", value);
    }
}
