/*
 * Asks the current React activity for fine-location permission under the caller's request code,
 * and the caller's listener receives the result.
 */
package com.solmevia.lib.cashlezwrapper.util;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionListener;

public class PermissionUtils {
    public static void requestPermission(ReactContext context, int code, PermissionListener listener) {
        // Both outcomes of the rationale check send the same request. The current activity must be
        // a ReactActivity, or the cast throws ClassCastException.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context.getCurrentActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            ((ReactActivity) context.getCurrentActivity()).requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, code, listener);
            return;
        }

        ((ReactActivity) context.getCurrentActivity()).requestPermissions(
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, code, listener);
    }
}
