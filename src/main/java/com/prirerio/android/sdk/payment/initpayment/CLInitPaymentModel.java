/*
 * Sends one init-payment request and turns its outcome into a new CLPaymentResponse, which it
 * hands to an ICLInitPaymentServiceCallback. doProceedRequest builds an anonymous
 * CLRequestObjectTask for the host and posts the DTO with the session key and key material. The
 * overrides onSuccess, onUnauthorized and onFailed each fill the response and choose which
 * callback method receives it.
 */
package com.prirerio.android.sdk.payment.initpayment;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

import java.net.HttpURLConnection;

public class CLInitPaymentModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Every task callback replaces this with a new instance, so it holds only the response of the
     * latest outcome.
     */
    public CLPaymentResponse clPaymentResponse;
    /**
     * Receives every outcome; the constructor sets it once.
     */
    public ICLInitPaymentServiceCallback serviceCallback;

    public CLInitPaymentModel(ICLInitPaymentServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil iclJsonHttpUtil, String sessionKey, String host, final JSONServiceDTO jsonServiceDTO, CLKeyJCE keyJCE) {

        new CLRequestObjectTask<JSONServiceDTO>(host) {
            @Override
            public void onSuccess(JSONServiceDTO response) {
                // A reply delivered as success can still carry an error object; that case goes to
                // onServiceError with success false and no transaction ids.
                if (response.getError() != null) {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isFalse());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceError(response, clPaymentResponse);
                } else {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isTrue());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    // Only the error-free branch copies the server's transaction request id and
                    // transaction id.
                    clPaymentResponse.setTransactionRequestId(response.getTransactionRequestID());
                    clPaymentResponse.setTransactionId(response.getTransactionID());
                    serviceCallback.onServiceSuccess(response, clPaymentResponse);
                }
            }

            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO response) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(statusCode);
                clPaymentResponse.setHostResponseCode(response.getHostResponseCode());
                // Prefixes the server error code with two zeros, e.g. code 12 becomes "0012";
                // response.getError() must be non-null here.
                clPaymentResponse.setResponseCode(String.format("00%s", response.getError().getCode()));

                // Both conditions must hold: HTTP 408 and the reader-not-linked error code. Any
                // other unauthorized reply, including 408 with another code, goes to
                // onServiceUnauthorized.
                boolean readerNotLinkedError = (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                        && response.getError().getCode() == CLErrorStatus.APPLICATION_READER_NOT_LINKED_TO_MERCHANT.getCode();

                if (readerNotLinkedError) {
                    serviceCallback.onReaderNotLinked(response, clPaymentResponse);
                } else {
                    serviceCallback.onServiceUnauthorized(clPaymentResponse);
                }
            }

            @Override
            public void onFailed(int statusCode) {
                // Nothing is read from a body on failure; only the status code is carried.
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(statusCode);
                serviceCallback.onServiceFailed(clPaymentResponse);
            }
        }.post(iclJsonHttpUtil, jsonServiceDTO, sessionKey, keyJCE);
    }
}
