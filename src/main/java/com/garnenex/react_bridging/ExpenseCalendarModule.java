/*
 * Lets JavaScript add a one-day, all-day event to the device calendar. addEvent works only when
 * isSuccessTransfer is true; otherwise it resolves false without touching the calendar. The date
 * comes from yearEvent, monthEvent and dayEvent, and the title and description come from the same
 * map.
 */
package com.garnenex.react_bridging;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ExpenseCalendarModule extends ReactContextBaseJavaModule {

    public ReactApplicationContext reactContext;


    /**
     * The calendar row that every inserted event is attached to.
     */
    public static final long calID = 1;

    public ExpenseCalendarModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module.
        return "AndroidCalendarEvent";
    }

    @ReactMethod
    @SuppressLint("MissingPermission")
    public void addEvent(ReadableMap data, boolean isSuccessTransfer, Promise promise) {
        // UTC is used both to compute the start time and as EVENT_TIMEZONE, so the two agree.
        TimeZone zone = TimeZone.getTimeZone("UTC");
        Calendar cal = Calendar.getInstance(zone);
        // clear() zeroes the time fields, so the start falls at UTC midnight, as the provider wants
        // for all-day events. monthEvent goes straight to Calendar.set, which counts months from
        // zero (January = 0).
        cal.clear();
        // Set the event date
        cal.set(data.getInt("yearEvent"), data.getInt("monthEvent"), data.getInt("dayEvent"));

        // Adding calendar event
        if (isSuccessTransfer) {
            // Insert failures are logged and reject the promise.
            try {

                ContentResolver cr = this.reactContext.getContentResolver();
                ContentValues values = new ContentValues();

                values.put(CalendarContract.Events.ALL_DAY, 1);
                values.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
                // The end is start + 86,400,000 ms. For example, UTC midnight of the chosen day
                // ends at UTC midnight of the next day.
                values.put(CalendarContract.Events.DTEND, cal.getTimeInMillis() + TimeUnit.DAYS.toMillis(1L));
                values.put(CalendarContract.Events.TITLE, data.getString("titleEvent"));
                values.put(CalendarContract.Events.DESCRIPTION, data.getString("descEvent"));
                values.put(CalendarContract.Events.CALENDAR_ID, calID);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, zone.getID());

                // The row URI returned by the insert is not checked. Only exceptions count as
                // failure.
                cr.insert(CalendarContract.Events.CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(e);
                Log.d("ExpenseCalendarModule", e.getMessage());
                return;
            }
        }
        // Resolves with the flag itself: true after an insert, false when none was attempted.
        promise.resolve(isSuccessTransfer);
    }
}
