/*
 * Sends a cash payment request through a CLRequestObjectTask and turns each outcome into a fresh
 * CLPaymentResponse for the callback. An error object in the response body goes to onServiceError,
 * and a clean body becomes a filled-in response for onServiceSuccess. A connection failure goes to
 * onServiceFailed with its code, and an unauthorized reply goes to onServiceUnauthorized. The
 * paymentResponse field holds the response built for the latest outcome.
 */
package com.prirerio.android.sdk.payment.cash;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.bean.ResponseCodeStatus;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLDateUtil;

public class CLCashModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Receives every outcome; it is paired with the raw DTO when a body arrived.
     */
    public CLServiceCallback<JSONServiceDTO, CLPaymentResponse> clCashServiceCallback;
    /**
     * Replaced with a new object on each outcome, so it holds only the most recent result.
     */
    public CLPaymentResponse paymentResponse;

    public CLCashModel(CLServiceCallback<JSONServiceDTO, CLPaymentResponse> callback) {
        this.clCashServiceCallback = callback;
    }

    /**
     * Builds an anonymous task whose overrides handle the reply, then posts it at the end; results
     * arrive later through those overrides, not as a return value.
     */
    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String serviceUrl,
                                 JSONServiceDTO serviceDTO, CLKeyJCE keyJCE) {
        CLRequestObjectTask<JSONServiceDTO> task = new CLRequestObjectTask<JSONServiceDTO>(serviceUrl) {

            @Override
            public void onSuccess(JSONServiceDTO response) {
                // A body carrying an error still counts as a delivered reply, so the status is the
                // OK code while success is false; the receiver reads the error details from the
                // DTO itself.
                if (response.getError() != null) {
                    paymentResponse = new CLPaymentResponse();
                    paymentResponse.setSuccess(isFalse());
                    paymentResponse.setHttpStatusCode(okHttpStatus());
                    clCashServiceCallback.onServiceError(response, paymentResponse);
                } else {
                    paymentResponse = new CLPaymentResponse();
                    paymentResponse.setSuccess(isTrue());
                    paymentResponse.setHttpStatusCode(okHttpStatus());
                    // Index 0 holds the display date and index 1 the display time.
                    String[] arrDate = CLDateUtil.getDisplayTransDate(response);
                    paymentResponse.setTransDate(arrDate[0]);
                    paymentResponse.setTransTime(arrDate[1]);
                    // The success branch relies on the transaction detail being present, since
                    // every following field comes from it.
                    JSONTransaction jsonTransaction = response.getTransactionDetail();
                    paymentResponse.setAmount(jsonTransaction.getAmountAuthorized());
                    paymentResponse.setInvoiceNo(jsonTransaction.getInvoiceNumber());
                    // A null or empty description becomes "-", so an item with description ""
                    // shows "-".
                    paymentResponse.setTransDesc(response.getItemDesc() == null || response.getItemDesc().equals("") ? "-" : response.getItemDesc());
                    paymentResponse.setTransactionId(jsonTransaction.getTransactionId());
                    paymentResponse.setFooterReceiptMerchant(jsonTransaction.getFooterReceiptMerchant());
                    paymentResponse.setTransactionType(jsonTransaction.getPaymentType());
                    paymentResponse.setResponseCode(ResponseCodeStatus.SUCCESS.getCode());
                    paymentResponse.setUserName(response.getUserID());
                    paymentResponse.setBatchNo(jsonTransaction.getBatchNo());
                    paymentResponse.setClientTransactionTimeZone(jsonTransaction.getClientTransactionTimeZone());
                    paymentResponse.setTransactionType(jsonTransaction.getPaymentType());
                    // The transaction status is boxed into an Integer before it is stored.
                    paymentResponse.setTransactionStatus(Integer.valueOf(jsonTransaction.getTransactionStatus()));
                    // Copied only when present, so a missing id leaves the new response's initial
                    // value in place.
                    if (jsonTransaction.getMerchantTransactionId() != null)
                        paymentResponse.setMerchantTransactionId(jsonTransaction.getMerchantTransactionId());
                    clCashServiceCallback.onServiceSuccess(response, paymentResponse);
                }
            }

            @Override
            public void onFailed(int httpUrlConnectionCode) {
                paymentResponse = new CLPaymentResponse();
                paymentResponse.setSuccess(isFalse());
                paymentResponse.setHttpStatusCode(httpUrlConnectionCode);
                clCashServiceCallback.onServiceFailed(paymentResponse);
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO object) {
                paymentResponse = new CLPaymentResponse();
                paymentResponse.setSuccess(isFalse());
                paymentResponse.setHttpStatusCode(httpStatusCode);
                clCashServiceCallback.onServiceUnauthorized(paymentResponse);
            }
        };

        // Sends the DTO with the session key and key object; control returns right away, and the
        // outcome comes through the overrides above.
        task.post(jsonHttpUtil, serviceDTO, sessionKey, keyJCE);
    }
}
