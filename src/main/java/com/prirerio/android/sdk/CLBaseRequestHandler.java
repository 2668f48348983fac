/*
 * Gives each public handler its context and the shared application state, and runs the checks
 * before a request. isRequestValid calls isNetworkConnected first and then requires a session key.
 * When a check fails it calls exactly one subclass hook and returns false. The two response
 * helpers build the matching CLErrorResponse, which those hooks can pass to callers.
 */
package com.prirerio.android.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Base of the SDK's public handlers: the shared application state, and the network and session
 * checks done before a request.
 */
public abstract class CLBaseRequestHandler {
    public Context context;
    public ICLApplicationState applicationState;

    public CLBaseRequestHandler(Context context) {
        this.context = context;
        // This call also makes the handler's context the shared state's current context.
        this.applicationState = CLApplicationState.getInstance(context);
    }

    /**
     * Reports onHandleNoNetwork when there is no connected network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            onHandleNoNetwork();
            return false;
        }
        return true;
    }

    /**
     * Reports onHandleNoNetwork or onHandleSessionNotValid when a request cannot be sent.
     */
    public boolean isRequestValid() {
        if (!isNetworkConnected()) {
            return false;
        }
        if (applicationState.getSessionKey() == null) {
            // This hook is reached only when the network check has passed, so a single failed call
            // never fires both hooks.
            onHandleSessionNotValid();
            return false;
        }
        return true;
    }

    public CLErrorResponse sessionNotValidResponse() {
        return errorResponse(CLErrorStatus.SESSION_TIMED_OUT);
    }

    public CLErrorResponse noNetworkResponse() {
        return errorResponse(CLErrorStatus.CONNECTION_ERROR);
    }

    private CLErrorResponse errorResponse(CLErrorStatus status) {
        // The status supplies a string resource id, and the text is resolved through this
        // handler's context.
        return new CLErrorResponse(status.getCode(), context.getString(status.getDefaultMessage()));
    }

    public abstract void onHandleSessionNotValid();

    public abstract void onHandleNoNetwork();
}
