/*
 * Sorts the outcome of one posted request into the four CLServiceCallback results. Each result
 * gets a fresh CLPaymentHistoryDetailResponse with a success flag and an HTTP status. Only a reply
 * without an error object counts as success, and only then is the transaction detail mapped into a
 * CLPaymentResponse and attached. The callback is fixed at construction, so each model reports to
 * the one receiver it was built with.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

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

/**
 * Posts one transaction-detail request and turns the reply's transaction into a CLPaymentResponse.
 */
public class CLPaymentHistoryDetailModel extends CLBaseModel implements ICLServiceModel {

    /**
     * Receives every outcome of the request; the presenter passes itself here.
     */
    public CLServiceCallback<JSONServiceDTO, CLPaymentHistoryDetailResponse> serviceCallback;

    public CLPaymentHistoryDetailModel(CLServiceCallback<JSONServiceDTO, CLPaymentHistoryDetailResponse> serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl,
                                 JSONServiceDTO serviceDTO, CLKeyJCE keyJCE) {
        // Posts with the given session key and key object; the overridden methods below run when
        // the task reports back.
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO response) {
                // A reply that arrives but carries an error object is a service error. The flag is
                // false, the status stays okHttpStatus(), and no payment response is built.
                if (response.getError() != null) {
                    serviceCallback.onServiceError(response, historyResponse(isFalse(), okHttpStatus()));
                } else {
                    CLPaymentHistoryDetailResponse historyResponse = historyResponse(isTrue(), okHttpStatus());
                    historyResponse.setPaymentResponse(getPaymentResponse(response));
                    serviceCallback.onServiceSuccess(response, historyResponse);
                }
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO response) {
                // Unauthorized and failed results keep the status code the task passed in, rather
                // than okHttpStatus().
                serviceCallback.onServiceUnauthorized(historyResponse(isFalse(), httpStatusCode));
            }

            @Override
            public void onFailed(int httpStatusCode) {
                serviceCallback.onServiceFailed(historyResponse(isFalse(), httpStatusCode));
            }
        }.post(jsonHttpUtil, serviceDTO, sessionKey, keyJCE);
    }

    public final CLPaymentHistoryDetailResponse historyResponse(boolean success, int httpStatusCode) {
        CLPaymentHistoryDetailResponse response = new CLPaymentHistoryDetailResponse();
        response.setSuccess(success);
        response.setHttpStatusCode(httpStatusCode);
        return response;
    }

    public final CLPaymentResponse getPaymentResponse(JSONServiceDTO response) {
        JSONTransaction trx = response.getTransactionDetail();
        CLPaymentResponse payment = new CLPaymentResponse();
        // The display-date helper's array is read as the date at index 0 and the time at index 1.
        String[] date = CLDateUtil.getDisplayTransDate(response);
        payment.setTransDate(date[0]);
        payment.setTransTime(date[1]);
        // The response code is always set to success, because this mapping runs only for replies
        // without an error.
        payment.setResponseCode(ResponseCodeStatus.SUCCESS.getCode());
        payment.setAmount(trx.getAmountAuthorized());
        payment.setCardNo(trx.getMaskedPAN());
        payment.setCardHolderName(trx.getCardHolderName());
        payment.setCardType(trx.getCardType());
        payment.setApplicationLabel(trx.getApplicationLabel());
        payment.setApprovalCode(trx.getApprovalCode());
        payment.setTraceNo(trx.getTraceNo());
        payment.setBatchNo(trx.getBatchNo());
        payment.setInvoiceNo(trx.getInvoiceNumber());
        payment.setRefNo(trx.getRREFNo());
        payment.setTid(trx.getTid());
        payment.setMid(trx.getMid());
        payment.setBankName(trx.getAcquirerBankName());
        // A null or empty item description becomes "-": itemDesc "" gives "-", while "Coffee"
        // stays "Coffee".
        payment.setTransDesc(response.getItemDesc() == null || response.getItemDesc().equals("") ? "-" : response.getItemDesc());
        payment.setTransactionId(trx.getTransactionId());
        payment.setMerchantTransactionId(trx.getMerchantTransactionId());
        payment.setApprovedCurrencyCode(trx.getApprovedCurrencyCode());
        payment.setTransactionType(trx.getPaymentType());
        // The status arrives as a string and is parsed, so "2" becomes 2. A non-numeric string
        // makes Integer.valueOf throw NumberFormatException.
        payment.setTransactionStatus(Integer.valueOf(trx.getTransactionStatus()));
        payment.setFooterReceiptMerchant(trx.getFooterReceiptMerchant());
        payment.setFooterReceiptBank(trx.getFooterReceiptBank());
        payment.setClientTransactionTimeZone(trx.getClientTransactionTimeZone());
        // The user name comes from the outer reply's user ID, not from the transaction detail.
        payment.setUserName(response.getUserID());
        return payment;
    }
}
