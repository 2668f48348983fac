/*
 * Sends a payment reversal request to the host and reports its outcome as a CLPaymentResponse to
 * the callback given at construction. doReversalBeforePayment builds an anonymous
 * CLRequestObjectTask for the host URL, overrides its outcome hooks and posts the DTO with the
 * session key and key material. A parsed reply with an error object, a clean reply, a failed
 * request and an unauthorized reply each reach a different callback method. Each outcome replaces
 * clPaymentResponse with a new object.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * Reversal Before Payment Model
 * called by presenter
 *
 *
 * @see CLReversalBeforePaymentPresenter
 * @see CLReversalBeforePaymentModel
 */

public class CLReversalBeforePaymentModel extends CLBaseModel implements ICLReversalBeforePaymentModel {

    /**
     * Receives every outcome; CLReversalBeforePaymentPresenter passes itself here.
     */
    public CLServiceCallback<JSONServiceDTO, CLPaymentResponse> serviceCallback;
    public CLPaymentResponse clPaymentResponse;

    public CLReversalBeforePaymentModel(CLServiceCallback<JSONServiceDTO, CLPaymentResponse> serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    /**
     * Reversal before payment
     * @param jsonHttpUtil
     * @param sessionKey
     * @param hostUrl
     * @param jsonServiceDTO
     * @param clKeyJCE
     */
    @Override
    public void doReversalBeforePayment(final ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl,
                                        JSONServiceDTO jsonServiceDTO, CLKeyJCE clKeyJCE) {
        // Nothing is sent until post is called at the end; the overridden hooks only decide how
        // each outcome is reported.
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO jsonServiceDTO) {
                // A reply that carries an error object counts as a service error, not a failure:
                // success is false but the status stays okHttpStatus(), so only the success flag
                // and the error tell it apart from a success.
                if(jsonServiceDTO.getError()!=null) {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isFalse());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceError(jsonServiceDTO, clPaymentResponse);
                } else {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isTrue());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceSuccess(jsonServiceDTO, clPaymentResponse);
                }
            }

            // The task's status code is copied unchanged and no reply DTO reaches the callback.
            @Override
            public void onFailed(int statusCode) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(statusCode);
                serviceCallback.onServiceFailed(clPaymentResponse);
            }

            // The reply DTO is dropped here; only the status code goes on.
            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO jsonServiceDTO) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(statusCode);
                serviceCallback.onServiceUnauthorized(clPaymentResponse);
            }
        }.post(jsonHttpUtil, jsonServiceDTO, sessionKey, clKeyJCE);
    }
}
