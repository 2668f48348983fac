/*
 * Base presenter that keeps the shared application state and reads or changes the session key and
 * localized error messages through it. The JSON HTTP helper is fetched once in the constructor, so
 * a helper swapped into the application state later is not seen here.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLBasePresenter {

    public ICLApplicationState applicationState;
    public ICLJsonHttpUtil jsonHttpUtil;

    public CLBasePresenter(ICLApplicationState applicationState) {
        this.applicationState = applicationState;
        jsonHttpUtil = applicationState.getJsonHttpUtil();
    }

    public void updateSession(JSONServiceDTO jsonServiceDTO) {
        applicationState.setSessionKey(jsonServiceDTO.getSessionKey());
    }

    public void revokeSession() {
        // A null value clears the stored session key.
        applicationState.setSessionKey(null);
    }

    public String failedResponseMessage() {
        return applicationState.getCurrentContext().getResources().getString(R.string.failure_response);
    }

    public String unAuthorizedResponseMessage() {
        return applicationState.getCurrentContext().getResources().getString(R.string.unauthorized_response);
    }

    public CLErrorResponse unAuthorizedResponse() {
        // The same error code is used as the response code and as the string resource id for the
        // message.
        return new CLErrorResponse(CLErrorStatus.UNAUTHORIZED_USER.getCode(), applicationState.getCurrentContext().getString(CLErrorStatus.UNAUTHORIZED_USER.getCode()));
    }
}
