/*
 * Login outcomes as the service reports them. Unlike CLLoginHandlerCallback, the activation start
 * carries a progress string rather than a CLResponse.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLErrorResponse;

public interface ICLLoginService {
    void onLoginSuccess(CLLoginResponse clLoginResponse);
    void onLoginError(CLErrorResponse clErrorResponse);
    void onStartActivation(String progress);
    void onNewVersionAvailable(CLErrorResponse clErrorResponse);
    void onApplicationExpired(CLErrorResponse clErrorResponse);
}
