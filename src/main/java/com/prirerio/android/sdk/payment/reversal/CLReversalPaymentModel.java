/*
 * Sends a reversal request for a failed payment and reports its outcome as a CLPaymentResponse to
 * a CLServiceCallbackPayment. doReversalPayment posts the DTO through an anonymous
 * CLRequestObjectTask whose hooks pick the callback method. Every outcome except an error reply
 * sets both the response code and the error code to the connection-timed-out code with a "00"
 * prefix and leaves the host response code null, so those codes do not tell success from failure;
 * the success flag and HTTP status do.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLReversalPaymentModel extends CLBaseModel implements ICLReversalPaymentModel {

    /**
     * Receives every outcome of doReversalPayment.
     */
    public CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> serviceCallbackPayment;
    /**
     * Replaced by each outcome; holds only the latest response.
     */
    public CLPaymentResponse clPaymentResponse;

    public CLReversalPaymentModel(CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> serviceCallbackPayment) {
        this.serviceCallbackPayment = serviceCallbackPayment;
    }

    /**
     * Reversal payment
     * responses other than a service error carry the connection timed out code
     * @param jsonHttpUtil
     * @param sessionKey
     * @param hostUrl
     * @param jsonServiceDTO
     * @param clKeyJCE
     */
    @Override
    public void doReversalPayment(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl,
                                        JSONServiceDTO jsonServiceDTO, CLKeyJCE clKeyJCE, final CLPaymentFailed clPaymentFailed) {
        // Nothing is sent until post is called at the end.
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO jsonServiceDTO) {
                // An error reply gets no response or error code: only success false and the
                // okHttpStatus() status.
                if(jsonServiceDTO.getError()!=null) {
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isFalse());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallbackPayment.onServiceError(jsonServiceDTO, clPaymentResponse);
                } else {
                    clPaymentResponse = new CLPaymentResponse();
                    // The prefix is literal text before the code's string form, so a code of 7
                    // would give "007".
                    clPaymentResponse.setResponseCode(String.format("00%s",CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getCode()));
                    clPaymentResponse.setHostResponseCode(null);
                    clPaymentResponse.setErrorCode(String.format("00%s",CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getCode()));
                    clPaymentResponse.setHostResponseCode(null);
                    // Success is true even though the codes above are the timeout code.
                    clPaymentResponse.setSuccess(isTrue());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallbackPayment.onServiceSuccess(jsonServiceDTO, clPaymentResponse);
                }
            }

            // Same codes as on success, but success is false, the task's status is kept and the
            // reply DTO is dropped.
            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO jsonServiceDTO) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setResponseCode(String.format("00%s",CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getCode()));
                clPaymentResponse.setHostResponseCode(null);
                clPaymentResponse.setErrorCode(String.format("00%s",CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getCode()));
                clPaymentResponse.setHostResponseCode(null);
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(statusCode);
                serviceCallbackPayment.onServiceUnauthorized(clPaymentResponse);
            }

            // Same codes again, with success false and the task's status code copied unchanged.
            @Override
            public void onFailed(int statusCode) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setResponseCode(String.format("00%s",CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getCode()));
                clPaymentResponse.setHostResponseCode(null);
                clPaymentResponse.setErrorCode(String.format("00%s",CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getCode()));
                clPaymentResponse.setHostResponseCode(null);
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(statusCode);
                serviceCallbackPayment.onServiceFailed(clPaymentResponse);
            }
        }.post(jsonHttpUtil, jsonServiceDTO, sessionKey, clKeyJCE);
    }
}
