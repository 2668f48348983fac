/*
 * Sends a reversal request for a void and reports its outcome as a CLVoidResponse to the callback
 * given at construction. doProceedRequest posts the DTO through an anonymous CLRequestObjectTask
 * whose hooks map an error reply, a clean reply, a failed request and an unauthorized reply to
 * four callback methods. Error replies also copy the server's error code onto the response.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * Reversal Before Void class
 * called by CLReversalBeforeVoidPresenter
 *
 * @see CLReversalBeforeVoidPresenter
 */

public class CLReversalBeforeVoidModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Replaced by each outcome; it holds only the latest response built.
     */
    public CLVoidResponse voidResponse;
    /**
     * CLReversalBeforeVoidPresenter passes itself here.
     */
    public CLServiceCallback<JSONServiceDTO, CLVoidResponse> serviceCallback;

    public CLReversalBeforeVoidModel(CLServiceCallback<JSONServiceDTO, CLVoidResponse> serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    /**
     * Reversal before Void
     * @param jsonHttpUtil
     * @param sessionKey
     * @param hostURL
     * @param jsonServiceDTO
     * @param clKeyJCE
     */
    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostURL,
                                 JSONServiceDTO jsonServiceDTO, CLKeyJCE clKeyJCE) {
        // Nothing is sent until post is called at the end.
        new CLRequestObjectTask<JSONServiceDTO>(hostURL) {

            @Override
            public void onSuccess(JSONServiceDTO jsonServiceDTO) {
                // A parsed reply with an error is a service error: success is false while the
                // status stays okHttpStatus().
                if(jsonServiceDTO.getError()!=null) {
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isFalse());
                    voidResponse.setHttpStatusCode(okHttpStatus());
                    // The raw error code is kept so the callback can act on the code, not only on
                    // a message.
                    voidResponse.setErrorCode(jsonServiceDTO.getError().getCode());
                    serviceCallback.onServiceError(jsonServiceDTO, voidResponse);
                } else {
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isTrue());
                    voidResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceSuccess(jsonServiceDTO, voidResponse);
                }
            }

            // The task's status code is copied unchanged; no reply DTO is passed on.
            @Override
            public void onFailed(int statusCode) {
                voidResponse = new CLVoidResponse();
                voidResponse.setSuccess(isFalse());
                voidResponse.setHttpStatusCode(statusCode);
                serviceCallback.onServiceFailed(voidResponse);
            }

            // The reply DTO is dropped; only the status code reaches the callback.
            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO jsonServiceDTO) {
                voidResponse = new CLVoidResponse();
                voidResponse.setSuccess(isFalse());
                voidResponse.setHttpStatusCode(statusCode);
                serviceCallback.onServiceUnauthorized(voidResponse);
            }
        }.post(jsonHttpUtil, jsonServiceDTO, sessionKey, clKeyJCE);
    }
}
