/*
 * Checks and dispatches payment requests for cash, card, mini-ATM debit transfer and two QR wallet
 * flows, then passes each outcome from its presenters and sub-handlers back to the caller's
 * ICLPaymentService. The constructor wires up the location updater (only when play services are
 * available), the cash presenter, the two wallet handlers and the card presenter, and it makes
 * sure a reader companion is stored on the shared applicationState. A caller must hand its service
 * to doStartPayment before making any request, because the error and callback paths call
 * paymentService with no null check. Card and transfer requests pass a fixed chain of checks
 * (amount, type, location, request validity, Bluetooth, reader state) before they reach
 * paymentPresenter.doStartNonCash. Debit transfers also wait for a confirmation round trip, which
 * is held in transferDetail and paymentResponse.
 */
package com.prirerio.android.sdk.payment.noncash;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLCardProcessingMode;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLMiniAtmTransferPay;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLPropertiesHolder;
import com.prirerio.android.sdk.CLTransferDetail;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.cash.CLCashHandlerCallback;
import com.prirerio.android.sdk.payment.cash.CLCashPresenter;
import com.prirerio.android.sdk.payment.cash.ICLCashPresenter;
import com.prirerio.android.sdk.payment.location.IOnLocationUpdater;
import com.prirerio.android.sdk.payment.location.LocationModel;
import com.prirerio.android.sdk.payment.location.LocationUpdater;
import com.prirerio.android.sdk.payment.tcashqr.CLTCashQRCallback;
import com.prirerio.android.sdk.payment.tcashqr.CLTCashQRHandler;
import com.prirerio.android.sdk.payment.tcashqr.ICLTCashQRHandler;
import com.prirerio.android.sdk.payment.tcashqr.ICLTCashQRService;
import com.prirerio.android.sdk.payment.tmoney.CLTMoneyHandler;
import com.prirerio.android.sdk.payment.tmoney.ICLTMoneyHandler;
import com.prirerio.android.sdk.payment.tmoney.ICLTMoneyService;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLDateUtil;
import com.prirerio.android.sdk.util.CLDeviceUtil;

import java.util.ArrayList;

/**
 * The SDK user calls into this object, and it is also the callback target for the cash presenter,
 * the location updater, the card presenter and both wallet handlers, so each inner component
 * reports back through this one instance.
 */
public class CLPaymentHandler extends CLBaseRequestHandler
        implements CLCashHandlerCallback, IOnLocationUpdater, CLPaymentHandlerCallback, ICLPaymentHandler,
        CLTCashQRCallback, ICLTCashQRService, ICLTMoneyService {

    /**
     * getReader reads the reader name from index 0 and its Bluetooth address from index 1; the
     * constructor treats null as "no paired reader".
     */
    public String[] pairedCompanion;
    /**
     * Bluetooth must be enabled before card and transfer requests run and before doStartPayment
     * opens any reader or printer connection.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Built the first time getReader runs and cached, so later calls return the same companion
     * whatever array they pass.
     */
    public CLReaderCompanion reader;
    public ICLPaymentPresenter paymentPresenter;
    public LocationUpdater locationUpdater;
    public ICLTCashQRHandler tCashQRHandler;
    public ICLTMoneyHandler tMoneyHandler;
    public ICLCashPresenter cashPresenter;
    public ICLPaymentService paymentService;
    /**
     * Replaced wholesale by onLocationUpdate and copied onto each payment; on the path without
     * play services its location is overwritten with zero coordinates.
     */
    public LocationModel locationModel = new LocationModel();

    /**
     * One shared response object is reused across requests: each card prompt sets its message and
     * success flag, and its transfer detail slot holds the debit transfer waiting for
     * confirmation.
     */
    public CLPaymentResponse paymentResponse = new CLPaymentResponse();
    /**
     * Set only by onConfirmDebitTransfer and cleared when a transfer starts or is cancelled;
     * doConfirmDebitTransferPayment requires it to match paymentResponse's copy.
     */
    public CLTransferDetail transferDetail;

    public CLPaymentHandler(Activity context, Bundle savedInstances) {
        super(context);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // locationUpdater stays null without play services. doConnectLocationProvider,
        // doStartPayment and doStopUpdateLocation test for null, and isPaymentDefaultValueValid
        // only touches it behind this same condition.
        if (applicationState.isPlayServiceAvailable()) {
            locationUpdater = new LocationUpdater(context, this, savedInstances);
        }

        cashPresenter = new CLCashPresenter(applicationState, this);
        tCashQRHandler = new CLTCashQRHandler(context, this);
        tMoneyHandler = new CLTMoneyHandler(context, this);

        // The lookup is driven by the configured reader name prefixes, so only devices whose names
        // match count as readers.
        pairedCompanion = CLDeviceUtil.pairedCompanion(applicationState.getPropertyHolder().getReaderNamePrefixes());
        if (pairedCompanion != null) {
            // A reader companion already stored on the shared state is kept; a new one is built
            // from the paired device only when none exists.
            if (applicationState.getReaderCompanion() == null) {
                applicationState.setReaderCompanion(getReader(pairedCompanion));
            }
        } else {
            // With no paired reader, a disconnected companion carrying a "not paired" message
            // replaces whatever companion was stored, so the shared state never holds null from
            // this path.
            applicationState.setReaderCompanion(emptyReaderCompanion());
        }

        paymentPresenter = new CLPaymentPresenter(context, applicationState);
    }

    /**
     * The message comes from a string resource, so callers that read the companion get a localized
     * reason rather than an empty object.
     */
    private CLReaderCompanion emptyReaderCompanion() {
        CLReaderCompanion companion = new CLReaderCompanion();
        companion.setConnected(false);
        companion.setMessage(context.getString(R.string.you_dont_have_reader_paired));
        return companion;
    }

    /**
     * Because the result is cached in reader, the fields are read from pairedCompanion only on the
     * first call.
     */
    private CLReaderCompanion getReader(String[] pairedCompanion) {
        if (reader == null) {
            reader = new CLReaderCompanion();
            reader.setCompanionName(pairedCompanion[0]);
            reader.setBtAddress(pairedCompanion[1]);
            reader.setDeviceTypeEnum(CLDeviceUtil.getReaderTypeEnum(pairedCompanion[0]));

            CLPropertiesHolder propertiesHolder = new CLPropertiesHolder();
            String[] companionPrefixes = propertiesHolder.getReaderNamePrefixes();
            // The configured prefix at index 3 marks hybrid readers; a hybrid reader makes
            // doStartPayment return before it opens the separate printer connection.
            if (pairedCompanion[0].startsWith(companionPrefixes[3])) {
                reader.setHybrid(true);
            }
        }
        return reader;
    }

    /**
     * Stamps the shared reader, the current location model, the GMT time zone and the SALE name
     * onto the payment, and also records SALE on applicationState. It returns the same object it
     * was given. The location may still be null if no update has arrived yet, which validation
     * reports as UPDATING_LOCATION.
     */
    private CLPayment addPaymentDefaultValue(CLPayment payment) {
        payment.setReaderCompanion(applicationState.getReaderCompanion());
        payment.setLocationModel(locationModel);
        payment.setClientTimeZone(CLDateUtil.getGMTCode());
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);
        applicationState.setTransactionName(CLTransactionNameEnum.SALE);
        return payment;
    }

    /**
     * Differs from addPaymentDefaultValue only in the location: it writes zero coordinates into
     * the shared locationModel itself, so later payments and the wallet handlers also see that
     * location.
     */
    private CLPayment addPaymentDefaultValueNonPlayService(CLPayment payment) {
        payment.setReaderCompanion(applicationState.getReaderCompanion());
        // Without play services there is no real location, so a zero location is used
        Location location = new Location("");
        location.setLatitude(0f);
        location.setLongitude(0f);
        locationModel.setLocation(location);
        payment.setLocationModel(locationModel);
        payment.setClientTimeZone(CLDateUtil.getGMTCode());
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);
        applicationState.setTransactionName(CLTransactionNameEnum.SALE);
        return payment;
    }

    /**
     * Reports the first rule that fails through paymentService.onPaymentError and returns false.
     * Amount comes first, then the type and mode rules, then GPS and location. For example, amount
     * "50000" with type CASH and no card mode passes, while an empty amount fails with
     * AMOUNT_REQUIRED before anything else is checked.
     */
    private boolean isPaymentDefaultValueValid(CLPayment payment) {
        if (TextUtils.isEmpty(payment.getAmount())) {
            CLErrorResponse errorResponse = new CLErrorResponse(
                    CLErrorStatus.AMOUNT_REQUIRED.getCode(),
                    context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.AMOUNT_REQUIRED
                            .getCode())));
            paymentService.onPaymentError(errorResponse, null);
            return false;
        }

        TransactionType transactionType = payment.getTransactionType();
        // With no card processing mode, DEBIT and CREDIT are rejected and a null type is rejected;
        // any other type, such as CASH or MINIATM_TRANSFER, passes without location checks.
        if (payment.getCardProcessingMode() == null) {
            if (transactionType == TransactionType.DEBIT || transactionType == TransactionType.CREDIT) {
                CLErrorResponse errorResponse = new CLErrorResponse(
                        CLErrorStatus.CARD_PROCESSING_MODE_REQUIRED.getCode(),
                        context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                                .CARD_PROCESSING_MODE_REQUIRED.getCode())));
                paymentService.onPaymentError(errorResponse, null);
                return false;
            } else if (transactionType == null) {
                CLErrorResponse errorResponse = new CLErrorResponse(
                        CLErrorStatus.TRANSACTION_TYPE_REQUIRED.getCode(), context.getString
                        (CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TRANSACTION_TYPE_REQUIRED
                                .getCode())));
                paymentService.onPaymentError(errorResponse, null);
                return false;
            }
        } else {
            // GPS and location are checked only when a card processing mode is set;
            // locationUpdater is non-null here because the constructor builds it under the same
            // play-service condition.
            if (applicationState.isPlayServiceAvailable()) {
                if (!locationUpdater.isGPSEnabled()) {
                    CLErrorResponse errorResponse = new CLErrorResponse(
                            CLErrorStatus.GPS_OFF.getCode(),
                            context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                                    .GPS_OFF.getCode())));
                    paymentService.onPaymentError(errorResponse, null);
                    return false;
                } else if (payment.getLocationModel().getLocation() == null) {
                    CLErrorResponse errorResponse = new CLErrorResponse(
                            CLErrorStatus.UPDATING_LOCATION.getCode(), context.getString
                            (CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UPDATING_LOCATION.getCode
                                    ())));
                    paymentService.onPaymentError(errorResponse, null);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void doProceedPayment(CLPayment payment) {
        if (applicationState.isPlayServiceAvailable()) {
            payment = addPaymentDefaultValue(payment);
        } else {
            payment = addPaymentDefaultValueNonPlayService(payment);
        }

        if (!isPaymentDefaultValueValid(payment) || !isRequestValid()) {
            return;
        }

        // Cash is handed off before the Bluetooth and reader checks, so a cash payment works
        // without any reader.
        if (payment.getTransactionType() == TransactionType.CASH) {
            applicationState.setTransactionType(TransactionType.CASH);
            cashPresenter.doPayCash(payment);
            return;
        }

        // Bluetooth is checked before reader state because every later branch needs a Bluetooth
        // reader connection.
        if (!bluetoothAdapter.isEnabled()) {
            CLErrorResponse errorResponse = new CLErrorResponse(
                    CLErrorStatus.BLUETOOTH_OFF.getCode(),
                    context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                            .BLUETOOTH_OFF.getCode())));
            paymentService.onPaymentError(errorResponse, null);
            return;
        }

        payment.setReaderCompanion(applicationState.getReaderCompanion());
        // Reader checks run in this order: missing companion, empty Bluetooth address (both
        // READER_REQUIRED), empty serial number (READER_WAIT_CONNECTION), then not connected
        // (READER_DISCONNECTED).
        if (applicationState.getReaderCompanion() == null) {
            CLErrorResponse errorResponse = new CLErrorResponse(
                    CLErrorStatus.READER_REQUIRED.getCode(),
                    context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                            .READER_REQUIRED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else if (applicationState.getReaderCompanion().getBtAddress().equals("")) {
            CLErrorResponse errorResponse = new CLErrorResponse(
                    CLErrorStatus.READER_REQUIRED.getCode(),
                    context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                            .READER_REQUIRED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else if (applicationState.getReaderCompanion().getSerialNumber().equals("")) {
            CLErrorResponse errorResponse = new CLErrorResponse(
                    CLErrorStatus.READER_WAIT_CONNECTION.getCode(), context.getString
                    (CLErrorStatus.getErrorMessageByCode(CLErrorStatus.READER_WAIT_CONNECTION
                            .getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else if (applicationState.getReaderCompanion().isConnected() == false) {
            CLErrorResponse errorResponse = new CLErrorResponse(
                    CLErrorStatus.READER_DISCONNECTED.getCode(),
                    context.getString(CLErrorStatus.getErrorMessageByCode(
                            CLErrorStatus.READER_DISCONNECTED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else if (payment.getCardProcessingMode() == CLCardProcessingMode.LOCAL_CARD) {
            if (!applicationState.isGpn()) {
                CLErrorResponse errorResponse = new CLErrorResponse(
                        CLErrorStatus.GPN_IS_NOT_ENABLED.getCode(), context.getString
                        (CLErrorStatus.getErrorMessageByCode(CLErrorStatus.GPN_IS_NOT_ENABLED
                                .getCode())));
                paymentService.onPaymentError(errorResponse, null);
            } else if (payment.getVerificationMode() == null) {
                CLErrorResponse errorResponse = new CLErrorResponse(
                        CLErrorStatus.VERIFICATION_MODE_REQUIRED.getCode(), context
                        .getString(CLErrorStatus.getErrorMessageByCode(
                                CLErrorStatus.VERIFICATION_MODE_REQUIRED.getCode())));
                paymentService.onPaymentError(errorResponse, null);
            } else {
                applicationState.setCardProcessingMode(CLCardProcessingMode.LOCAL_CARD);
                applicationState.setTransactionType(TransactionType.DEBIT);
                paymentResponse.setMessage(context.getResources().getString(R.string
                        .please_swipe_insert_or_tap_card));
                paymentResponse.setSuccess(true);
                // The swipe/insert/tap prompt is sent before the reader flow starts, so the caller
                // gets the prompt ahead of any reader callback from doStartNonCash.
                paymentService.onInsertOrSwipeDebitCard(paymentResponse);
                paymentPresenter.doStartNonCash(applicationState.getReaderCompanion(), payment);
            }
        } else if (payment.getCardProcessingMode() == CLCardProcessingMode.INTERNATIONAL_CARD) {
            // GPN is the domestic network: international cards go through without it.
            applicationState.setCardProcessingMode(CLCardProcessingMode.INTERNATIONAL_CARD);
            // Unlike the local branch, no verification mode is required, and the shared state
            // records CREDIT, though the caller is still prompted through
            // onInsertOrSwipeDebitCard.
            applicationState.setTransactionType(TransactionType.CREDIT);
            paymentResponse.setMessage(context.getResources().getString(R.string
                    .please_swipe_insert_or_tap_card));
            paymentResponse.setSuccess(true);
            paymentService.onInsertOrSwipeDebitCard(paymentResponse);
            paymentPresenter.doStartNonCash(applicationState.getReaderCompanion(), payment);
        }
    }

    @Override
    public void doProceedTCashQRPayment(CLPayment payment) {
        // The updater passed on is null when play services are missing, and the location model
        // passed is the current one, which onLocationUpdate may later replace.
        tCashQRHandler.doProceedTCashQRPayment(payment, locationUpdater, locationModel);
    }

    @Override
    public void doProceedDebitTransferPayment(CLPayment payment) {
        // Clears any earlier confirmation state first, so a detail left from a previous transfer
        // can never be confirmed against this request.
        transferDetail = null;
        paymentResponse.setTransferDetail(null);

        // Whatever the caller set, the request is forced to MINIATM_TRANSFER with PIN
        // verification, and the shared state records the same type.
        payment.setTransactionType(TransactionType.MINIATM_TRANSFER);
        payment.setVerificationMode(CLVerificationMode.PIN);
        applicationState.setTransactionType(TransactionType.MINIATM_TRANSFER);

        // The transfer type from the payment capability decides the input rule: AUTO forbids a
        // caller-supplied detail, and MANUAL requires one with a bank code and an account. Any
        // other value skips both checks. The local transferDetail is the caller's input; the field
        // of the same name stays null until onConfirmDebitTransfer.
        CLMiniAtmTransferPay.CLTransferType transferType = applicationState.getPaymentCapability
                ().getMiniAtm().getTransferPay().getTransferType();
        CLTransferDetail transferDetail = payment.getTransferDetail();

        if (transferType == CLMiniAtmTransferPay.CLTransferType.AUTO) {
            if (transferDetail != null) {
                CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus
                        .TRANSFER_DETAIL_ON_AUTO.getCode(),
                        context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                                .TRANSFER_DETAIL_ON_AUTO.getCode())));
                paymentService.onPaymentError(errorResponse, null);
                return;
            }
        } else if (transferType == CLMiniAtmTransferPay.CLTransferType.MANUAL) {
            if(transferDetail==null){
                CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus
                        .NO_TRANSFER_DETAIL_ON_MANUAL.getCode(),
                        context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                                .NO_TRANSFER_DETAIL_ON_MANUAL.getCode())));
                paymentService.onPaymentError(errorResponse, null);
                return;
            }

            String destBankCode = transferDetail.getDestBankCode();
            // A bank code is rejected when it is null, blank after trimming, or exactly "xxxx";
            // for example "   " trims to empty and yields INVALID_BANK_CODE.
            if (destBankCode == null || destBankCode.trim().isEmpty() || "xxxx".equals(destBankCode)) {
                CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus
                        .INVALID_BANK_CODE.getCode(),
                        context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                                .INVALID_BANK_CODE.getCode())));
                paymentService.onPaymentError(errorResponse,null);
                return;
            }

            String destBankAccount = transferDetail.getDestBankAccount();
            if (destBankAccount == null || destBankAccount.trim().isEmpty()) {
                CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus
                        .INVALID_BANK_ACCOUNT_NO.getCode(),
                        context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus
                                .INVALID_BANK_ACCOUNT_NO.getCode())));
                paymentService.onPaymentError(errorResponse,null);
                return;
            }
        }

        // Defaults and general validation run only after the transfer rules pass. Since no card
        // mode is involved, the type MINIATM_TRANSFER passes validation without location checks.
        if (applicationState.isPlayServiceAvailable()) {
            payment = addPaymentDefaultValue(payment);
        } else {
            payment = addPaymentDefaultValueNonPlayService(payment);
        }

        if (!isPaymentDefaultValueValid(payment) || !isRequestValid()) {
            return;
        }

        // The same Bluetooth and reader chain as doProceedPayment follows, but with no GPN or
        // card-mode branch. The swipe-only prompt goes to onSwipeDebitCard.
        if (!bluetoothAdapter.isEnabled()) {
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.BLUETOOTH_OFF.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.BLUETOOTH_OFF.getCode())));
            paymentService.onPaymentError(errorResponse, null);
            return;
        }

        payment.setReaderCompanion(applicationState.getReaderCompanion());
        if (applicationState.getReaderCompanion() == null) {
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.READER_REQUIRED.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.READER_REQUIRED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else if (applicationState.getReaderCompanion().getBtAddress().equals("")) {
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.READER_REQUIRED.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.READER_REQUIRED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else if (applicationState.getReaderCompanion().getSerialNumber().equals("")) {
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.READER_WAIT_CONNECTION.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.READER_WAIT_CONNECTION.getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else if (!applicationState.getReaderCompanion().isConnected()) {
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.READER_DISCONNECTED.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.READER_DISCONNECTED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
        } else {
            paymentResponse.setMessage(context.getResources().getString(R.string.please_swipe_card));
            paymentResponse.setSuccess(true);
            paymentService.onSwipeDebitCard(paymentResponse);
            paymentPresenter.doStartNonCash(applicationState.getReaderCompanion(), payment);
        }
    }

    @Override
    public void onConfirmDebitTransfer(CLPaymentResponse paymentResponse) {
        this.transferDetail = paymentResponse.getTransferDetail();
        this.paymentResponse.setTransferDetail(paymentResponse.getTransferDetail());
        paymentService.onPaymentDebitTransferRequestConfirmation(transferDetail);
    }

    @Override
    public void doConfirmDebitTransferPayment(boolean confirm) {
        if (!confirm) {
            transferDetail = null;
            this.paymentResponse.setTransferDetail(null);
            paymentPresenter.doCancelDebitTransfer();
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.DEBIT_TRANSFER_CANCELLED.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.DEBIT_TRANSFER_CANCELLED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
            return;
        }

        // Confirming before onConfirmDebitTransfer, or after a new doProceedDebitTransferPayment
        // has cleared the state, ends here with MISSING_TRANSFER_DETAIL.
        if (paymentResponse.getTransferDetail() == null || transferDetail == null) {
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.MISSING_TRANSFER_DETAIL.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.MISSING_TRANSFER_DETAIL.getCode())));
            paymentService.onPaymentError(errorResponse, null);
            return;
        }

        // Both copies come from the same onConfirmDebitTransfer call, so any difference between
        // them means one was replaced after the confirmation request, and the transfer does not
        // start.
        if (!paymentResponse.getTransferDetail().equals(transferDetail)) {
            CLErrorResponse errorResponse = new CLErrorResponse(CLErrorStatus.TRANSFER_DETAIL_TAMPERED.getCode(), context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TRANSFER_DETAIL_TAMPERED.getCode())));
            paymentService.onPaymentError(errorResponse, null);
            return;
        }

        paymentPresenter.doStartDebitTransfer(paymentResponse);
    }

    @Override
    public void doCheckReaderCompanion() {
        paymentPresenter.doCheckReaderCompanion();
    }

    @Override
    public void doCheckPrinterCompanion() {
        paymentPresenter.doCheckPrinterCompanion();
    }

    @Override
    public void doProceedSignature(String imgBase64) {
        if (TextUtils.isEmpty(imgBase64)) {
            CLErrorResponse response = new CLErrorResponse();
            response.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
            response.setErrorMessage((applicationState.getCurrentContext().getResources().getString
                    (CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode()))));
            paymentService.onProvideSignatureError(response);
        } else if (isRequestValid()) {
            paymentPresenter.doProceedSignature(imgBase64);
        }
    }

    @Override
    public void doConnectLocationProvider() {
        if (locationUpdater == null) {
            return;
        }

        locationUpdater.connectGoogleClient();
        tCashQRHandler.doStartTCashHandler();
        tMoneyHandler.doStartTMoneyHandler();
    }

    @Override
    public void doStartPayment(ICLPaymentService paymentService) {
        this.paymentService = paymentService;
        if (locationUpdater != null) {
            locationUpdater.startLocationUpdates();
            tCashQRHandler.doResumeTCashHandler();
            tMoneyHandler.doResumeTMoneyHandler();
        }

        if (!bluetoothAdapter.isEnabled()) {
            return;
        }

        if (applicationState.getReaderCompanion() != null) {
            paymentPresenter.doInitReaderConnection(this, applicationState.getReaderCompanion());
            // A hybrid reader returns before printer setup, so no separate printer connection is
            // opened for it.
            if (applicationState.getReaderCompanion().isHybrid()) {
                return;
            }
        }

        paymentPresenter.doInitPrinterConnection(this);
    }

    @Override
    public void onLocationUpdate(LocationModel locationModel) {
        this.locationModel = locationModel;
    }

    @Override
    public void doStopUpdateLocation() {
        if (locationUpdater != null) {
            locationUpdater.stopLocationUpdates();
            tCashQRHandler.doStopTCashHandler();
            tMoneyHandler.doStopTMoneyHandler();
        }
    }

    @Override
    public void onGooglePlayServiceNotAvailable(String errorMessage) {
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE.getCode());
        errorResponse.setErrorMessage(context.getResources().getString(CLErrorStatus
                .getErrorMessageByCode(CLErrorStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE
                        .getCode())));
        paymentService.onPaymentError(errorResponse, null);
    }

    @Override
    public void onHandleSessionNotValid() {
        // The session and network responses are built by the base request handler, and both are
        // reported as payment errors with no transaction id.
        paymentService.onPaymentError(sessionNotValidResponse(), null);
    }

    @Override
    public void onHandleNoNetwork() {
        paymentService.onPaymentError(noNetworkResponse(), null);
    }

    @Override
    public void onCashPaymentSuccess(CLPaymentResponse response) {
        paymentService.onCashPaymentSuccess(response);
    }

    @Override
    public void onCashPaymentError(CLErrorResponse response) {
        paymentService.onCashPaymentError(response);
    }

    @Override
    public void onPaymentSuccess(CLPaymentResponse response) {
        paymentService.onPaymentSuccess(response);
    }

    @Override
    public void onPaymentError(CLErrorResponse errorResponse, String uuid) {
        paymentService.onPaymentError(errorResponse, uuid);
    }

    @Override
    public void onReaderSuccess(CLReaderCompanion readerCompanion) {
        paymentService.onReaderSuccess(readerCompanion);
    }

    @Override
    public void onReaderError(CLErrorResponse errorResponse) {
        paymentService.onReaderError(errorResponse);
    }

    @Override
    public void onPrinterSuccess(CLPrinterCompanion printerCompanion) {
        paymentService.onPrinterSuccess(printerCompanion);
    }

    @Override
    public void onPrinterError(CLErrorResponse errorResponse) {
        paymentService.onPrinterError(errorResponse);
    }

    @Override
    public void onRemoveCard(String message) {
        paymentService.onRemoveCard(message);
    }

    @Override
    public void onProvideSignatureRequest(CLPaymentResponse response) {
        paymentService.onProvideSignatureRequest(response);
    }

    @Override
    public void doCloseCompanionConnection() {
        if (applicationState.getReaderCompanion() != null) {
            paymentPresenter.doCloseReaderConnection(applicationState.getReaderCompanion());
        }

        if (applicationState.getPrinterCompanion() != null) {
            paymentPresenter.doClosePrinterConnection(applicationState.getPrinterCompanion());
        }
    }

    @Override
    public void doPrint(CLPaymentResponse response) {
        paymentPresenter.doPrint(response);
    }

    @Override
    public void doPrintFreeText(ArrayList<CLPrintObject> printTexts) {
        paymentPresenter.doPrintFreeText(printTexts);
    }

    @Override
    public void doCheckTCashQRStatus(CLTCashQRResponse tCashQRResponse) {
        tCashQRHandler.doCheckTCashQRStatus(tCashQRResponse);
    }

    @Override
    public void doPrintTCashQr(Bitmap qrBitmap) {
        tCashQRHandler.doPrintQR(qrBitmap);
    }

    @Override
    public void doProceedTMoneyPayment(CLPayment payment) {
        tMoneyHandler.doProceedTMoneyPayment(payment, locationUpdater, locationModel);
    }

    @Override
    public void doCheckTMoneyStatus(CLTMoneyResponse tMoneyResponse) {
        tMoneyHandler.doCheckTMoneyStatus(tMoneyResponse);
    }

    @Override
    public void doCancelTMoney(CLTMoneyResponse tMoneyResponse) {
        tMoneyHandler.doCancelTMoney(tMoneyResponse);
    }

    @Override
    public void doPrintTMoneyQr(Bitmap tMoneyQRBitmap) {
        tMoneyHandler.doPrintQR(tMoneyQRBitmap);
    }

    @Override
    public void doPrintTMoney(CLTMoneyResponse tMoneyResponse) {
        tMoneyHandler.doPrintTMoney(tMoneyResponse);
    }

    @Override
    public void doUnregisterReceiver() {
        if (applicationState.getReaderCompanion() != null) {
            paymentPresenter.doUnregisterReceiver(applicationState.getReaderCompanion());
        }

        paymentPresenter.doUnregisterPrinterReceiver();
    }

    @Override
    public void doLogout() {
        applicationState.setSessionKey(null);
    }

    //<editor-fold desc="T-CASH QR Service">
    @Override
    public void onTCashQRError(CLErrorResponse errorResponse) {
        // Wallet results are passed to the matching service callbacks unchanged.
        paymentService.onTCashQRError(errorResponse);
    }

    @Override
    public void onTCashQRSuccess(CLTCashQRResponse successResponse) {
        paymentService.onTCashQRSuccess(successResponse);
    }

    @Override
    public void onCheckTCashQRStatusError(CLErrorResponse errorResponse) {
        paymentService.onCheckTCashQRStatusError(errorResponse);
    }

    @Override
    public void onCheckTCashQRStatusSuccess(CLTCashQRResponse tCashQRResponse) {
        paymentService.onCheckTCashQRStatusSuccess(tCashQRResponse);
    }

    @Override
    public void onPrintingSuccess(CLPrinterCompanion response) {
        // QR printing results from the wallet handler reuse the caller's general printer
        // callbacks, so the caller cannot tell them apart from receipt printing.
        paymentService.onPrinterSuccess(response);
    }

    @Override
    public void onPrintingError(CLErrorResponse errorResponse) {
        paymentService.onPrinterError(errorResponse);
    }
    //</editor-fold>

    //<editor-fold desc="T-MONEY Service">
    @Override
    public void onTMoneySuccess(CLTMoneyResponse response) {
        // Wallet payment, status and cancel results are each passed to the caller's service
        // unchanged.
        paymentService.onTMoneySuccess(response);
    }

    @Override
    public void onTMoneyError(CLErrorResponse response) {
        paymentService.onTMoneyError(response);
    }

    @Override
    public void onCheckTMoneyStatusSuccess(CLTMoneyResponse response) {
        paymentService.onCheckTMoneyStatusSuccess(response);
    }

    @Override
    public void onCheckTMoneyStatusError(CLErrorResponse errorResponse) {
        paymentService.onCheckTMoneyStatusError(errorResponse);
    }

    @Override
    public void onCancelTMoneySuccess(CLTMoneyResponse response) {
        paymentService.onCancelTMoneySuccess(response);
    }

    @Override
    public void onCancelTMoneyError(CLErrorResponse errorResponse) {
        paymentService.onCancelTMoneyError(errorResponse);
    }
    //</editor-fold>
}
