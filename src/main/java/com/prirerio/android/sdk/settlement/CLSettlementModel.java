/*
 * Sends one settlement request over HTTP and turns the outcome into a CLResponse for the service
 * callback. doProceedRequest builds an anonymous CLRequestObjectTask for requestUrl and posts the
 * DTO with the session key and key object. A reply body holding an error object goes to
 * onServiceError with success false. Any other reply body goes to onServiceSuccess with success
 * true, and both carry the OK status. Unauthorized and failed results pass their own HTTP status
 * on. Each callback replaces the clResponse field, so it holds only the latest outcome.
 */
package com.prirerio.android.sdk.settlement;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLSettlementModel extends CLBaseModel implements ICLServiceModel {

    public CLServiceCallback<JSONServiceDTO, CLResponse> serviceCallback;
    public CLResponse clResponse;

    public CLSettlementModel(CLServiceCallback<JSONServiceDTO, CLResponse> serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, final String sessionKey, final String requestUrl
            , final JSONServiceDTO jsonRequestService, final CLKeyJCE keyJCE) {

        CLRequestObjectTask<JSONServiceDTO> requestTask = new CLRequestObjectTask<JSONServiceDTO>(requestUrl) {

            @Override
            public void onSuccess(JSONServiceDTO jsonResponseService) {
                // A reply can arrive with an OK status and still report an error, so the error
                // object picks the branch; the presenter later reads that error's code to choose a
                // message.
                if (jsonResponseService.getError() != null) {
                    clResponse = new CLResponse();
                    clResponse.setSuccess(isFalse());
                    clResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceError(jsonResponseService, clResponse);
                } else {
                    clResponse = new CLResponse();
                    clResponse.setSuccess(isTrue());
                    clResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceSuccess(jsonResponseService, clResponse);
                }
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO jsonResponseService) {
                clResponse = new CLResponse();
                clResponse.setSuccess(isFalse());
                // Unlike the OK paths, the status code comes from the task's result.
                clResponse.setHttpStatusCode(httpStatusCode);
                serviceCallback.onServiceUnauthorized(clResponse);
            }

            @Override
            public void onFailed(int httpStatusCode) {
                clResponse = new CLResponse();
                clResponse.setSuccess(isFalse());
                clResponse.setHttpStatusCode(httpStatusCode);
                serviceCallback.onServiceFailed(clResponse);
            }
        };

        // The overrides above receive the outcome of this post.
        requestTask.post(jsonHttpUtil, jsonRequestService, sessionKey, keyJCE);
    }

}
