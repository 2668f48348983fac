/*
 * Abstract base that gives subclasses fixed true and false values and the HTTP 200 OK status code.
 */
package com.prirerio.android.sdk;

import java.net.HttpURLConnection;

public abstract class CLBaseModel {
    public boolean isTrue() {
        return true;
    }

    public boolean isFalse() {
        return false;
    }

    public int okHttpStatus() {
        return HttpURLConnection.HTTP_OK;
    }

}
