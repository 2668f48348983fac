/*
 * Parses a date string with a SimpleDateFormat pattern into epoch milliseconds, logging and
 * falling back on failure.
 */
package com.solmevia.lib.cashlezwrapper.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final String TAG = "DateUtils";

    public static long convertToTimestamp(String dateString, String pattern) {
        // The fallback is the current time, so a bad pattern or unparseable text yields now
        // instead of an error.
        long date = new Date().getTime();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            date = sdf.parse(dateString).getTime();
        } catch (Exception ex) {
            LogUtils.log(Log.ERROR, TAG, ex.getMessage());
        }

        return date;
    }
}
