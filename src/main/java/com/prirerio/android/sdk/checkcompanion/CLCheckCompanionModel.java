/*
 * Sends one reader check request and turns its outcome into a CLCompanionResponse plus a call on
 * the service callback. Each task outcome builds a fresh response, stores it in the response field
 * and reports it. The exception is the reader-not-linked case, which reports only a message id.
 * The field is overwritten by each outcome.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLCheckCompanionModel extends CLBaseModel implements ICLServiceModel {

    public CLCompanionResponse response;

    public CLCheckCompanionServiceCallback checkService;


    /**
     * Constructor method for CLCheckCompanionModel class.
     * @param service
     */
    public CLCheckCompanionModel(CLCheckCompanionServiceCallback service) {
        checkService = service;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String targetURL, JSONServiceDTO jsonServiceDTO, CLKeyJCE clKeyJCE) {
        // The anonymous task's parameter named response shadows the field, hence the qualified
        // CLCheckCompanionModel.this.response below.
        new CLRequestObjectTask<JSONServiceDTO>(targetURL) {

            @Override
            public void onFailed(int httpStatus) {
                // Transport failure: only the HTTP status from the task is recorded, with success
                // false.
                CLCheckCompanionModel.this.response = new CLCompanionResponse();
                CLCheckCompanionModel.this.response.setSuccess(isFalse());
                CLCheckCompanionModel.this.response.setHttpStatusCode(httpStatus);
                checkService.onServiceFailed(CLCheckCompanionModel.this.response);
            }

            @Override
            public void onSuccess(JSONServiceDTO response) {
                // An HTTP success whose body carries an error object still counts as failure.
                // Success is false but the status is the OK status, and the DTO goes along so its
                // error can be read.
                if (response.getError() != null) {
                    CLCheckCompanionModel.this.response = new CLCompanionResponse();
                    CLCheckCompanionModel.this.response.setSuccess(isFalse());
                    CLCheckCompanionModel.this.response.setHttpStatusCode(okHttpStatus());

                    checkService.onServiceError(response, CLCheckCompanionModel.this.response);
                } else {
                    CLCheckCompanionModel.this.response = new CLCompanionResponse();
                    CLCheckCompanionModel.this.response.setSuccess(isTrue());
                    CLCheckCompanionModel.this.response.setHttpStatusCode(okHttpStatus());

                    checkService.onServiceSuccess(response, CLCheckCompanionModel.this.response);
                }
            }

            @Override
            public void onUnauthorized(int httpStatus, JSONServiceDTO response) {
                // Only the reader-not-linked code gets its own path, with the default message id
                // and no response object. Any other unauthorized code goes to
                // onServiceUnauthorized with the HTTP status.
                if (response.getError().getCode() == CLErrorStatus
                        .APPLICATION_READER_NOT_LINKED_TO_MERCHANT
                        .getCode()) {
                    checkService.onCheckCompanionNotValid(
                            CLErrorStatus.APPLICATION_READER_NOT_LINKED_TO_MERCHANT
                                    .getDefaultMessage());
                } else {
                    CLCheckCompanionModel.this.response = new CLCompanionResponse();
                    CLCheckCompanionModel.this.response.setSuccess(isFalse());
                    CLCheckCompanionModel.this.response.setHttpStatusCode(httpStatus);
                    checkService.onServiceUnauthorized(CLCheckCompanionModel.this.response);
                }
            }
        }.post(jsonHttpUtil, jsonServiceDTO, sessionKey, clKeyJCE);
    }
}
