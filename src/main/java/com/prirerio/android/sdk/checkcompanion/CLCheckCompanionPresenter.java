/*
 * Builds the CHECK_READER request from the application state and the reader, hands it to a model
 * whose callback is this presenter, then maps each model outcome to a result for the handler
 * callback. A success refreshes the session before reporting, and an unauthorized reply revokes it
 * first. Each failure reaches the handler as a CLErrorResponse. Its code and message come from the
 * server body or, for local statuses, from a message resource resolved through the current
 * context.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLCheckCompanionPresenter extends CLBasePresenter implements CLCheckCompanionServiceCallback, ICLCheckCompanionPresenter {

    public CLCheckCompanionHandlerCallback checkCallback;

    public CLCheckCompanionPresenter(ICLApplicationState applicationState, CLCheckCompanionHandlerCallback callback) {
        super(applicationState);
        this.checkCallback = callback;
    }

    @Override
    public void doCheckCompanion(CLReaderCompanion companion) {

        // A new model is built per call, so no state is shared between checks.
        ICLServiceModel serviceModel = new CLCheckCompanionModel(this);
        String targetUrl = applicationState.getPropertyHolder().getHostUrl();

        JSONServiceDTO checkCompanionDTO = new JSONServiceDTO();
        checkCompanionDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        checkCompanionDTO.setUserID(applicationState.getUser().getUserId());
        // companion must be non-null here; the handler rejects null before calling.
        checkCompanionDTO.setReaderSerialNo(companion.getSerialNumber());
        // The service name is sent as the constant's name, "CHECK_READER", not its number 20.
        checkCompanionDTO.setServiceName(ServiceName.CHECK_READER.name());

        serviceModel.doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                targetUrl,
                checkCompanionDTO,
                applicationState.getKeyJCE());
    }

    @Override
    public void onCheckCompanionNotValid(int messageId) {
        CLErrorResponse errorResponse = new CLErrorResponse();
        // Reported as READER_NOT_VALID, with the message looked up by that code.
        errorResponse.setErrorCode(CLErrorStatus.READER_NOT_VALID.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext()
                .getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.READER_NOT_VALID.getCode())));
        checkCallback.onCompanionError(errorResponse);
    }

    @Override
    public void onServiceError(JSONServiceDTO response, CLCompanionResponse companionResponse) {
        CLErrorResponse errorResponse = new CLErrorResponse();
        // The server error code and message pass through unchanged.
        errorResponse.setErrorCode(response.getError().getCode());
        errorResponse.setErrorMessage(response.getError().getMessage());
        checkCallback.onCompanionError(errorResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO response, CLCompanionResponse companionResponse) {
        // The session update comes before the callback, so the caller sees the refreshed session;
        // the message is set from the request status.
        super.updateSession(response);
        companionResponse.setMessage(response.getRequestStatus());
        checkCallback.onCompanionSuccess(companionResponse);
    }

    @Override
    public void onServiceUnauthorized(CLCompanionResponse companionResponse) {
        // The session is revoked before reporting, so the handler's caller already sees no
        // session.
        super.revokeSession();
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext()
                .getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
        checkCallback.onCompanionError(errorResponse);
    }

    @Override
    public void onServiceFailed(CLCompanionResponse companionResponse) {
        // Only REQUEST_FAILED reaches the caller; the HTTP status stays in companionResponse.
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext()
                .getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));
        checkCallback.onCompanionError(errorResponse);
    }
}
