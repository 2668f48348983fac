/*
 * Routes a message to the android.util.Log method matching a level constant.
 */
package com.solmevia.lib.cashlezwrapper.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static void log(int level, String tag, String message) {
        // Null or empty messages are dropped, which also silences DateUtils when an exception has
        // no message.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        switch (level) {
            // Levels without a case, such as Log.DEBUG or Log.ASSERT, log at debug.
            default:
                Log.d(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
        }
    }
}
