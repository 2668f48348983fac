/*
 * Callback given the status and content of one finished post.
 */
package com.prirerio.android.sdk.service;

public interface ICLJsonHttpReceiver<T> {
    void onJsonHttpResult(CLJsonHttpResult<T> jsonHttpResult);
}
