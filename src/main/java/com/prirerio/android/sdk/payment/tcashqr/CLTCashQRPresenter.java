/*
 * Sends the two TCash QR server requests, one creating a QR payment and one asking its status, and
 * turns each reply into a CLTCashQRResponse or CLErrorResponse for the CLTCashQRCallback given at
 * construction. Each method fills a JSONServiceDTO from its input plus user and device data from
 * the application state, then posts it through an anonymous CLRequestObjectTask with the current
 * session key and key from the application state. An error-free reply replaces the stored session
 * key before the callback runs, and an unauthorized reply clears it. Payment results go to the
 * onTCashQR callbacks and status results to the onCheckTCashQRStatus callbacks.
 */
package com.prirerio.android.sdk.payment.tcashqr;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.bean.ResponseCodeStatus;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.util.CLDateUtil;

import java.net.HttpURLConnection;

public class CLTCashQRPresenter extends CLBasePresenter {

    public CLTCashQRCallback tCashQRCallback;
    /**
     * Last payment response built by doPay; each successful payment replaces it with a new object.
     */
    public CLTCashQRResponse qrResponse;
    /**
     * Last status response built by doCheckTCashQRStatus; each successful status reply replaces it
     * with a new object.
     */
    public CLTCashQRResponse cashQRResponse;

    public CLTCashQRPresenter(ICLApplicationState applicationState, CLTCashQRCallback tCashQRCallback) {
        super(applicationState);
        this.tCashQRCallback = tCashQRCallback;
    }

    /**
     * Expects the payment's location model to hold a non-null Location, since altitude, longitude
     * and latitude are read from it without checks; CLTCashQRHandler ensures this on both of its
     * payment paths.
     */
    public void doPay(CLPayment payment) {
        String hostUrl = applicationState.getPropertyHolder().getHostUrl();
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setServiceName(ServiceName.TCASH_QR_PAYMENT.name());
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        jsonServiceDTO.setTotalAmount(payment.getAmount());
        jsonServiceDTO.setItemDesc(payment.getDescription());
        jsonServiceDTO.setItemImage(payment.getItemImage());
        jsonServiceDTO.setTransactionType(payment.getTransactionType());
        // Coordinates are sent as strings from String.valueOf(double); for the zero location set
        // without Play Services, longitude and latitude each become "0.0".
        jsonServiceDTO.setAltitude(String.valueOf(payment.getLocationModel().getLocation().getAltitude()));
        jsonServiceDTO.setLongitude(String.valueOf(payment.getLocationModel().getLocation().getLongitude()));
        jsonServiceDTO.setLatitude(String.valueOf(payment.getLocationModel().getLocation().getLatitude()));
        jsonServiceDTO.setClientTransactionTimeZone(payment.getClientTimeZone());

        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO result) {
                // An error in the body means the server did answer, so the error carries HTTP 200
                // and its message is the string resource mapped to the server's own error code.
                if (result.getError() != null) {
                    CLErrorResponse response = new CLErrorResponse();
                    response.setErrorCode(result.getError().getCode());
                    response.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(result.getError().getCode())));
                    response.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                    tCashQRCallback.onTCashQRError(response);
                } else {
                    // store session key to application state
                    applicationState.setSessionKey(result.getSessionKey());

                    // The session key is saved before the callback, and post reads the key at call
                    // time, so a status check started from onTCashQRSuccess already uses the new
                    // key.
                    qrResponse = new CLTCashQRResponse();
                    qrResponse.setSuccess(true);
                    qrResponse.setMessage(applicationState.getCurrentContext().getResources().getString(R.string.tcash_qr_created));
                    qrResponse.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                    // This transaction id is what doCheckTCashQRStatus later sends, so the status
                    // check needs a response carrying it.
                    qrResponse.setTransactionId(result.getTransactionID());
                    qrResponse.setQrCodeContent(result.getQrCodeContent());

                    tCashQRCallback.onTCashQRSuccess(qrResponse);
                }
            }

            @Override
            public void onFailed(int statusCode) {
                CLErrorResponse response = new CLErrorResponse();
                response.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
                response.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));
                tCashQRCallback.onTCashQRError(response);
            }

            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO result) {
                // Clearing the key means the next request from either method is posted with a null
                // session key.
                applicationState.setSessionKey(null);
                CLErrorResponse response = new CLErrorResponse();
                response.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
                response.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
                tCashQRCallback.onTCashQRError(response);
            }
        }.post(applicationState.getJsonHttpUtil(), jsonServiceDTO, applicationState.getSessionKey(), applicationState.getKeyJCE());
    }

    /**
     * The parameter qrResponse shadows the field of the same name, so this method reads only the
     * passed response; the handler has already rejected a null response or a null transaction id.
     */
    public void doCheckTCashQRStatus(CLTCashQRResponse qrResponse) {
        String hostUrl = applicationState.getPropertyHolder().getHostUrl();
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setServiceName(ServiceName.TCASH_QR_INQUIRY.name());
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        jsonServiceDTO.setTransactionID(qrResponse.getTransactionId());
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {

            @Override
            public void onSuccess(JSONServiceDTO result) {
                // Same error mapping as in doPay, with HTTP 200, but reported on the status error
                // channel.
                if (result.getError() != null) {
                    CLErrorResponse response = new CLErrorResponse();
                    response.setErrorCode(result.getError().getCode());
                    response.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(result.getError().getCode())));
                    response.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                    tCashQRCallback.onCheckTCashQRStatusError(response);
                } else {
                    // store session key to application state
                    applicationState.setSessionKey(result.getSessionKey());

                    // ready for displaying
                    JSONTransaction jsonTransaction = result.getTransactionDetail();

                    cashQRResponse = new CLTCashQRResponse();
                    cashQRResponse.setSuccess(true);
                    cashQRResponse.setHttpStatusCode(HttpURLConnection.HTTP_OK);

                    // generic data
                    cashQRResponse.setAid(result.getAid());
                    // responseCode is SUCCESS for any error-free reply; whether the payment was
                    // approved shows only in the message and in transactionStatus.
                    cashQRResponse.setResponseCode(ResponseCodeStatus.SUCCESS.getCode());

                    // With a status-info label L and an approval message M, the message becomes
                    // "L: M".
                    cashQRResponse.setMessage(String.format("%s: %s",
                            applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info),
                            ApprovalStatus.getApprovalCode(result.getTransactionDetail().getTransactionStatus()).getMessage()));

                    // The bank setting is read for its TID here and its MID below without a null
                    // check, so a success reply must include it.
                    cashQRResponse.setTid(result.getBankSetting().getBankTID());
                    cashQRResponse.setAmount(jsonTransaction.getAmountAuthorized());
                    cashQRResponse.setCardNo(jsonTransaction.getMaskedPAN());

                    cashQRResponse.setApprovalCode(jsonTransaction.getApprovalCode());
                    cashQRResponse.setTraceNo(jsonTransaction.getTraceNo());
                    cashQRResponse.setCardHolderName(jsonTransaction.getCardHolderName());
                    cashQRResponse.setBatchNo(jsonTransaction.getBatchNo());

                    // transDate & transTime need date converter with specific date format
                    String[] dateTimeArray = CLDateUtil.getDisplayTransDate(result);

                    // Index 0 holds the display date and index 1 the display time, both built by
                    // CLDateUtil.getDisplayTransDate from the whole reply.
                    cashQRResponse.setTransDate(dateTimeArray[0]);
                    cashQRResponse.setTransTime(dateTimeArray[1]);
                    cashQRResponse.setMid(result.getBankSetting().getBankMID());
                    cashQRResponse.setInvoiceNo(jsonTransaction.getInvoiceNumber());
                    cashQRResponse.setCardType(jsonTransaction.getCardType());
                    cashQRResponse.setApplicationLabel(jsonTransaction.getApplicationLabel());

                    cashQRResponse.setRefNo(jsonTransaction.getRREFNo());
                    // A null or empty item description becomes "-": itemDesc "" gives "-", while
                    // "Coffee" is kept as is.
                    cashQRResponse.setTransDesc(result.getItemDesc() != null && !result.getItemDesc().equals("") ? result.getItemDesc() : "-");
                    // The signature is always cleared for this payment type.
                    cashQRResponse.setSignature(null);
                    cashQRResponse.setTransactionId(jsonTransaction.getTransactionId());
                    cashQRResponse.setVerificationMode(result.getVerificationMode());
                    cashQRResponse.setHostResponseCode(jsonTransaction.getHostResponseCode());
                    // Set only when present, so a missing id leaves the new response's own
                    // default.
                    if (jsonTransaction.getMerchantTransactionId() != null) {
                        cashQRResponse.setMerchantTransactionId(jsonTransaction.getMerchantTransactionId());
                    }
                    cashQRResponse.setApprovedCurrencyCode(jsonTransaction.getApprovedCurrencyCode());
                    cashQRResponse.setTransactionType(jsonTransaction.getPaymentType());
                    cashQRResponse.setBankName(jsonTransaction.getAcquirerBankName());
                    // The numeric transaction status is set only when the reply has one; otherwise
                    // the field keeps its default.
                    if (jsonTransaction.getTransactionStatus() != null) {
                        cashQRResponse.setTransactionStatus(Integer.valueOf(jsonTransaction.getTransactionStatus()));
                    }
                    cashQRResponse.setAIDICC(jsonTransaction.getAIDICC());
                    cashQRResponse.setTerminalVerificationResults(jsonTransaction.getTerminalVerificationResults());
                    // A missing application cryptogram becomes "-", matching the description rule
                    // above.
                    cashQRResponse.setApplicationCryptogram(jsonTransaction.getApplicationCryptogram() != null ? jsonTransaction.getApplicationCryptogram() : "-");
                    cashQRResponse.setFooterReceiptBank(jsonTransaction.getFooterReceiptBank());
                    cashQRResponse.setFooterReceiptMerchant(jsonTransaction.getFooterReceiptMerchant());
                    // userName comes from the reply's user id, not from the logged-in user sent in
                    // the request.
                    cashQRResponse.setUserName(result.getUserID());
                    cashQRResponse.setClientTransactionTimeZone(jsonTransaction.getClientTransactionTimeZone());


                    tCashQRCallback.onCheckTCashQRStatusSuccess(cashQRResponse);
                }
            }

            @Override
            public void onFailed(int statusCode) {
                CLErrorResponse response = new CLErrorResponse();
                response.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
                response.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));
                tCashQRCallback.onCheckTCashQRStatusError(response);
            }

            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO result) {
                // As in doPay the stored key is cleared, so the next request of either kind is
                // posted with a null session key.
                applicationState.setSessionKey(null);
                CLErrorResponse response = new CLErrorResponse();
                response.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
                response.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
                tCashQRCallback.onCheckTCashQRStatusError(response);
            }
        }.post(applicationState.getJsonHttpUtil(), jsonServiceDTO, applicationState.getSessionKey(), applicationState.getKeyJCE());
    }

}
