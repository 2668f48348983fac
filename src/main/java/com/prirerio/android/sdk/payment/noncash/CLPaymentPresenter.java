/*
 * Ties one card payment together for CLPaymentHandler. It calls out to the reader handler, the
 * printer handler, the failed-payment store and short-lived presenters, and takes every answer
 * back through the interfaces it implements. State passes between events in fields: doStartNonCash
 * sets payment, the reader's onInitPayment stores card data, INIT_PAYMENT's answer fills
 * initPaymentResult, and START_PAYMENT's answer fills paymentResponse for the later steps.
 * callback must be set through doInitReaderConnection or doInitPrinterConnection before any event
 * arrives. pendingPayment and ended carry state across a request and its answers, so one presenter
 * serves one payment at a time.
 */
package com.prirerio.android.sdk.payment.noncash;

import android.app.Activity;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLCardProcessingMode;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.checkcompanion.CLCheckCompanionHandler;
import com.prirerio.android.sdk.checkcompanion.CLCompanionResponse;
import com.prirerio.android.sdk.checkcompanion.ICLCheckCompanionService;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanionHandler;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.companion.reader.ICLReaderHandler;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.initpayment.CLInitPaymentPresenter;
import com.prirerio.android.sdk.payment.reversal.CLReversalBeforePaymentPresenter;
import com.prirerio.android.sdk.payment.reversal.CLReversalPaymentPresenter;
import com.prirerio.android.sdk.printing.CLPrinterHandler;
import com.prirerio.android.sdk.printing.ICLPrinterService;
import com.prirerio.android.sdk.service.CLErrorStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a card payment: the reader reads the card, INIT_PAYMENT opens the transaction, a pending
 * reversal row is kept while START_PAYMENT is out, the reader finishes with the host's answer,
 * then the signature and TC advice. Rows left from a payment whose answer never came are reversed
 * before the next payment.
 */
public class CLPaymentPresenter extends CLBasePresenter implements ICLPaymentPresenter, ICLPaymentFlow,
        CLPaymentServiceCallback, ICLReaderConnection, ICLPrinterService, ICLCheckCompanionService,
        CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> {

    /**
     * Used for string lookup and to build the reader, printer and companion-check handlers and the
     * failed-payment store.
     */
    public Activity activity;
    /**
     * Null until doInitReaderConnection or doInitPrinterConnection sets it, so any reader or
     * printer event arriving earlier would throw a NullPointerException.
     */
    public CLPaymentHandlerCallback callback;
    public ICLReaderHandler readerHandler;
    public CLPrinterHandler printerHandler;
    /**
     * Store of the pending reversal rows that doStartPayment creates and the reversal paths
     * delete.
     */
    public CLPaymentFailedModel paymentFailedModel;
    /**
     * Replaced by doStartNonCash and again by onInitPayment with the payment the reader hands
     * back.
     */
    public CLPayment payment;
    /**
     * The reader's card data, sent as the request container in both INIT_PAYMENT and
     * START_PAYMENT.
     */
    public String readerResponse;
    /**
     * True for a dipped card, which makes START_PAYMENT's security type EMV instead of MSR.
     */
    public boolean isDip;
    /**
     * The host's INIT_PAYMENT answer; its request and transaction IDs feed START_PAYMENT and the
     * pending row.
     */
    public JSONServiceDTO initPaymentResult;
    /**
     * Whichever row is in play: the new START_PAYMENT row, or an old row being reversed before a
     * payment. Every delete acts on the one assigned last.
     */
    public CLPaymentFailed pendingPayment;
    /**
     * Set only when START_PAYMENT answers; the signature, TC advice and finish steps all read it,
     * so they must not run before that answer.
     */
    public CLPaymentResponse paymentResponse;
    /** The payment's failure is reported: what the reader says of it after that is not. */
    public boolean ended;

    /**
     * The reader handler gets this presenter as its flow listener, so card events come back to the
     * methods below.
     */
    public CLPaymentPresenter(Activity activity, ICLApplicationState applicationState) {
        super(applicationState);
        this.activity = activity;
        readerHandler = new CLReaderCompanionHandler(activity, this);
        printerHandler = new CLPrinterHandler(activity);
        paymentFailedModel = new CLPaymentFailedModel(activity);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * Falls back to the status's default text when the message is null; for example,
     * error(NO_PRINTER_PAIRED, null) pairs that status's code with its default string.
     */
    private CLErrorResponse error(CLErrorStatus status, String message) {
        return new CLErrorResponse(status.getCode(), message != null ? message : text(status.getDefaultMessage()));
    }

    /**
     * Fetched from the application state on every call, so connected, serial and message updates
     * land on whatever companion it currently holds.
     */
    private CLReaderCompanion reader() {
        return applicationState.getReaderCompanion();
    }

    //<editor-fold desc="Reader and printer">
    @Override
    public void doInitReaderConnection(CLPaymentHandlerCallback callback, CLReaderCompanion readerCompanion) {
        this.callback = callback;
        // A reader with a printer reports on both from the start, so the printer listens first.
        if (readerCompanion.isHybrid()) {
            printerHandler.doInitPrinterConnection(this);
        }
        readerHandler.doInitReaderConnection(this, readerCompanion);
    }

    @Override
    public void doCloseReaderConnection(CLReaderCompanion readerCompanion) {
        readerHandler.doCloseReaderConnection(readerCompanion);
    }

    @Override
    public void doUnregisterReceiver(CLReaderCompanion readerCompanion) {
        readerHandler.onUnRegisterReceiver(readerCompanion);
    }

    @Override
    public void doCheckReaderCompanion() {
        // A new checker is built on each call; its answer returns through onCompanionSuccess or
        // onCompanionError.
        new CLCheckCompanionHandler(activity, this).doCheckCompanion(reader());
    }

    @Override
    public void onCompanionSuccess(CLCompanionResponse response) {
        reader().setMessage(response.getMessage());
        callback.onReaderSuccess(reader());
    }

    @Override
    public void onCompanionError(CLErrorResponse response) {
        callback.onReaderError(response);
    }

    @Override
    public void doCheckPrinterCompanion() {
        CLPrinterCompanion printer = applicationState.getPrinterCompanion();
        // Only the printer's presence is checked here, not its link.
        if (printer == null) {
            callback.onPrinterError(error(CLErrorStatus.NO_PRINTER_PAIRED, null));
        } else {
            callback.onPrinterSuccess(printer);
        }
    }

    @Override
    public void doInitPrinterConnection(CLPaymentHandlerCallback callback) {
        this.callback = callback;
        printerHandler.doInitPrinterConnection(this);
    }

    @Override
    public void doUnregisterPrinterReceiver() {
        // Unregistering closes the printer link, just as doClosePrinterConnection does.
        printerHandler.doClosePrinterConnection();
    }

    @Override
    public void doClosePrinterConnection(CLPrinterCompanion printerCompanion) {
        printerHandler.doClosePrinterConnection();
    }

    @Override
    public void doPrint(CLPaymentResponse clPaymentResponse) {
        printerHandler.doPrint(clPaymentResponse);
    }

    @Override
    public void doPrintFreeText(ArrayList<CLPrintObject> printObject) {
        printerHandler.doPrintFreeText(printObject);
    }

    @Override
    public void onPrintingSuccess(CLPrinterCompanion printerCompanion) {
        callback.onPrinterSuccess(printerCompanion);
    }

    @Override
    public void onPrintingError(CLErrorResponse error) {
        callback.onPrinterError(error);
    }

    @Override
    public void onReaderConnecting(CLReaderCompanion readerCompanion) {
        // Connecting is reported as a reader success, like connected, but the companion is not
        // marked connected.
        callback.onReaderSuccess(readerCompanion);
    }

    @Override
    public void onReaderConnected(CLReaderCompanion readerCompanion) {
        reader().setConnected(true);
        callback.onReaderSuccess(readerCompanion);
    }

    @Override
    public void onReaderDisconnected(CLReaderCompanion readerCompanion, boolean isManualClose) {
        reader().setConnected(false);
        // The message comes from the companion passed in; when it is null, the status's default
        // text is used.
        callback.onReaderError(error(CLErrorStatus.READER_DISCONNECTED, readerCompanion.getMessage()));
    }

    @Override
    public void onConnectionError(String message) {
        reader().setConnected(false);
        callback.onReaderError(error(CLErrorStatus.READER_DISCONNECTED, message));
    }

    /**
     * The reader is identified: payments may start.
     */
    @Override
    public void onGetSerialNumberSucceeded(String serialNumber) {
        reader().setSerialNumber(serialNumber);
        reader().setConnected(true);
        // Overwrites whatever message the companion held, so the caller sees the connected text.
        reader().setMessage(text(R.string.reader_connected));
        callback.onReaderSuccess(reader());
    }

    @Override
    public void onGetSerialNumberFailed(String message) {
        // A failed lookup leaves the connected flag unchanged and reports the wait-connection
        // status.
        callback.onReaderError(error(CLErrorStatus.READER_WAIT_CONNECTION, message));
    }

    @Override
    public void onNoReaderPaired(CLReaderCompanion readerCompanion) {
        callback.onReaderError(error(CLErrorStatus.READER_REQUIRED, readerCompanion.getMessage()));
    }
    //</editor-fold>

    //<editor-fold desc="Card payment">
    /**
     * Reverses what an earlier payment of this user left pending, then reads the card.
     */
    @Override
    public void doStartNonCash(CLReaderCompanion readerCompanion, CLPayment payment) {
        // Kept because each successful reversal calls this method again with the same payment.
        this.payment = payment;
        // Cleared for each payment so that onTransactionErrorByInteraction can report one error
        // for it.
        ended = false;
        // For example, two leftover rows mean two rounds of reversing the first row, deleting it
        // and checking again before the card is read.
        if (doCheckReversalBeforePayment(applicationState.getUser().getUserId(), paymentFailedModel, payment).isEmpty()) {
            readerHandler.onStartNonCashTransactionFlow(readerCompanion.getDeviceTypeEnum(), payment);
        } else {
            doReversalBeforePayment(paymentFailedModel);
        }
    }

    @Override
    public List<CLPaymentFailed> doCheckReversalBeforePayment(String username, CLPaymentFailedModel model, CLPayment payment) {
        List<CLPaymentFailed> pending = new ArrayList<>();
        for (CLPaymentFailed failed : model.readAll()) {
            if (username.equals(failed.getMobileUser())
                    && CLPaymentFailedModel.FailedTransactionType.PAYMENT.name().equals(failed.getTransactionType())) {
                pending.add(failed);
            }
        }
        return pending;
    }

    @Override
    public void doReversalBeforePayment(CLPaymentFailedModel paymentFailedModel) {
        // The list is recomputed and its first row taken, so this must only run when the list is
        // non-empty, or get(0) throws.
        pendingPayment = doCheckReversalBeforePayment(applicationState.getUser().getUserId(), paymentFailedModel, payment).get(0);
        pendingPayment.setReversalMode("S");
        new CLReversalBeforePaymentPresenter(applicationState, this).doReversalBeforePayment(pendingPayment);
    }

    @Override
    public void onReversalBeforePaymentSuccess(JSONServiceDTO response) {
        // Deleting before restarting is what lets the next check move on to the following row or
        // to the card read.
        paymentFailedModel.delete(pendingPayment);
        doStartNonCash(reader(), payment);
    }

    @Override
    public void onReversalBeforePaymentError(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // An already-reversed answer counts as success, so the row is dropped and the payment
        // carries on.
        if (response.getError().getCode() == CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()) {
            onReversalBeforePaymentSuccess(response);
        } else {
            // Any other error stops the payment and the row stays stored; the unauthorized and
            // unanswered cases below do the same.
            callback.onPaymentError(new CLErrorResponse(response.getError().getCode(), response.getError().getMessage()), null);
        }
    }

    @Override
    public void onReversalBeforePaymentUnauthorized(CLPaymentResponse paymentResponse) {
        callback.onPaymentError(error(CLErrorStatus.UNAUTHORIZED_USER, paymentResponse.getMessage()), null);
    }

    @Override
    public void onReversalBeforePaymentFailure(CLPaymentResponse paymentResponse) {
        callback.onPaymentError(error(CLErrorStatus.REQUEST_FAILED, paymentResponse.getMessage()), null);
    }

    @Override
    public void onInitPayment(String readerResponse, boolean isDip, CLPayment payment) {
        // Stored for START_PAYMENT, which resends the same card data and picks EMV or MSR from
        // isDip.
        this.readerResponse = readerResponse;
        this.isDip = isDip;
        this.payment = payment;
        doInitPayment(payment);
    }

    @Override
    public void doInitPayment(CLPayment payment) {
        // Answers arrive at onInitPaymentSuccess, or at onInitPaymentError and the methods that
        // forward to it.
        new CLInitPaymentPresenter(applicationState, this).doInitPayment(payment, readerResponse);
    }

    @Override
    public void onInitPaymentSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // Kept for doStartPayment and for a cancelled transfer.
        initPaymentResult = response;
        // A mini-ATM transfer pauses so the user can confirm the host's transfer details;
        // doStartDebitTransfer or doCancelDebitTransfer resumes it.
        if (payment.getTransactionType() == TransactionType.MINIATM_TRANSFER) {
            paymentResponse.setTransferDetail(response.getTransferDetail());
            callback.onConfirmDebitTransfer(paymentResponse);
        } else {
            doStartPayment();
        }
    }

    @Override
    public void doStartDebitTransfer(CLPaymentResponse lastPayment) {
        // Copies the confirmed details into the payment so START_PAYMENT carries them.
        payment.setTransferDetail(lastPayment.getTransferDetail());
        doStartPayment();
    }

    @Override
    public void doCancelDebitTransfer() {
        // No pending row exists at this point, because doStartPayment has not run.
        readerHandler.doProceedTransactionFailed(reader(), initPaymentResult);
    }

    /**
     * Keeps a pending row while START_PAYMENT is out, so a payment whose answer never comes is
     * reversed.
     */
    private void doStartPayment() {
        // The row is written before the request goes out, so a lost answer still leaves a row to
        // reverse.
        pendingPayment = new CLPaymentFailed();
        pendingPayment.setMobileUser(applicationState.getUser().getUserId());
        pendingPayment.setTransactionId(String.valueOf(initPaymentResult.getTransactionRequestID()));
        pendingPayment.setReversalMode("S");
        pendingPayment.setBillID(payment.getBillID());
        pendingPayment.setMerchantTransactionID(payment.getMerchantTransactionID());
        // Keeps the id the store returns, cast to int, on the row.
        pendingPayment.id = (int) paymentFailedModel.create(pendingPayment);

        JSONServiceDTO dto = new JSONServiceDTO();
        CLCardProcessingMode mode = payment.getCardProcessingMode();
        // Local and international modes have their own service names; any other mode, including
        // null, uses plain START_PAYMENT.
        dto.setServiceName((mode == CLCardProcessingMode.LOCAL_CARD ? ServiceName.START_PAYMENT_LOCAL
                : mode == CLCardProcessingMode.INTERNATIONAL_CARD ? ServiceName.START_PAYMENT_INTERNATIONAL
                : ServiceName.START_PAYMENT).name());
        dto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        dto.setUserID(applicationState.getUser().getUserId());
        dto.setReaderSerialNo(payment.getReaderCompanion().getSerialNumber());
        dto.setDeviceTypeEnum(payment.getReaderCompanion().getDeviceTypeEnum());
        dto.setTransactionRequestID(initPaymentResult.getTransactionRequestID());
        dto.setTransactionID(initPaymentResult.getTransactionID());
        dto.setRequestContainer(readerResponse);
        dto.setSecurityType(isDip ? JSONServiceDTO.SECURITY_TYPE.EMV : JSONServiceDTO.SECURITY_TYPE.MSR);
        dto.setVerificationMode(payment.getVerificationMode());
        dto.setTransactionType(payment.getTransactionType());
        dto.setTotalAmount(payment.getAmount());
        dto.setItemDesc(payment.getDescription());
        dto.setItemImage(payment.getItemImage());
        dto.setMerchantTransactionID(payment.getMerchantTransactionID());
        dto.setBillID(payment.getBillID());
        dto.setTransferDetail(payment.getTransferDetail());
        dto.setClientTransactionTimeZone(payment.getClientTimeZone());
        // Coordinates are sent only when a fix exists; altitude goes as given, so a fix without
        // altitude sends "0.0".
        if (payment.getLocationModel() != null && payment.getLocationModel().getLocation() != null) {
            dto.setLatitude(String.valueOf(payment.getLocationModel().getLocation().getLatitude()));
            dto.setLongitude(String.valueOf(payment.getLocationModel().getLocation().getLongitude()));
            dto.setAltitude(String.valueOf(payment.getLocationModel().getLocation().getAltitude()));
        }
        // Answers come back to onServiceSuccess, onServiceError, onServiceUnauthorized or
        // onServiceFailed.
        new CLPaymentModel(this).doStartPayment(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(),
                applicationState.getPropertyHolder().getHostUrl(), dto, applicationState.getKeyJCE(), dto.getServiceName());
    }

    /**
     * START_PAYMENT approved: the reader finishes the card with the host's answer.
     */
    @Override
    public void onServiceSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // Any answer, approval included, means no reversal is needed, so the row goes first.
        paymentFailedModel.delete(pendingPayment);
        updateSession(response);
        paymentResponse.setBankSetting(response.getBankSetting());
        paymentResponse.setMerchant(applicationState.getMerchant());
        paymentResponse.setMessage(text(R.string.init_payment_success));
        // Kept for the signature, TC advice and finish steps that the reader's next events
        // trigger.
        this.paymentResponse = paymentResponse;
        readerHandler.onProceedTransactionSuccess(reader(), response);
    }

    /**
     * START_PAYMENT declined: the reader tells the card, and the host's decline is reported.
     */
    @Override
    public void onServiceError(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // A decline is also an answer, so the row is removed. ended is set before the reader is
        // told, so any error report the reader then makes is dropped.
        paymentFailedModel.delete(pendingPayment);
        this.paymentResponse = paymentResponse;
        ended = true;
        readerHandler.onProceedTransactionError(reader(), response);
        callback.onPaymentError(new CLErrorResponse(response.getError().getCode(), response.getError().getMessage()), null);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse paymentResponse) {
        // The row is dropped because the host did answer, and the session is revoked before the
        // card is ended and the error reported.
        paymentFailedModel.delete(pendingPayment);
        revokeSession();
        failed(error(CLErrorStatus.UNAUTHORIZED_USER, null));
    }

    /**
     * The reader ends the card, and the payment's own error is reported.
     */
    private void failed(CLErrorResponse errorResponse) {
        // Set first, so an error the reader raises while ending the card is not reported a second
        // time.
        ended = true;
        readerHandler.doProceedTransactionFailed(reader(), null);
        callback.onPaymentError(errorResponse, null);
    }

    /**
     * No answer: the host may have taken the payment, so it is reversed; the row stays until the
     * reversal is answered.
     */
    @Override
    public void onServiceFailed(CLPaymentResponse paymentResponse) {
        // The row stays stored while the reversal is out; only onReversalSuccess, or an
        // already-reversed error, removes it.
        new CLReversalPaymentPresenter(applicationState, this).doReversalPayment(pendingPayment);
        failed(error(CLErrorStatus.REQUEST_FAILED, null));
    }

    @Override
    public void onReversalSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        paymentFailedModel.delete(pendingPayment);
    }

    @Override
    public void onReversalError(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        if (response.getError().getCode() == CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()) {
            paymentFailedModel.delete(pendingPayment);
        }
    }

    /**
     * Unauthorized or unanswered reversals keep the row and report nothing, because
     * onServiceFailed has already reported the payment's failure.
     */
    @Override
    public void onReversalUnauthorized(CLPaymentResponse paymentResponse) {
    }

    @Override
    public void onReversalFailed(CLPaymentResponse paymentResponse) {
    }

    @Override
    public void onInitPaymentError(CLErrorResponse errorResponse) {
        // Every INIT_PAYMENT failure, an unlinked reader included, ends the card and passes the
        // given error on unchanged; no row exists yet.
        failed(errorResponse);
    }

    @Override
    public void onInitPaymentUnAuthorized(CLErrorResponse errorResponse) {
        onInitPaymentError(errorResponse);
    }

    @Override
    public void onInitPaymentFailure(CLErrorResponse errorResponse) {
        onInitPaymentError(errorResponse);
    }

    @Override
    public void onReaderNotLinked(CLErrorResponse errorResponse) {
        onInitPaymentError(errorResponse);
    }

    /**
     * Only a payment the host holds for a signature asks for one.
     */
    @Override
    public void onConfirmPayment() {
        // The code is compared by value through equals, so any other status, or a null one, leaves
        // the flow waiting for the reader's next event.
        if (Integer.valueOf(ApprovalStatus.PENDING_SIGNATURE.getCode()).equals(paymentResponse.getTransactionStatus())) {
            callback.onProvideSignatureRequest(paymentResponse);
        }
    }

    @Override
    public void doProceedSignature(String imgBase64) {
        // Sends the image with the payment and START_PAYMENT's transaction ID; the answer returns
        // to the onConfirmPayment methods.
        new CLConfirmPaymentPresenter(applicationState, this)
                .doConfirmPayment(imgBase64, payment, paymentResponse.getTransactionId());
    }

    @Override
    public void onConfirmPaymentSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // The reader shows the result whether or not the payment is already approved.
        readerHandler.onDisplaySignatureTransactionResult(reader());
        // Approved once signed (a swiped card); otherwise the reader goes on to TC advice.
        if (ApprovalStatus.APPROVED.getCodeInStringFormat().equals(response.getRequestStatus())) {
            finish(paymentResponse.getMessage());
        }
    }

    @Override
    public void onConfirmPaymentError(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // The code comes from the host's error, but the text comes from the paymentResponse passed
        // in.
        callback.onPaymentError(new CLErrorResponse(response.getError().getCode(), paymentResponse.getMessage()), null);
    }

    @Override
    public void onConfirmPaymentUnauthorized(CLErrorResponse errorResponse) {
        callback.onPaymentError(errorResponse, null);
    }

    @Override
    public void onConfirmPaymentFailed(CLErrorResponse errorResponse) {
        callback.onPaymentError(errorResponse, null);
    }

    @Override
    public void onTcAdvice() {
        // Uses START_PAYMENT's transaction ID; every outcome below, even unauthorized or
        // unanswered, ends in finish with that outcome's message.
        new CLTCAdvicePresenter(applicationState, this).doTCAdvice(reader(), paymentResponse.getTransactionId());
    }

    /**
     * The host approved the payment; a TC advice that did not go through leaves it pending TC
     * advice, which the message says.
     */
    @Override
    public void onTCAdviceSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        finish(paymentResponse.getMessage());
    }

    @Override
    public void onTCAdviceError(CLPaymentResponse paymentResponse) {
        finish(paymentResponse.getMessage());
    }

    @Override
    public void onTCAdviceUnAuthorized(CLPaymentResponse paymentResponse) {
        finish(paymentResponse.getMessage());
    }

    @Override
    public void onTCAdviceFailed(CLPaymentResponse paymentResponse) {
        finish(paymentResponse.getMessage());
    }

    @Override
    public void onTransactionSuccess() {
        // Keeps the message already on paymentResponse, such as the init-payment success text set
        // in onServiceSuccess.
        finish(paymentResponse.getMessage());
    }

    private void finish(String message) {
        // Callers pass the message of the response they received, which may be another object than
        // this field; only the text carries over. The field must already be set by START_PAYMENT's
        // answer.
        paymentResponse.setMessage(message);
        callback.onPaymentSuccess(paymentResponse);
    }

    @Override
    public void onTransactionErrorByInteraction(String message) {
        // Reports at most once per payment, and never after failed or onServiceError has reported;
        // doStartNonCash clears the flag.
        if (!ended) {
            ended = true;
            callback.onPaymentError(error(CLErrorStatus.REQUEST_FAILED, message), null);
        }
    }

    @Override
    public void onRemoveCard() {
        callback.onRemoveCard(text(R.string.transaction_icc_card_removed));
    }

    @Override
    public void onCardRemovedUnExpected(String message) {
        // Reported every time, without checking or setting ended.
        callback.onPaymentError(error(CLErrorStatus.REQUEST_FAILED, message), null);
    }
    //</editor-fold>
}
