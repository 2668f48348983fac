/*
 * Performs the help-message POST and turns each outcome into a new CLHelpResponse. That response
 * is stored in the shared response field and passed to the helpService callback. A reply whose
 * body carries an error goes to onServiceError and a clean reply to onServiceSuccess. An
 * unauthorized reply goes to onServiceUnauthorized and any other failure to onServiceFailed.
 */
package com.prirerio.android.sdk.help;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLHelpModel extends CLBaseModel implements ICLServiceModel {

    public CLHelpResponse response;
    public CLServiceCallback<JSONServiceDTO, CLHelpResponse> helpService;

    public CLHelpModel(CLServiceCallback<JSONServiceDTO, CLHelpResponse> helpService) {
        this.helpService = helpService;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey,
                                 String hostUrl, JSONServiceDTO helpMessageDto, CLKeyJCE keyJCE) {
        final CLRequestObjectTask<JSONServiceDTO> requestObjectTask = new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {
            @Override
            public void onSuccess(JSONServiceDTO response) {
                // A reply that arrives through onSuccess can still hold an application error. It
                // is then marked unsuccessful but keeps okHttpStatus() as its status code.
                if (response.getError() != null) {
                    CLHelpModel.this.response = new CLHelpResponse();
                    CLHelpModel.this.response.setSuccess(isFalse());
                    CLHelpModel.this.response.setHttpStatusCode(okHttpStatus());
                    helpService.onServiceError(response, CLHelpModel.this.response);
                } else {
                    CLHelpModel.this.response = new CLHelpResponse();
                    CLHelpModel.this.response.setSuccess(isTrue());
                    CLHelpModel.this.response.setHttpStatusCode(okHttpStatus());
                    helpService.onServiceSuccess(response, CLHelpModel.this.response);
                }
            }

            @Override
            public void onUnauthorized(int status, JSONServiceDTO response) {
                // Here and in onFailed, the status passed in by the task is recorded instead of
                // okHttpStatus().
                CLHelpModel.this.response = new CLHelpResponse();
                CLHelpModel.this.response.setSuccess(isFalse());
                CLHelpModel.this.response.setHttpStatusCode(status);
                helpService.onServiceUnauthorized(CLHelpModel.this.response);
            }

            @Override
            public void onFailed(int status) {
                CLHelpModel.this.response = new CLHelpResponse();
                CLHelpModel.this.response.setSuccess(isFalse());
                CLHelpModel.this.response.setHttpStatusCode(status);
                helpService.onServiceFailed(CLHelpModel.this.response);
            }
        };

        // post receives the session key and keyJCE along with the DTO; how they are applied is up
        // to CLRequestObjectTask.
        requestObjectTask.post(jsonHttpUtil, helpMessageDto, sessionKey, keyJCE);

    }
}
