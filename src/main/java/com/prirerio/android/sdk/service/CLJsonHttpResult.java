/*
 * Immutable pair of HTTP status and decoded content for one post; CLJsonHttpUtil gives status 0
 * and null content when no reply came.
 */
package com.prirerio.android.sdk.service;

public class CLJsonHttpResult<T> {
    public final int httpStatusCode;
    public final T content;

    public CLJsonHttpResult(int httpStatusCode, T content) {
        this.httpStatusCode = httpStatusCode;
        this.content = content;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public T getContent() {
        return content;
    }
}
