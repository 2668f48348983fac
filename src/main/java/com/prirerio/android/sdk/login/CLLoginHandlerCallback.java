/*
 * Outcomes a login reports to its caller: success with the login response, an error, the start of
 * activation, a newer version available, or an expired application.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLResponse;

public interface CLLoginHandlerCallback {
    void onLoginSuccess(CLLoginResponse clLoginResponse);
    void onLoginError(CLErrorResponse clErrorResponse);
    void onStartActivation(CLResponse responseData);
    void onNewVersionAvailable(CLErrorResponse clErrorResponse);
    void onApplicationExpired(CLErrorResponse clErrorResponse);
}
