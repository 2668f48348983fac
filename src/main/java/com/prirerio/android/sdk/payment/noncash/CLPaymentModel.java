/*
 * Sends a payment request to the host and turns the reply into a CLPaymentResponse for the
 * callback given at construction. doStartPayment posts the request DTO through an anonymous
 * CLRequestObjectTask, and its handlers decide the outcome. An error object in the reply goes to
 * onServiceError with its codes. A clean reply is copied field by field from the transaction
 * detail, the bank settings and the top-level DTO into a success response. Unauthorized or failed
 * calls carry only a status code. Each handler replaces clPaymentResponse with a new object before
 * passing it on.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONServiceError;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.bean.ResponseCodeStatus;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;
import com.prirerio.android.sdk.util.CLDateUtil;

public class CLPaymentModel extends CLBaseModel implements ICLPaymentModel {

    public CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> serviceCallback;

    public CLPaymentResponse clPaymentResponse;

    public CLPaymentModel(CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void doStartPayment(ICLJsonHttpUtil jsonHttpUtil,
            String sessionKey, String hostUrl,
            JSONServiceDTO requestDTO, CLKeyJCE keyJCE, String serviceName) {
        // The task is built for each call with the host URL and sent by post() below, together
        // with the session key and key material.
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO jsonServiceDTO) {
                JSONServiceError error = jsonServiceDTO.getError();
                if (error != null) {
                    clPaymentResponse = new CLPaymentResponse();

                    // The error code gets two leading zeros, so code 5 becomes "005" and code 12
                    // becomes "0012"; no fixed width is kept.
                    clPaymentResponse.setErrorCode(String.format("00%s", jsonServiceDTO.getError().getCode()));
                    clPaymentResponse.setErrorMessage(jsonServiceDTO.getError().getMessage());
                    // A missing host code or host message becomes an empty string, so callers can
                    // read these fields without null checks.
                    clPaymentResponse.setHostResponseCode(
                            jsonServiceDTO.getError().getHostResponseCode() != null ?
                                    jsonServiceDTO.getError().getHostResponseCode() : "");
                    clPaymentResponse.setHostErrorMessage(
                            jsonServiceDTO.getError().getHostErrorMessage() != null ?
                                    jsonServiceDTO.getError().getHostErrorMessage() : "");

                    clPaymentResponse.setSuccess(isFalse());
                    // An error reply still came back over a completed HTTP call, so the status
                    // code is the OK one while success is false.
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());

                    serviceCallback.onServiceError(jsonServiceDTO,
                            clPaymentResponse);
                } else {
                    // On this path the reply must carry a transaction detail and bank settings,
                    // because both are dereferenced below without a null check.
                    JSONTransaction trx = jsonServiceDTO.getTransactionDetail();
                    clPaymentResponse = new CLPaymentResponse();
                    clPaymentResponse.setSuccess(isTrue());
                    clPaymentResponse.setHttpStatusCode(okHttpStatus());
                    clPaymentResponse.setAid(jsonServiceDTO.getAid());

                    // The response code is always the SUCCESS code here; the host's own code goes
                    // into hostResponseCode further down.
                    clPaymentResponse.setResponseCode(ResponseCodeStatus.SUCCESS.getCode());

                    clPaymentResponse.setTid(jsonServiceDTO.getBankSetting().getBankTID());
                    clPaymentResponse.setAmount(trx.getAmountAuthorized());
                    clPaymentResponse.setCardNo(trx.getMaskedPAN());

                    clPaymentResponse.setApprovalCode(trx.getApprovalCode());
                    clPaymentResponse.setTraceNo(trx.getTraceNo());

                    clPaymentResponse.setCardHolderName(trx.getCardHolderName());

                    clPaymentResponse.setBatchNo(trx.getBatchNo());

                    // The first element of the array is used as the display date and the second as
                    // the time.
                    String[] date = CLDateUtil
                            .getDisplayTransDate(jsonServiceDTO);
                    clPaymentResponse.setTransDate(date[0]);
                    clPaymentResponse.setTransTime(date[1]);
                    clPaymentResponse.setMid(jsonServiceDTO.getBankSetting()
                            .getBankMID());
                    clPaymentResponse.setInvoiceNo(trx.getInvoiceNumber());
                    clPaymentResponse.setCardType(trx.getCardType());
                    clPaymentResponse.setApplicationLabel(trx.getApplicationLabel());
                    clPaymentResponse.setRefNo(trx.getRREFNo());
                    // A missing or empty item description shows as "-".
                    clPaymentResponse.setTransDesc(jsonServiceDTO.getItemDesc() != null
                            && !jsonServiceDTO.getItemDesc().equals("") ?
                            jsonServiceDTO.getItemDesc() : "-");
                    // The signature is left null here; in this package it is sent later by the
                    // CONFIRM_SIGNATURE request.
                    clPaymentResponse.setSignature(null);
                    clPaymentResponse.setTransactionId(trx.getTransactionId());
                    clPaymentResponse.setVerificationMode(jsonServiceDTO.getVerificationMode());
                    clPaymentResponse.setHostResponseCode(trx.getHostResponseCode());
                    // The merchant transaction id is set only when present; otherwise the response
                    // keeps its default.
                    if(trx.getMerchantTransactionId()!=null) {
                        clPaymentResponse.setMerchantTransactionId(trx.getMerchantTransactionId());
                    }
                    clPaymentResponse.setApprovedCurrencyCode(trx.getApprovedCurrencyCode());
                    clPaymentResponse.setTransactionType(trx.getPaymentType());

                    clPaymentResponse.setBankName(trx.getAcquirerBankName());

                    // The status is parsed only when present; text that is not numeric makes
                    // Integer.valueOf throw NumberFormatException.
                    if (trx.getTransactionStatus() != null) {
                        clPaymentResponse.setTransactionStatus(Integer.valueOf(trx.getTransactionStatus()));
                    }

                    clPaymentResponse.setAIDICC(trx.getAIDICC());
                    clPaymentResponse.setTerminalVerificationResults(trx.getTerminalVerificationResults());
                    // A missing cryptogram shows as "-", the same placeholder used for the item
                    // description.
                    clPaymentResponse.setApplicationCryptogram(trx.getApplicationCryptogram() != null ?
                            trx.getApplicationCryptogram() : "-");
                    clPaymentResponse.setFooterReceiptBank(trx.getFooterReceiptBank());
                    clPaymentResponse.setFooterReceiptMerchant(trx.getFooterReceiptMerchant());

                    // The user id from the reply is reported as the user name.
                    clPaymentResponse.setUserName(jsonServiceDTO.getUserID());
                    clPaymentResponse.setClientTransactionTimeZone(trx.getClientTransactionTimeZone());
                    clPaymentResponse.setHpNo(jsonServiceDTO.getMobileNo());
                    clPaymentResponse.setEmailAddress(jsonServiceDTO.getEmail());
                    clPaymentResponse.setTransferDetail(jsonServiceDTO.getTransferDetail());
                    serviceCallback.onServiceSuccess(jsonServiceDTO, clPaymentResponse);
                }
            }

            @Override
            public void onUnauthorized(int httpStatusCode, JSONServiceDTO jsonServiceDTO) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                // As in the confirm model, the server's status code is kept so the receiver can
                // act on it.
                clPaymentResponse.setHttpStatusCode(httpStatusCode);
                serviceCallback.onServiceUnauthorized(clPaymentResponse);
            }

            @Override
            public void onFailed(int serviceStatus) {
                clPaymentResponse = new CLPaymentResponse();
                clPaymentResponse.setSuccess(isFalse());
                clPaymentResponse.setHttpStatusCode(serviceStatus);
                serviceCallback.onServiceFailed(clPaymentResponse);
            }
        }.post(jsonHttpUtil, requestDTO, sessionKey, keyJCE);
    }
}
