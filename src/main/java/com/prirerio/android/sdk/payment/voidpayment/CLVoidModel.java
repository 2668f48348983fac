/*
 * Sends one void request and turns the server's answer into a CLVoidResponse for the void
 * callback. doProceedRequest builds an anonymous CLRequestObjectTask for the given URL and posts
 * the DTO with the session key and key object. The task then calls one of its onSuccess, onFailed
 * or onUnauthorized hooks. Each hook puts a fresh response in the shared voidResponse field and
 * passes it on, so the field only ever holds the answer to the latest request.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLDateUtil;

public class CLVoidModel extends CLBaseModel implements ICLServiceModel{
    /**
     * Receives every outcome of the request; set once by the constructor.
     */
    public CLVoidPaymentServiceCallback voidPaymentServiceCallback;
    /**
     * Replaced with a new object in each hook rather than updated in place.
     */
    public CLVoidResponse voidResponse;
    public CLVoidModel(CLVoidPaymentServiceCallback voidPaymentServiceCallback ){
        super();
        this.voidPaymentServiceCallback = voidPaymentServiceCallback;
    }
    @Override
    public void doProceedRequest(final ICLJsonHttpUtil jsonHttpUtil,
                                 final String sessionKey,
                                 final String url,
                                 final JSONServiceDTO jsonServiceDTO,
                                 final CLKeyJCE clKeyJCE) {
        new CLRequestObjectTask<JSONServiceDTO>(url){

            @Override
            public void onSuccess(JSONServiceDTO result) {
                // A body carrying an error object still arrived with HTTP success. The response is
                // marked failed but keeps the OK status and copies the server's code and message.
                if(result.getError() != null){
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isFalse());
                    voidResponse.setHttpStatusCode(okHttpStatus());
                    voidResponse.setErrorCode(result.getError().getCode());
                    voidResponse.setMessage(result.getError().getMessage());
                    voidPaymentServiceCallback.onServiceError(result, voidResponse);
                }else {
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isTrue());
                    voidResponse.setHttpStatusCode(okHttpStatus());
                    CLPaymentResponse paymentResponse = new CLPaymentResponse();
                    // requestStatus must be a decimal integer string, or Integer.parseInt throws
                    // NumberFormatException and the callback is never reached.
                    paymentResponse.setTransactionStatus(Integer.parseInt(result.getRequestStatus()));
                    // Voided fields are filled only when the server reports a voided date.
                    // CLDateUtil returns the display date at index 0 and the time at index 1.
                    if (result.getTransactionDetail().getVoidedDate() != null){
                        String[] date = CLDateUtil.getDisplayVoidedDate(result);
                        paymentResponse.setVoidedDate(date[0]);
                        paymentResponse.setVoidedTime(date[1]);
                        paymentResponse.setVoidedBy(result.getTransactionDetail().getVoidedBy());
                    }
                    paymentResponse.setRefNo(result.getTransactionDetail().getRREFNo());
                    voidResponse.setClPaymentResponse(paymentResponse);
                    voidPaymentServiceCallback.onServiceSuccess(result, voidResponse);
                }
            }

            @Override
            public void onFailed(int httpStatusCode) {
                // No body is read here, so the response carries only the status code, with no
                // error code or message.
                voidResponse = new CLVoidResponse();
                voidResponse.setSuccess(isFalse());
                voidResponse.setHttpStatusCode(httpStatusCode);
                voidPaymentServiceCallback.onServiceFailed(voidResponse);
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO result) {
                // The body passed in is not read; only the status code travels on to the callback.
                voidResponse = new CLVoidResponse();
                voidResponse.setSuccess(isFalse());
                voidResponse.setHttpStatusCode(httpStatusCode);
                voidPaymentServiceCallback.onServiceUnauthorized(voidResponse);
            }

        }.post(jsonHttpUtil, jsonServiceDTO, sessionKey, clKeyJCE);
    }
}
