/*
 * Runs a QR-invoice payment through three server calls: create an invoice, poll its status and
 * cancel it. Each call builds a JSONServiceDTO that names the service and posts it asynchronously
 * with the current session key and applicationState.getKeyJCE(). Each reply becomes either a
 * CLTMoneyResponse or a CLErrorResponse, delivered to the matching success or error method on
 * tMoneyCallback. Successful create and check replies replace the session key held in
 * applicationState, and any unauthorized reply clears it. When a check finds the invoice paid,
 * getPaymentResponse and getBankSetting fill in the receipt fields.
 */
package com.prirerio.android.sdk.payment.tmoney;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.bean.ResponseCodeStatus;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.util.CLDateUtil;
import com.prirerio.android.sdk.util.CLStringUtil;

import java.net.HttpURLConnection;

public class CLTMoneyPresenter extends CLBasePresenter {

    /**
     * Receives every outcome of the three calls; each call has its own success and error method on
     * it.
     */
    public CLTMoneyCallback tMoneyCallback;
    /**
     * Set only when invoice creation succeeds; doCheckInvoiceStatus and doCancelInvoice take a
     * response parameter of the same name, which hides this field inside them.
     */
    public CLTMoneyResponse tMoneyResponse;

    public CLTMoneyPresenter(ICLApplicationState applicationState, CLTMoneyCallback tMoneyCallback) {
        super(applicationState);
        this.tMoneyCallback = tMoneyCallback;
    }

    /**
     * Returns at once; the result arrives later through onTMoneySuccess or onTMoneyError. The user
     * and the payment's location model and location must be non-null, because they are
     * dereferenced here before anything is sent.
     */
    public void doCreateInvoice(CLPayment payment) {
        String hostURL = applicationState.getPropertyHolder().getHostUrl();

        final JSONServiceDTO requestDTO = new JSONServiceDTO();
        requestDTO.setServiceName(ServiceName.DIMO_CREATE_INVOICE.name());
        requestDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        requestDTO.setUserID(applicationState.getUser().getUserId());
        requestDTO.setTotalAmount(payment.getAmount());
        requestDTO.setItemDesc(payment.getDescription());
        requestDTO.setItemImage(payment.getItemImage());
        requestDTO.setTransactionType(payment.getTransactionType());

        // Coordinates are sent as decimal strings, so a latitude of -6.2 goes out as "-6.2".
        requestDTO.setAltitude(String.valueOf(payment.getLocationModel().getLocation().getAltitude()));
        requestDTO.setLongitude(String.valueOf(payment.getLocationModel().getLocation().getLongitude()));
        requestDTO.setLatitude(String.valueOf(payment.getLocationModel().getLocation().getLatitude()));

        requestDTO.setClientTransactionTimeZone(payment.getClientTimeZone());

        CLRequestObjectTask<JSONServiceDTO> task = new CLRequestObjectTask<JSONServiceDTO>(hostURL) {

            @Override
            public void onSuccess(JSONServiceDTO result) {
                // When error response received
                if (result.getError() != null) {
                    // The server answered but reported an error. Its code is turned into a string
                    // resource by getErrorMessageByCode, and the HTTP status is recorded as 200
                    // because the transport itself succeeded.
                    CLErrorResponse error = new CLErrorResponse();
                    error.setErrorCode(result.getError().getCode());
                    error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                            CLErrorStatus.getErrorMessageByCode(result.getError().getCode())
                    ));
                    error.setHttpStatusCode(HttpURLConnection.HTTP_OK);

                    tMoneyCallback.onTMoneyError(error);
                } else {
                    // The reply carries a new session key, and the next request posts with it.
                    applicationState.setSessionKey(result.getSessionKey());

                    tMoneyResponse = new CLTMoneyResponse();
                    tMoneyResponse.setSuccess(true);
                    tMoneyResponse.setMessage(applicationState.getCurrentContext().getResources().getString(R.string.tmoney_qr_created));
                    tMoneyResponse.setHttpStatusCode(HttpURLConnection.HTTP_OK);
                    // The transaction id must survive in the response object, because check and
                    // cancel send it back to identify the invoice.
                    tMoneyResponse.setTransactionId(result.getTransactionID());
                    tMoneyResponse.setQrCodeContent(result.getQrCodeContent());

                    tMoneyCallback.onTMoneySuccess(tMoneyResponse);
                }
            }

            @Override
            public void onFailed(int statusCode) {
                // Every transport failure gives the same REQUEST_FAILED code and message, whatever
                // the status code, and no HTTP status is set on the error.
                CLErrorResponse error = new CLErrorResponse();
                error.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
                error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));

                tMoneyCallback.onTMoneyError(error);
            }

            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO result) {
                // Clearing the key means the next request posts with no session key until a
                // successful reply supplies one again.
                applicationState.setSessionKey(null);
                CLErrorResponse error = new CLErrorResponse();

                error.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
                error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));

                tMoneyCallback.onTMoneyError(error);
            }

        };

        // The session key is read when the request is posted, so a second request sent before the
        // first reply arrives still carries the older key.
        task.post(applicationState.getJsonHttpUtil(), requestDTO,
                applicationState.getSessionKey(),
                applicationState.getKeyJCE());
    }

    /**
     * Sends only the user id, transaction id and service name. The response passed in is updated
     * in place and handed back through onCheckTMoneyStatusSuccess, so the caller can keep polling
     * with the same object.
     */
    public void doCheckInvoiceStatus(final CLTMoneyResponse tMoneyResponse) {
        String hostURL = applicationState.getPropertyHolder().getHostUrl();
        final JSONServiceDTO requestDTO = new JSONServiceDTO();
        requestDTO.setUserID(applicationState.getUser().getUserId());
        requestDTO.setTransactionID(tMoneyResponse.getTransactionId());
        requestDTO.setServiceName(ServiceName.DIMO_CHECK_INVOICE.name());

        CLRequestObjectTask<JSONServiceDTO> task = new CLRequestObjectTask<JSONServiceDTO>(hostURL) {
            @Override
            public void onSuccess(JSONServiceDTO result) {
                if (result.getError() != null) {
                    CLErrorResponse error = new CLErrorResponse();
                    error.setErrorCode(result.getError().getCode());
                    error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                            CLErrorStatus.getErrorMessageByCode(result.getError().getCode())
                    ));
                    error.setHttpStatusCode(HttpURLConnection.HTTP_OK);

                    tMoneyCallback.onCheckTMoneyStatusError(error);
                } else {
                    // Same key rotation as in creation: the next request uses the key from this
                    // reply.
                    applicationState.setSessionKey(result.getSessionKey());

                    // An error-free reply must include transaction detail with an app status,
                    // because a switch on a null String throws NullPointerException.
                    String status = result.getTransactionDetail().getAppStatus();

                    // For example, "EXE" yields a full receipt with status "Paid", and "NEW" sets
                    // only "Created". Any other code sets "Expired". All three outcomes go to the
                    // success callback, so the caller must read the invoice status to decide
                    // whether to poll again.
                    switch (status) {
                        case "EXE":
                            tMoneyCallback.onCheckTMoneyStatusSuccess(getPaymentResponse(tMoneyResponse, result));
                            break;
                        case "NEW":
                            tMoneyResponse.setInvoiceStatus(CLTMoneyStatus.NEW.getDescription());
                            tMoneyCallback.onCheckTMoneyStatusSuccess(tMoneyResponse);
                            break;
                        default:
                            tMoneyResponse.setInvoiceStatus(CLTMoneyStatus.EXPIRED.getDescription());
                            tMoneyCallback.onCheckTMoneyStatusSuccess(tMoneyResponse);
                    }

                }
            }

            // Same mapping as in creation, but routed to the status-check error callback.
            @Override
            public void onFailed(int statusCode) {
                CLErrorResponse error = new CLErrorResponse();
                error.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
                error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));

                tMoneyCallback.onCheckTMoneyStatusError(error);
            }

            // Unauthorized replies clear the session key here too, before reporting
            // UNAUTHORIZED_USER.
            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO result) {
                applicationState.setSessionKey(null);
                CLErrorResponse error = new CLErrorResponse();

                error.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
                error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));

                tMoneyCallback.onCheckTMoneyStatusError(error);
            }
        };

        task.post(applicationState.getJsonHttpUtil(), requestDTO,
                applicationState.getSessionKey(),
                applicationState.getKeyJCE());
    }

    /**
     * Fills the given response from a paid-status reply and returns that same object. Missing
     * optional fields get placeholders: "-" for ids, codes and references, "" for names and card
     * number, and "0" for the discount amount. result must carry both bank setting and transaction
     * detail, because both are dereferenced.
     */
    public final CLTMoneyResponse getPaymentResponse(CLTMoneyResponse tMoneyResponse, JSONServiceDTO result) {
        tMoneyResponse.setInvoiceStatus(CLTMoneyStatus.EXE.getDescription());

        tMoneyResponse.setResponseCode(ResponseCodeStatus.SUCCESS.getCode());
        tMoneyResponse.setMerchant(applicationState.getMerchant());
        tMoneyResponse.setTid(result.getBankSetting().getBankTID());

        JSONTransaction transaction = result.getTransactionDetail();

        tMoneyResponse.setAmount(transaction.getAmountAuthorized());
        // Only null is replaced here, so an empty masked PAN stays empty.
        tMoneyResponse.setCardNo(transaction.getMaskedPAN() != null ? transaction.getMaskedPAN() : "");
        tMoneyResponse.setApprovalCode(transaction.getApprovalCode() != null ? transaction.getApprovalCode() : "-");
        // These fields go through CLStringUtil.isNullOrEmpty before falling back to "-", unlike
        // the plain null checks around them.
        tMoneyResponse.setTraceNo(!CLStringUtil.isNullOrEmpty(transaction.getTraceNo()) ? transaction.getTraceNo() : "-");
        tMoneyResponse.setCardHolderName(transaction.getCardHolderName() != null ? transaction.getCardHolderName() : "");
        tMoneyResponse.setBatchNo(transaction.getBatchNo());
        tMoneyResponse.setTransTime(transaction.getTransactionTime());
        tMoneyResponse.setTransDate(transaction.getTransactionDate());
        // Index 0 is the date and index 1 the time. They replace the raw values set just above, so
        // the caller sees the CLDateUtil pair.
        String[] transactionDate = CLDateUtil.getDisplayTransDate(result);
        tMoneyResponse.setTransDate(transactionDate[0]);
        tMoneyResponse.setTransTime(transactionDate[1]);
        tMoneyResponse.setMid(result.getBankSetting().getBankMID());
        tMoneyResponse.setInvoiceNo(!CLStringUtil.isNullOrEmpty(transaction.getInvoiceNumber()) ? transaction.getInvoiceNumber() : "-");
        tMoneyResponse.setCardType(transaction.getCardType());
        tMoneyResponse.setApplicationLabel(transaction.getApplicationLabel());
        tMoneyResponse.setRefNo(transaction.getRREFNo() != null ? transaction.getRREFNo() : "-");

        tMoneyResponse.setTransDesc(result.getItemDesc());

        tMoneyResponse.setTransactionId(transaction.getTransactionId());
        tMoneyResponse.setHostResponseCode(transaction.getHostResponseCode() != null ? transaction.getHostResponseCode() : "-");
        tMoneyResponse.setMerchantTransactionId(transaction.getMerchantTransactionId() != null ? transaction.getMerchantTransactionId() : "-");
        tMoneyResponse.setApprovedCurrencyCode(transaction.getApprovedCurrencyCode());
        tMoneyResponse.setTransactionType(transaction.getPaymentType());
        tMoneyResponse.setBankName(transaction.getAcquirerBankName() != null ? transaction.getAcquirerBankName() : "-");

        // The status string is parsed as an int, so "1" becomes 1. A non-numeric value throws
        // NumberFormatException inside the success callback, and null leaves the earlier value in
        // place.
        if (transaction.getTransactionStatus() != null)
            tMoneyResponse.setTransactionStatus(Integer.parseInt(transaction.getTransactionStatus()));

        tMoneyResponse.setAIDICC(transaction.getAIDICC());
        tMoneyResponse.setTerminalVerificationResults(transaction.getTerminalVerificationResults());
        tMoneyResponse.setApplicationCryptogram(transaction.getApplicationCryptogram() != null ? transaction.getApplicationCryptogram() : "-");

        tMoneyResponse.setFooterReceiptBank(transaction.getFooterReceiptBank());
        tMoneyResponse.setFooterReceiptMerchant(transaction.getFooterReceiptMerchant());
        tMoneyResponse.setTransactionType(transaction.getPaymentType());
        // The user name is filled from the user id.
        tMoneyResponse.setUserName(applicationState.getUser().getUserId());

        tMoneyResponse.setClientTransactionTimeZone(transaction.getClientTransactionTimeZone());
        tMoneyResponse.setAppBankCode(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getAppBankCode()) ? result.getTransactionDetail().getAppBankCode() : "-");
        tMoneyResponse.setAppBankName(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getAppBankName()) ? result.getTransactionDetail().getAppBankName() : "-");
        tMoneyResponse.setAppBankRefId(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getAppBankRefId()) ? result.getTransactionDetail().getAppBankRefId() : "-");
        tMoneyResponse.setAppDiscountAmount(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getAppDiscountAmount()) ? result.getTransactionDetail().getAppDiscountAmount() : "0");
        tMoneyResponse.setAppLoyaltyName(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getAppLoyaltyName()) ? result.getTransactionDetail().getAppLoyaltyName() : "");
        tMoneyResponse.setAppLoyaltyType(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getAppLoyaltyType()) ? result.getTransactionDetail().getAppLoyaltyType() : "");
        tMoneyResponse.setAppStatus(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getAppStatus()) ? result.getTransactionDetail().getAppStatus() : "");

        tMoneyResponse.setQrCodeContent(!CLStringUtil.isNullOrEmpty(result.getQrCodeContent()) ? result.getQrCodeContent() : "");
        // This invoice number comes from the transaction id, unlike invoiceNo above, which comes
        // from the transaction's invoice number.
        tMoneyResponse.setInvoiceNumber(!CLStringUtil.isNullOrEmpty(result.getTransactionDetail().getTransactionId()) ? result.getTransactionDetail().getTransactionId() : "-");

        tMoneyResponse.setEmailAddress(result.getEmail());
        tMoneyResponse.setHpNo(result.getMobileNo());

        tMoneyResponse.setRememberMobileNo(result.getRememberMobileNo());
        tMoneyResponse.setRememberEmail(result.getRememberEmail());

        // The bank setting is resolved last, through getBankSetting, which also derives the logo
        // fields.
        tMoneyResponse.setBankSetting(getBankSetting(result));

        return tMoneyResponse;
    }

    /**
     * Returns null when the reply has no bank setting. Otherwise it sets the derived logo fields
     * on the object result.getBankSetting() returned and returns it.
     */
    public final CLBankSetting getBankSetting(JSONServiceDTO result) {
        CLBankSetting bankSetting = null;

        if (result.getBankSetting() != null) {
            bankSetting = result.getBankSetting();

            // Looks up the logo name as a drawable in this app's package; Resources.getIdentifier
            // returns 0 when no drawable has that name.
            bankSetting.setbLogo(applicationState
                    .getCurrentContext()
                    .getResources()
                    .getIdentifier(
                            result.getBankSetting().getBankLogo(),
                            "drawable",
                            applicationState
                                    .getCurrentContext()
                                    .getPackageName()));

            // The print logo becomes a file name, so "logo_a" becomes "logo_a.png"; a null name
            // gives "null.png" through string concatenation.
            bankSetting
                    .setbLForPrint(result.getBankSetting().getBankLogoForPrint()
                            + ".png");

            bankSetting.setBankCode(result.getBankSetting().getBankCode());
        }
        return bankSetting;
    }

    /**
     * Cancels the invoice named by the response's transaction id. It updates that response and
     * reports through onCancelTMoneySuccess or onCancelTMoneyError.
     */
    public void doCancelInvoice(final CLTMoneyResponse tMoneyResponse) {
        String hostURL = applicationState.getPropertyHolder().getHostUrl();
        final JSONServiceDTO requestDTO = new JSONServiceDTO();
        requestDTO.setUserID(applicationState.getUser().getUserId());
        requestDTO.setTransactionID(tMoneyResponse.getTransactionId());
        requestDTO.setServiceName(ServiceName.DIMO_CANCEL_INVOICE.name());

        CLRequestObjectTask<JSONServiceDTO> task = new CLRequestObjectTask<JSONServiceDTO>(hostURL) {
            @Override
            public void onSuccess(JSONServiceDTO result) {
                // When error response received
                if (result.getError() != null) {
                    CLErrorResponse error = new CLErrorResponse();
                    error.setErrorCode(result.getError().getCode());
                    error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                            CLErrorStatus.getErrorMessageByCode(result.getError().getCode())
                    ));
                    error.setHttpStatusCode(HttpURLConnection.HTTP_OK);

                    tMoneyCallback.onCancelTMoneyError(error);
                } else {
                    // Unlike create and check, this success path leaves the session key unchanged.
                    String transactionStatus;

                    // The stored status is the server's raw transaction status, not a
                    // CLTMoneyStatus description. Without detail it falls back to the constant
                    // name "NOT_ACCEPTED", not to "Not accepted".
                    if (result.getTransactionDetail() != null) {
                        transactionStatus = result.getTransactionDetail().getTransactionStatus();
                    } else {
                        transactionStatus = CLTMoneyStatus.NOT_ACCEPTED.name();
                    }

                    tMoneyResponse.setInvoiceStatus(transactionStatus);

                    tMoneyCallback.onCancelTMoneySuccess(tMoneyResponse);
                }
            }

            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO result) {
                // Unauthorized replies clear the session key before reporting UNAUTHORIZED_USER to
                // the cancel error callback.
                applicationState.setSessionKey(null);
                CLErrorResponse error = new CLErrorResponse();

                error.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
                error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));

                tMoneyCallback.onCancelTMoneyError(error);
            }

            @Override
            public void onFailed(int statusCode) {
                CLErrorResponse error = new CLErrorResponse();
                error.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
                error.setErrorMessage(applicationState.getCurrentContext().getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())
                ));

                tMoneyCallback.onCancelTMoneyError(error);
            }
        };

        task.post(applicationState.getJsonHttpUtil(), requestDTO,
                applicationState.getSessionKey(),
                applicationState.getKeyJCE());
    }
}
