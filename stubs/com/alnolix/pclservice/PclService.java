// Stands in for the PCL terminal service; so far only the log helper that UsbThread uses.
package com.alnolix.pclservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PclService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class PclLog {
        public static void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        public static void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
