/*
 * Checks the receipt contacts on a payment result and, when they pass, hands the payment to the
 * presenter to send a receipt, reporting every outcome to the caller's service callback.
 * doSendReceipt first runs isPaymentValid, which rejects a null payment, a payment with no
 * contact, a transaction status outside four accepted ones or a malformed first contact. It then
 * splits on transaction type: cash, QR, TCASH_QR and DIMOPAY payments may only get email receipts,
 * while other types may get email, SMS or both. The presenter later reports the server result back
 * through this class's callback methods, which pass it on unchanged.
 */
package com.prirerio.android.sdk.sendreceipt;

import android.content.Context;
import android.util.Patterns;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.util.CLStringUtil;

import static com.prirerio.android.sdk.service.CLErrorStatus.EMAIL_FORMAT_AND_PHONE_NOT_VALID;
import static com.prirerio.android.sdk.service.CLErrorStatus.EMAIL_FORMAT_NOT_VALID;
import static com.prirerio.android.sdk.service.CLErrorStatus.EMAIL_OR_PHONE_REQUIRED;
import static com.prirerio.android.sdk.service.CLErrorStatus.ONLY_SEND_EMAIL_BUT_EMAIL_EMPTY;
import static com.prirerio.android.sdk.service.CLErrorStatus.ONLY_SEND_EMAIL_BUT_EMAIL_NOT_VALID;
import static com.prirerio.android.sdk.service.CLErrorStatus.PAYMENT_DATA_REQUIRED;
import static com.prirerio.android.sdk.service.CLErrorStatus.PAYMENT_STATUS_NOT_VALID;
import static com.prirerio.android.sdk.service.CLErrorStatus.PHONE_NOT_VALID;
import static com.prirerio.android.sdk.service.CLErrorStatus.getErrorMessageByCode;

public class CLSendReceiptHandler extends CLBaseRequestHandler implements CLSendReceiptHandlerCallback, ICLSendReceiptHandler {

    /**
     * Caller-supplied receiver for every success and error this handler produces, both from local
     * checks and from the presenter's server result.
     */
    public ICLSendReceiptService sendReceiptService;

    /**
     * Built in the constructor with this handler as its callback, so server results come back
     * through onSendReceiptSuccess and onSendReceiptError below.
     */
    public CLSendReceiptPresenter sendReceiptPresenter;

    /**
     * Replaced with a new object each time a partial-success notice is sent, so it holds only the
     * latest such notice.
     */
    public CLSendReceiptResponse sendReceiptResponse;

    public CLSendReceiptHandler(final Context context, final ICLSendReceiptService sendReceiptService) {
        super(context);
        this.sendReceiptService = sendReceiptService;
        // Uses the inherited applicationState and this handler, so the presenter reads session and
        // host data from the same state and reports its results here.
        this.sendReceiptPresenter = new CLSendReceiptPresenter(applicationState, this);
    }

    /**
     * The && short-circuits, so the base class check isRequestValid runs only after the payment
     * passes; when either check fails nothing is sent, and isPaymentValid has already reported its
     * own error. Each branch below either reports one error and stops, or calls the presenter
     * once, sometimes after an immediate success notice that tells the caller one channel was
     * dropped.
     */
    @Override
    public void doSendReceipt(CLPaymentResponse paymentResponse) {
        if (isPaymentValid(paymentResponse) && isRequestValid()) {

            // Types other than the four listed may get both email and SMS receipts; the else
            // branch handles the four types that are limited to email.
            if(paymentResponse.getTransactionType() != TransactionType.CASH && paymentResponse.getTransactionType() != TransactionType.QR && paymentResponse.getTransactionType() != TransactionType.TCASH_QR && paymentResponse.getTransactionType() != TransactionType.DIMOPAY ) {

                // Both contacts are present, so each is checked against the Android patterns and
                // the four combinations are handled in turn.
                if (!CLStringUtil.isNullOrEmpty(paymentResponse.getEmailAddress()) && !CLStringUtil.isNullOrEmpty(paymentResponse.getHpNo())) {
                    if(!isEmailValid(paymentResponse.getEmailAddress()) && isPhoneValid(paymentResponse.getHpNo())){

                        // CASE : user send both email and phone number, but only phone number which it's valid
                        sendReceiptResponse = new CLSendReceiptResponse();

                        // set the message and change the isSuccess to true
                        sendReceiptResponse.setMessage(context.getString(R.string.email_not_valid_only_sms_receipt));
                        // success=true here means a receipt will still go out by SMS; the caller
                        // gets this notice before the request starts and later gets the server's
                        // own result as well.
                        sendReceiptResponse.setSuccess(true);

                        sendReceiptService.onSendReceiptSuccess(sendReceiptResponse);

                        // The email is left in the payment and goes to the server as given.
                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                    else if(isEmailValid(paymentResponse.getEmailAddress()) && !isPhoneValid(paymentResponse.getHpNo())){

                        // CASE : user send both email and phone number, but only email which it's valid
                        sendReceiptResponse = new CLSendReceiptResponse();

                        // set the message and change the isSuccess to true
                        sendReceiptResponse.setMessage(context.getString(R.string.phone_not_valid_only_email_receipt));
                        sendReceiptResponse.setSuccess(true);

                        sendReceiptService.onSendReceiptSuccess(sendReceiptResponse);

                        paymentResponse.setHpNo(null);
                        paymentResponse.setHPChecked(false);
                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                    else if (!isEmailValid(paymentResponse.getEmailAddress()) && !isPhoneValid(paymentResponse.getHpNo())){

                        // CASE : user send both email and phone number, but both not valid
                        CLErrorResponse errorResponse = new CLErrorResponse();
                        // Neither contact passes, so nothing is sent and one combined error code
                        // is reported.
                        errorResponse.setErrorCode(EMAIL_FORMAT_AND_PHONE_NOT_VALID.getCode());
                        errorResponse.setErrorMessage(applicationState
                                .getCurrentContext()
                                .getResources()
                                .getString(getErrorMessageByCode(EMAIL_FORMAT_AND_PHONE_NOT_VALID.getCode())));

                        sendReceiptService.onSendReceiptError(errorResponse);

                    }
                    else{

                        // CASE : user send both email and phone number, but both valid
                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                } else if (!CLStringUtil.isNullOrEmpty(paymentResponse.getEmailAddress()) && CLStringUtil.isNullOrEmpty(paymentResponse.getHpNo())) {
                    // Only the email is present here, the phone being null or empty.
                    if(!isEmailValid(paymentResponse.getEmailAddress())){

                        // CASE : user only send email, but email not valid
                        CLErrorResponse errorResponse = new CLErrorResponse();
                        errorResponse.setErrorCode(EMAIL_FORMAT_NOT_VALID.getCode());
                        errorResponse.setErrorMessage(applicationState
                                .getCurrentContext()
                                .getResources()
                                .getString(getErrorMessageByCode(EMAIL_FORMAT_NOT_VALID.getCode())));

                        sendReceiptService.onSendReceiptError(errorResponse);

                    }
                    else{

                        // CASE : user only send email and it's valid
                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                } else if (CLStringUtil.isNullOrEmpty(paymentResponse.getEmailAddress()) && !CLStringUtil.isNullOrEmpty(paymentResponse.getHpNo())){
                    // Only the phone is present, so Patterns.PHONE alone decides whether an SMS
                    // receipt can go out.
                    if(!isPhoneValid(paymentResponse.getHpNo())){

                        // CASE : user only send phone number, but phone number is not valid
                        CLErrorResponse errorResponse = new CLErrorResponse();
                        errorResponse.setErrorCode(PHONE_NOT_VALID.getCode());
                        errorResponse.setErrorMessage(applicationState
                                .getCurrentContext()
                                .getResources()
                                .getString(getErrorMessageByCode(PHONE_NOT_VALID.getCode())));

                        sendReceiptService.onSendReceiptError(errorResponse);

                    }
                    else{

                        // CASE : user only send phone number and it's valid
                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                }
            } else {
                // For these email-only types a phone number never reaches the server in this
                // branch, whatever its validity.
                if (!CLStringUtil.isNullOrEmpty(paymentResponse.getEmailAddress()) && !CLStringUtil.isNullOrEmpty(paymentResponse.getHpNo())) {
                    // Valid email with a bad phone: the caller is told that only an email receipt
                    // goes out, and then the phone is dropped.
                    if(isEmailValid(paymentResponse.getEmailAddress()) && !isPhoneValid(paymentResponse.getHpNo())){

                        // CASE : user send both email and phone number, but only email which it's valid
                        sendReceiptResponse = new CLSendReceiptResponse();

                        // set the message and change the isSuccess to true
                        sendReceiptResponse.setMessage(context.getString(R.string.receipt_only_email));
                        sendReceiptResponse.setSuccess(true);

                        sendReceiptService.onSendReceiptSuccess(sendReceiptResponse);

                        paymentResponse.setHpNo(null);
                        paymentResponse.setHPChecked(false);

                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                    else if(!isEmailValid(paymentResponse.getEmailAddress()) && isPhoneValid(paymentResponse.getHpNo())){

                        // CASE : user send both email and phone number, but only phone number which it's valid
                        CLErrorResponse errorResponse = new CLErrorResponse();
                        // A valid phone does not help here because SMS is not offered for these
                        // types, so the error is the email one.
                        errorResponse.setErrorCode(ONLY_SEND_EMAIL_BUT_EMAIL_NOT_VALID.getCode());
                        errorResponse.setErrorMessage(applicationState
                                .getCurrentContext()
                                .getResources()
                                .getString(getErrorMessageByCode(ONLY_SEND_EMAIL_BUT_EMAIL_NOT_VALID.getCode())));

                        sendReceiptService.onSendReceiptError(errorResponse);

                    }
                    else if (!isEmailValid(paymentResponse.getEmailAddress()) && !isPhoneValid(paymentResponse.getHpNo())){

                        // CASE : user send both email and phone number, but both not valid
                        CLErrorResponse errorResponse = new CLErrorResponse();
                        // Same code as the previous case, since only the email matters for these
                        // types.
                        errorResponse.setErrorCode(ONLY_SEND_EMAIL_BUT_EMAIL_NOT_VALID.getCode());
                        errorResponse.setErrorMessage(applicationState
                                .getCurrentContext()
                                .getResources()
                                .getString(getErrorMessageByCode(ONLY_SEND_EMAIL_BUT_EMAIL_NOT_VALID.getCode())));

                        sendReceiptService.onSendReceiptError(errorResponse);

                    }
                    else{

                        // CASE : user send both email and phone number and both valid, set phone number to be null since only email receipt is sent
                        paymentResponse.setHpNo(null);
                        // Both contacts are valid, yet the phone is still cleared, and unlike the
                        // valid-email, bad-phone case no notice is sent first.
                        paymentResponse.setHPChecked(false);

                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                }else if (!CLStringUtil.isNullOrEmpty(paymentResponse.getEmailAddress()) && CLStringUtil.isNullOrEmpty(paymentResponse.getHpNo())) {

                    if(isEmailValid(paymentResponse.getEmailAddress())){

                        // A lone valid email still triggers a receipt_only_email notice before the
                        // request.
                        sendReceiptResponse = new CLSendReceiptResponse();

                        // set the message and change the isSuccess to true
                        sendReceiptResponse.setMessage(context.getString(R.string.receipt_only_email));
                        sendReceiptResponse.setSuccess(true);

                        sendReceiptService.onSendReceiptSuccess(sendReceiptResponse);

                        // The phone is already null or empty here; clearing it also resets the
                        // remember-phone flag sent to the server.
                        paymentResponse.setHpNo(null);
                        paymentResponse.setHPChecked(false);

                        sendReceiptPresenter.doSendReceipt(paymentResponse);

                    }
                    else{
                        // CASE : user only send email, but email not valid
                        CLErrorResponse errorResponse = new CLErrorResponse();
                        errorResponse.setErrorCode(EMAIL_FORMAT_NOT_VALID.getCode());
                        errorResponse.setErrorMessage(applicationState
                                .getCurrentContext()
                                .getResources()
                                .getString(getErrorMessageByCode(EMAIL_FORMAT_NOT_VALID.getCode())));

                        sendReceiptService.onSendReceiptError(errorResponse);
                    }
                } else if (CLStringUtil.isNullOrEmpty(paymentResponse.getEmailAddress()) && !CLStringUtil.isNullOrEmpty(paymentResponse.getHpNo())){

                    // CASE : user only send phone number, but only email receipt is allowed
                    CLErrorResponse errorResponse = new CLErrorResponse();
                    // A phone alone cannot be used for these types, so the request is refused with
                    // the email-empty code.
                    errorResponse.setErrorCode(ONLY_SEND_EMAIL_BUT_EMAIL_EMPTY.getCode());
                    errorResponse.setErrorMessage(applicationState
                            .getCurrentContext()
                            .getResources()
                            .getString(getErrorMessageByCode(ONLY_SEND_EMAIL_BUT_EMAIL_EMPTY.getCode())));

                    sendReceiptService.onSendReceiptError(errorResponse);

                }
            }
        }
    }

    @Override
    public void onHandleSessionNotValid() {
        // Both base-class hooks pass a response built by the base class straight to the caller,
        // without going through the presenter.
        sendReceiptService.onSendReceiptError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        sendReceiptService.onSendReceiptError(noNetworkResponse());
    }

    /**
     * Returns true only when the payment can go ahead; every false path has already sent exactly
     * one error to the caller, so callers must not report it again. Checks run in order: null
     * payment, no contact at all, transaction status, then the format of the first non-empty
     * contact. Example: email "bad" with phone "0812345678" fails on the email and the phone is
     * never checked, while a valid email returns true without looking at the phone.
     */
    private boolean isPaymentValid(final CLPaymentResponse response) {

        if (response == null) {
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(PAYMENT_DATA_REQUIRED.getCode());
            errorResponse.setErrorMessage(applicationState
                    .getCurrentContext()
                    .getResources()
                    .getString(getErrorMessageByCode(PAYMENT_DATA_REQUIRED.getCode())));

            sendReceiptService.onSendReceiptError(errorResponse);
        } else if (CLStringUtil.isNullOrEmpty(response.getEmailAddress()) && CLStringUtil.isNullOrEmpty(response.getHpNo())) {
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(EMAIL_OR_PHONE_REQUIRED.getCode());
            errorResponse.setErrorMessage(applicationState
                    .getCurrentContext()
                    .getResources()
                    .getString(getErrorMessageByCode(EMAIL_OR_PHONE_REQUIRED.getCode())));

            sendReceiptService.onSendReceiptError(errorResponse);
        } else if (!(response.getTransactionStatus() == ApprovalStatus.APPROVED.getCode()
                || response.getTransactionStatus() == ApprovalStatus.PENDING_TC_ADVICE.getCode()
                || response.getTransactionStatus() == ApprovalStatus.SETTLED.getCode()
                || response.getTransactionStatus() == ApprovalStatus.VOIDED.getCode())) {
            CLErrorResponse errorResponse = new CLErrorResponse();
            errorResponse.setErrorCode(PAYMENT_STATUS_NOT_VALID.getCode());
            errorResponse.setErrorMessage(applicationState
                    .getCurrentContext()
                    .getResources()
                    .getString(getErrorMessageByCode(PAYMENT_STATUS_NOT_VALID.getCode())));

            sendReceiptService.onSendReceiptError(errorResponse);
        } else {
            // When both contacts are present the email wins: only it is checked here, and a valid
            // one returns at once.
            if (!CLStringUtil.isNullOrEmpty(response.getEmailAddress())) {
                if (!isEmailValid(response.getEmailAddress())) {
                    CLErrorResponse errorResponse = new CLErrorResponse();
                    errorResponse.setErrorCode(EMAIL_FORMAT_NOT_VALID.getCode());
                    errorResponse.setErrorMessage(applicationState
                            .getCurrentContext()
                            .getResources()
                            .getString(getErrorMessageByCode(EMAIL_FORMAT_NOT_VALID.getCode())));

                    sendReceiptService.onSendReceiptError(errorResponse);
                } else{
                    return true;
                }
            } else if (!CLStringUtil.isNullOrEmpty(response.getHpNo())) {

                // Reached only when the email is null or empty, so the phone is the only contact.
                if(!isPhoneValid(response.getHpNo())){
                    CLErrorResponse errorResponse = new CLErrorResponse();
                    errorResponse.setErrorCode(PHONE_NOT_VALID.getCode());
                    errorResponse.setErrorMessage(applicationState
                            .getCurrentContext()
                            .getResources()
                            .getString(getErrorMessageByCode(PHONE_NOT_VALID.getCode())));

                    sendReceiptService.onSendReceiptError(errorResponse);
                } else{
                    return true;
                }
            }
        }
        return false;
    }

    //email validation
    private boolean isEmailValid(final String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Android's built-in phone pattern checks only the shape of the string, not whether the number
     * exists.
     */
    private boolean isPhoneValid(final String phone){
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Called by the presenter with the server's result, which goes to the caller unchanged.
     */
    @Override
    public void onSendReceiptSuccess(CLSendReceiptResponse response) {
        sendReceiptService.onSendReceiptSuccess(response);
    }

    @Override
    public void onSendReceiptError(CLErrorResponse response) {
        sendReceiptService.onSendReceiptError(response);
    }
}
