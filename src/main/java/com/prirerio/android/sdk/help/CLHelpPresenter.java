/*
 * Builds the help-message request from the application state, runs it through a new CLHelpModel
 * and turns the model's four service callbacks into the two CLHelpCallback results. Success
 * refreshes the session and attaches a localized confirmation text. An unauthorized reply revokes
 * the session first. Server errors keep the server's code and message, while unauthorized replies
 * and transport failures are mapped to fixed CLErrorStatus codes with messages looked up through
 * the current context.
 */
package com.prirerio.android.sdk.help;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLHelpPresenter extends CLBasePresenter implements
        CLServiceCallback<JSONServiceDTO, CLHelpResponse>, ICLHelpPresenter {

    public CLHelpCallback helpCallback;
    public ICLApplicationState applicationState;

    public CLHelpPresenter(ICLApplicationState applicationState, CLHelpCallback helpCallback) {
        super(applicationState);
        this.applicationState = applicationState;
        this.helpCallback = helpCallback;
    }

    @Override
    public void doSendMessage(String message) {
        // The presenter passes itself as the model's callback, so the onService methods below
        // receive the outcome.
        final ICLServiceModel clServiceModel = new CLHelpModel(this);
        clServiceModel.doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                applicationState.getPropertyHolder().getHostUrl(),
                getHelpMessageDto(message), applicationState.getKeyJCE());
    }

    /**
     * The DTO carries the device platform, user id, message text and the HELP_MESSAGE service
     * name; getUser() must return a user here or getUserId() throws.
     */
    public final JSONServiceDTO getHelpMessageDto(String message) {

        final JSONServiceDTO cLHelpMessageDto = new JSONServiceDTO();
        cLHelpMessageDto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        cLHelpMessageDto.setUserID(applicationState.getUser().getUserId());
        cLHelpMessageDto.setHelpMessageContent(message);
        cLHelpMessageDto.setServiceName(ServiceName.HELP_MESSAGE.name());
        return cLHelpMessageDto;
    }

    @Override
    public void onServiceError(JSONServiceDTO response,
                               CLHelpResponse cLHelpResponse) {
        final CLErrorResponse cLErrorResponse = new CLErrorResponse();
        // The error code and message come from the server's reply; the cLHelpResponse built by the
        // model is not forwarded.
        cLErrorResponse.setErrorCode(response.getError().getCode());
        cLErrorResponse.setErrorMessage(response.getError().getMessage());
        helpCallback.onSendHelpError(cLErrorResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO response,
                                 CLHelpResponse cLHelpResponse) {
        // The session is updated from the reply before the caller is notified of success.
        super.updateSession(response);
        cLHelpResponse.setMessage(applicationState.getCurrentContext().getResources().getString(R.string.message_send_successfully));
        helpCallback.onSendHelpSuccess(cLHelpResponse);
    }

    @Override
    public void onServiceUnauthorized(CLHelpResponse cLHelpResponse) {
        // The session is revoked before the UNAUTHORIZED_USER error is delivered to the callback.
        super.revokeSession();
        final CLErrorResponse cLErrorResponse = new CLErrorResponse();
        cLErrorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        final String message = applicationState.getCurrentContext().getString(
                CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode()));
        cLErrorResponse.setErrorMessage(message);
        helpCallback.onSendHelpError(cLErrorResponse);
    }

    @Override
    public void onServiceFailed(CLHelpResponse cLHelpResponse) {
        // The HTTP status held in cLHelpResponse is dropped; the caller receives only
        // REQUEST_FAILED and its localized message.
        final CLErrorResponse cLErrorResponse = new CLErrorResponse();
        cLErrorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
        final String message = applicationState.getCurrentContext().getString(
                CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode()));
        cLErrorResponse.setErrorMessage(message);
        helpCallback.onSendHelpError(cLErrorResponse);
    }
}
