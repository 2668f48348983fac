/*
 * Sends a TC advice request over HTTP and turns each outcome into a CLPaymentResponse for a
 * CLServiceCallback. doProceedRequest defines three reply handlers on a CLRequestObjectTask and
 * then posts the DTO. Each handler builds a fresh response, stores it in the public field and
 * calls the matching callback method.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLTCAdviceModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Set only by the constructor and never null-checked, so it must be non-null before any reply
     * arrives.
     */
    public CLServiceCallback<JSONServiceDTO, CLPaymentResponse> serviceCallback;
    /**
     * Replaced by each handler run, so it holds only the latest response.
     */
    public CLPaymentResponse clPaymentResponse;

    public CLTCAdviceModel(CLServiceCallback<JSONServiceDTO, CLPaymentResponse> callback) {
        this.serviceCallback = callback;
    }

    @Override
	public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, final String sessionKey, String hostUrl, final JSONServiceDTO jsonServiceDTO, final CLKeyJCE keyJCE) {

        CLRequestObjectTask<JSONServiceDTO> requestObjectTask = new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO jsonServiceDTO) {
                // A reply carrying an error object is a service error. Success is cleared, but the
                // HTTP status still reads OK, which sets it apart from transport failures that
                // carry the real code.
                if (jsonServiceDTO.getError() != null) {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isFalse());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceError(jsonServiceDTO, clPaymentResponse);
                } else {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isTrue());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    // Only the error-free branch sets a transaction status, taken from the reply's
                    // request status.
                    clPaymentResponse.setTransactionStatus(Integer.valueOf(jsonServiceDTO.getRequestStatus()));
                    serviceCallback.onServiceSuccess(jsonServiceDTO, clPaymentResponse);
                }
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO jsonServiceDTO) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                // Here the server's actual status code is kept, and the reply body is not passed
                // on.
                clPaymentResponse.setHttpStatusCode(httpStatusCode);
                serviceCallback.onServiceUnauthorized(clPaymentResponse);
            }

            @Override
            public void onFailed(int httpStatusCode) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(httpStatusCode);
                serviceCallback.onServiceFailed(clPaymentResponse);
            }
        };
        requestObjectTask.post(jsonHttpUtil, jsonServiceDTO, sessionKey, keyJCE);
    }
}
