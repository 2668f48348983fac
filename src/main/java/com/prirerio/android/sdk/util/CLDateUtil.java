/*
 * Formats dates with a new SimpleDateFormat on each call, so no formatter is shared between
 * threads. display turns the gateway's date into a weekday form and leaves its time as given.
 */
package com.prirerio.android.sdk.util;

import com.prirerio.android.sdk.bean.JSONServiceDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CLDateUtil {

    /**
     * The device's offset from GMT, e.g. "GMT+07:00".
     */
    public static String getGMTCode() {
        return new SimpleDateFormat("ZZZZ", Locale.US).format(new Date());
    }

    public static String getDateToday() {
        // Device local time on a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * {date, time} of the transaction for display: "EEE, dd/MM/yyyy" and the gateway's time.
     */
    public static String[] getDisplayTransDate(JSONServiceDTO dto) {
        return display(dto.getTransactionDetail().getTransactionDate(), dto.getTransactionDetail().getTransactionTime());
    }

    public static String[] getDisplayVoidedDate(JSONServiceDTO dto) {
        return display(dto.getTransactionDetail().getVoidedDate(), dto.getTransactionDetail().getVoidedTime());
    }

    private static String[] display(String date, String time) {
        try {
            // parse reads a leading yyyy-MM-dd and ignores any text after it.
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new String[]{new SimpleDateFormat("EEE, dd/MM/yyyy", Locale.US).format(day), time};
        } catch (ParseException | NullPointerException e) {
            // A null or unparseable date is returned unchanged, together with the time.
            return new String[]{date, time};
        }
    }
}
