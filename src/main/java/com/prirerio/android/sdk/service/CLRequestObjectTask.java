/*
 * Connects a request task to ICLJsonHttpUtil. doPost sends the sealed request with this task as
 * receiver. onJsonHttpResult then sorts the main-thread result into onSuccess, onUnauthorized or
 * onFailed.
 */
package com.prirerio.android.sdk.service;

import com.prirerio.android.sdk.model.CLKeyJCE;

import java.net.HttpURLConnection;

/**
 * One gateway request: 200 with a body is a success, 401 and 408 come back as unauthorized with
 * the body, anything else fails.
 */
public abstract class CLRequestObjectTask<T> extends BaseRequestTask<T> implements ICLJsonHttpReceiver<T> {

    public CLRequestObjectTask(String url) {
        super(url);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void doPost(ICLJsonHttpUtil jsonUtil, String sessionKey, String url, Object request, CLKeyJCE keyJCE) {
        // The raw cast lets this task receive JSONServiceDTO results, so subclasses should use
        // that type for T.
        jsonUtil.postAsObjectAsync(sessionKey, url, request, keyJCE, (ICLJsonHttpReceiver) this);
    }

    @Override
    public void onJsonHttpResult(CLJsonHttpResult<T> result) {
        int status = result.getHttpStatusCode();
        // A 200 with null content, which an empty body produces, falls through to onFailed(200).
        if (status == HttpURLConnection.HTTP_OK && result.getContent() != null) {
            onSuccess(result.getContent());
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
            onUnauthorized(status, result.getContent());
        } else {
            // Also reached with status 0 for an unreachable gateway and with 400 for a local
            // sealing or decrypting failure.
            onFailed(status);
        }
    }

    public abstract void onSuccess(T response);

    public abstract void onUnauthorized(int status, T response);
}
