/*
 * String helpers for a null-or-empty test and for decoding hex into characters.
 */
package com.prirerio.android.sdk.util;

public class CLStringUtil {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String hexString2AsciiString(String hex) {
        StringBuilder ascii = new StringBuilder();
        // Two hex digits make one character; an odd trailing digit is dropped, e.g. "414" gives
        // "A".
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            ascii.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return ascii.toString();
    }
}
