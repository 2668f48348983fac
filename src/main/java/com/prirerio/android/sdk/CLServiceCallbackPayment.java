/*
 * The same four outcomes as CLServiceCallback, declared as a separate type for payment calls.
 */
package com.prirerio.android.sdk;

public interface CLServiceCallbackPayment<T, R> {
    void onServiceError(T request, R response);
    void onServiceSuccess(T request, R response);
    void onServiceUnauthorized(R response);
    void onServiceFailed(R response);
}
