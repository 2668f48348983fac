/*
 * Sends a confirm-signature request and turns the server's reply into a CLPaymentResponse for the
 * callback given at construction. doProceedRequest posts the DTO through an anonymous
 * CLRequestObjectTask. Whichever of its three handlers runs builds a fresh response, marks success
 * or failure, sets a status code and passes the response to the matching method of
 * serviceCallbackPayment. The response is also kept in clPaymentResponse, which each handler
 * overwrites.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLConfirmPaymentModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Receives every outcome of the request; the presenter in this package passes itself here.
     */
    public CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> serviceCallbackPayment;
    public CLPaymentResponse clPaymentResponse;

    public CLConfirmPaymentModel(
            CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> serviceCallbackPayment) {
        this.serviceCallbackPayment = serviceCallbackPayment;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl,
            JSONServiceDTO requestDTO, CLKeyJCE keyJCE) {
        // The task is built for each call and sent by post() at the end of this block; the
        // handlers below run when the task reports back.
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO jsonServiceDTO) {
                // A reply that carries an error object counts as a service error even though the
                // HTTP call went through, so the status code is still the OK one from
                // okHttpStatus().
                if (jsonServiceDTO.getError() != null) {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isFalse());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallbackPayment.onServiceError(jsonServiceDTO,
                            clPaymentResponse);
                } else {
                    clPaymentResponse = new CLPaymentResponse();
                    // The request status arrives as text and must be a decimal integer such as
                    // "1"; Integer.parseInt throws NumberFormatException on anything else,
                    // including null.
                    clPaymentResponse
                            .setTransactionStatus(Integer.parseInt(jsonServiceDTO.getRequestStatus()));
                    clPaymentResponse.setSuccess(isTrue());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallbackPayment.onServiceSuccess(jsonServiceDTO,
                            clPaymentResponse);
                }
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO jsonServiceDTO) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                // The status the server returned is passed on, so the receiver can tell which
                // unauthorized code came back.
                clPaymentResponse.setHttpStatusCode(httpStatusCode);
                serviceCallbackPayment.onServiceUnauthorized(clPaymentResponse);
            }

            @Override
            public void onFailed(int serviceStatus) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                // serviceStatus is the only detail available on failure, so it fills the status
                // code field.
                clPaymentResponse.setHttpStatusCode(serviceStatus);
                serviceCallbackPayment.onServiceFailed(clPaymentResponse);
            }
        }.post(jsonHttpUtil, requestDTO, sessionKey, keyJCE);
    }
}
