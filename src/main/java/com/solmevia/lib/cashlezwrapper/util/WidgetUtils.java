/*
 * Posts a visibility change to the view's queue, so any thread may call it; hiding uses INVISIBLE,
 * which keeps the layout space.
 */
package com.solmevia.lib.cashlezwrapper.util;

import android.view.View;

public class WidgetUtils {
    public static void showWidget(final View view,final boolean show) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
