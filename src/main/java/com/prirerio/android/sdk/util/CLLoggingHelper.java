/*
 * Verbose logging; String.valueOf turns a null message into the text "null".
 */
package com.prirerio.android.sdk.util;

import android.util.Log;

public class CLLoggingHelper {

    public static void verbose(String tag) {
        Log.v(tag, "");
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
