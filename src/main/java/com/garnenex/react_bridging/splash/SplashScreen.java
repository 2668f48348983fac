/*
 * Keeps one process-wide dialog in a static field, and both show and hide post their work to the
 * activity's UI thread.
 */
package com.garnenex.react_bridging.splash;

import android.app.Activity;
import android.app.Dialog;

/**
 * A plain full-screen splash shown over the activity until hide is called. A null activity is
 * ignored.
 */
public class SplashScreen {
    private static Dialog splashDialog;

    public static void show(final Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // A second show while a splash is visible does nothing, so two splashes never stack.
            if (splashDialog != null && splashDialog.isShowing()) return;
            splashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            splashDialog.setCancelable(false);
            // A finishing activity gets a dialog that is created but never shown; because it is
            // not showing, the next show replaces it with a new one.
            if (!activity.isFinishing()) splashDialog.show();
        });
    }

    public static void hide(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (splashDialog != null && splashDialog.isShowing()) splashDialog.dismiss();
            splashDialog = null;
        });
    }
}
