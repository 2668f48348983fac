/*
 * Sends the receipt request over HTTP and turns each outcome into a CLSendReceiptResponse for the
 * service callback. doProceedRequest posts through an anonymous CLRequestObjectTask whose
 * overrides each call one callback method: service error, success, failure or unauthorized.
 */
package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLSendReceiptModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Receives every result; in this package it is the presenter that created this model.
     */
    public CLServiceCallback<JSONServiceDTO, CLSendReceiptResponse> receiptService;

    /**
     * Overwritten with a new object on every outcome.
     */
    public CLSendReceiptResponse sendReceiptResponse;

    public CLSendReceiptModel(CLServiceCallback<JSONServiceDTO, CLSendReceiptResponse> receiptService) {
        this.receiptService = receiptService;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl, JSONServiceDTO jsonServiceDTO, CLKeyJCE keyJCE) {

        // A new task is created on each call and posts with the given session key and key; the
        // result arrives later in one of the overrides.
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO responseDTO) {
                // An HTTP success can still carry an error in its body; such a reply counts as a
                // service error but keeps the OK status code.
                if (responseDTO.getError() != null) {
                    sendReceiptResponse = new CLSendReceiptResponse();

                    // set the success response of service
                    sendReceiptResponse.setSuccess(isFalse());
                    sendReceiptResponse.setHttpStatusCode(okHttpStatus());

                    receiptService.onServiceError(responseDTO, sendReceiptResponse);
                } else {
                    sendReceiptResponse = new CLSendReceiptResponse();

                    // set the success response of service
                    sendReceiptResponse.setSuccess(isTrue());
                    sendReceiptResponse.setHttpStatusCode(okHttpStatus());

                    receiptService.onServiceSuccess(responseDTO, sendReceiptResponse);
                }
            }

            @Override
            public void onFailed(int httpStatusCode) {
                sendReceiptResponse = new CLSendReceiptResponse();

                // set the failed response of service
                sendReceiptResponse.setSuccess(isFalse());
                // The status code from the task is kept on the response passed to the callback.
                sendReceiptResponse.setHttpStatusCode(httpStatusCode);

                receiptService.onServiceFailed(sendReceiptResponse);
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO responseDTO) {
                sendReceiptResponse = new CLSendReceiptResponse();

                // set the failed response of service
                sendReceiptResponse.setSuccess(isFalse());
                sendReceiptResponse.setHttpStatusCode(httpStatusCode);

                // Only the status code goes on the response; the reply DTO is not passed to the
                // callback.
                receiptService.onServiceUnauthorized(sendReceiptResponse);
            }

        }.post(jsonHttpUtil, jsonServiceDTO, sessionKey, keyJCE);

    }
}
