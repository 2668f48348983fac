/*
 * The common result of a service call, made of a success flag, an HTTP status code and a message;
 * a new instance reports false, 0 and null.
 */
package com.prirerio.android.sdk;

public class CLResponse {
    public boolean success;
    public int httpStatusCode;
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
