/*
 * Takes T-Money payment, status-check and cancel requests from a caller, fills in defaults and
 * checks inputs, then hands the work to a CLTMoneyPresenter. The handler is also the callback
 * target for the presenter, the location updater and the printer handler, and passes each outcome
 * straight on to the ICLTMoneyService given at construction. Location fixes arrive through
 * onLocationUpdate and are stored in the shared locationModel field, which later payments carry.
 * The lifecycle calls go in this order: doStartTMoneyHandler connects the location client,
 * doResumeTMoneyHandler starts updates and the printer connection, and doStopTMoneyHandler stops
 * the updates.
 */
package com.prirerio.android.sdk.payment.tmoney;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;
import com.prirerio.android.sdk.payment.location.IOnLocationUpdater;
import com.prirerio.android.sdk.payment.location.LocationModel;
import com.prirerio.android.sdk.payment.location.LocationUpdater;
import com.prirerio.android.sdk.printing.CLPrinterHandler;
import com.prirerio.android.sdk.printing.ICLPrinterService;
import com.prirerio.android.sdk.printing.ICLPrintingHandler;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLDateUtil;

/**
 * Because this class implements the location, presenter and printer callback interfaces, it must
 * be passed as the listener to each of them.
 */
public class CLTMoneyHandler extends CLBaseRequestHandler implements IOnLocationUpdater, CLTMoneyCallback, ICLTMoneyHandler, ICLPrinterService {

    /**
     * Replaced wholesale by onLocationUpdate and by the three-argument payment call, while the
     * path without Play Services writes a zero location into whichever model it currently holds.
     */
    public LocationModel locationModel = new LocationModel();
    /**
     * Stays null when Play Services are unavailable. Every use checks for null, and a null value
     * selects the payment path that needs no location fix.
     */
    public LocationUpdater locationUpdater;
    public CLTMoneyPresenter tMoneyPresenter;
    public ICLTMoneyService tMoneyService;
    public ICLPrintingHandler printerHandler;

    public CLTMoneyHandler(final Activity activity, Bundle activityBundle, final ICLTMoneyService tMoneyService) {
        super(activity);
        // The updater is built only when application state reports Play Services available;
        // otherwise this constructor leaves it null, just as the two-argument one does.
        if (applicationState.isPlayServiceAvailable()) {
            locationUpdater = new LocationUpdater(activity, this, activityBundle);
        }
        this.tMoneyService = tMoneyService;
        tMoneyPresenter = new CLTMoneyPresenter(applicationState, this);
        // The printer handler gets no listener here. This handler is registered only when
        // doResumeTMoneyHandler calls doInitPrinterConnection(this).
        printerHandler = new CLPrinterHandler(applicationState.getCurrentContext());
    }

    /**
     * This constructor never creates a location updater. The three-argument doProceedTMoneyPayment
     * can supply one later; until then payments take the path without Play Services.
     */
    public CLTMoneyHandler(final Activity activity, final ICLTMoneyService tMoneyService) {
        super(activity);
        this.tMoneyService = tMoneyService;
        tMoneyPresenter = new CLTMoneyPresenter(applicationState, this);
        printerHandler = new CLPrinterHandler(applicationState.getCurrentContext());
    }

    @Override
    public void doStartTMoneyHandler() {
        // Without Play Services there is no location client to connect, so this is a no-op.
        if (locationUpdater == null) { return; }
        locationUpdater.connectGoogleClient();
    }

    @Override
    public void doResumeTMoneyHandler() {
        if (locationUpdater != null) {
            locationUpdater.startLocationUpdates();
        }
        // This runs on every resume, even when there is no location updater, so printing works on
        // either path.
        printerHandler.doInitPrinterConnection(this);
    }

    /**
     * For example, with an updater, GPS on and no location update received yet, the payment gets
     * the field's model, whose location is null, so validation reports UPDATING_LOCATION and no
     * invoice is created.
     */
    @Override
    public void doProceedTMoneyPayment(CLPayment payment) {
        if (isRequestValid()) {
            applicationState.setTransactionType(TransactionType.DIMOPAY);
            payment.setTransactionType(TransactionType.DIMOPAY);
            if (locationUpdater != null) {
                payment = addPaymentDefaultValue(payment);
            } else {
                payment = addPaymentDefaultValueNonPlayService(payment);
            }
            // The request is validated a second time after the defaults are filled in. The invoice
            // is created only if both this check and the field checks pass.
            if (isPaymentDefaultValueValid(payment) && isRequestValid()) {
                tMoneyPresenter.doCreateInvoice(payment);
            }
        }
    }

    /**
     * Both fields are overwritten before anything else. Passing a null updater therefore moves
     * this call and every later call onto the path without Play Services, and later
     * onLocationUpdate calls replace the model passed here.
     */
    @Override
    public void doProceedTMoneyPayment(CLPayment payment, LocationUpdater locationUpdater,
                                       LocationModel locationModel) {
        this.locationUpdater = locationUpdater;
        this.locationModel = locationModel;
        if (isRequestValid()) {
            applicationState.setTransactionType(TransactionType.DIMOPAY);
            payment.setTransactionType(TransactionType.DIMOPAY);
            if (locationUpdater != null) {
                payment = addPaymentDefaultValue(payment);
            } else {
                payment = addPaymentDefaultValueNonPlayService(payment);
            }
            if (isPaymentDefaultValueValid(payment) && isRequestValid()) {
                tMoneyPresenter.doCreateInvoice(payment);
            }
        }
    }

    @Override
    public void doPrintQR(Bitmap qrCode) {
        // QR printing and receipt printing both go to the printer handler; their outcomes return
        // through onPrintingSuccess and onPrintingError.
        printerHandler.doPrintQR(qrCode);
    }

    @Override
    public void doPrintTMoney(CLTMoneyResponse paymentResponse) {
        printerHandler.doPrint(paymentResponse);
    }

    /**
     * Checks run in this order: amount, transaction type, then GPS and location only when there is
     * a location updater. The first failure is reported through onTMoneyError and returns
     * false, so no invoice is created.
     */
    private boolean isPaymentDefaultValueValid(CLPayment payment) {
        if(TextUtils.isEmpty(payment.getAmount())) {
            tMoneyService.onTMoneyError(new CLErrorResponse(CLErrorStatus.AMOUNT_REQUIRED.getCode(),
                    applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode
                            (CLErrorStatus.AMOUNT_REQUIRED.getCode()))));
            return false;
        } else if (payment.getTransactionType() == null){
            tMoneyService.onTMoneyError(new CLErrorResponse(CLErrorStatus.TRANSACTION_TYPE_REQUIRED.
                    getCode(), applicationState.getCurrentContext()
                    .getString(CLErrorStatus.getErrorMessageByCode
                            (CLErrorStatus.TRANSACTION_TYPE_REQUIRED.getCode()))));
            return false;
        }  else if (locationUpdater != null) {
            if (!locationUpdater.isGPSEnabled()) {
                tMoneyService.onTMoneyError(new CLErrorResponse(CLErrorStatus.GPS_OFF.getCode(),
                        applicationState.getCurrentContext()
                                .getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.GPS_OFF.getCode()))));
                return false;
            } else if (payment.getLocationModel().getLocation() == null) {
                tMoneyService.onTMoneyError(new CLErrorResponse(CLErrorStatus.UPDATING_LOCATION.getCode(),
                        applicationState.getCurrentContext()
                                .getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UPDATING_LOCATION.getCode()))));
                return false;
            }
        }
        return true;
    }

    /**
     * The payment is given the current locationModel field, and SALE is recorded both on the
     * payment and in application state.
     */
    private CLPayment addPaymentDefaultValue(CLPayment payment) {
        payment.setReaderCompanion(applicationState.getReaderCompanion());
        payment.setLocationModel(locationModel);
        payment.setClientTimeZone(CLDateUtil.getGMTCode());
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);//set default value to CLTransactionNameEnum.SALE
        applicationState.setTransactionName(CLTransactionNameEnum.SALE);
        return payment;
    }

    /**
     * Used when there is no location updater. Validation then skips the GPS and location checks,
     * and the payment carries this placeholder location.
     */
    private CLPayment addPaymentDefaultValueNonPlayService(CLPayment payment) {
        payment.setReaderCompanion(applicationState.getReaderCompanion());
        Location defaultLocation = new Location("");
        // Latitude and longitude are both set to zero.
        defaultLocation.setLatitude(0);
        defaultLocation.setLongitude(0);
        // This mutates the model object held in the field rather than a new one, so anything else
        // holding that same model also sees the zero location.
        locationModel.setLocation(defaultLocation);
        payment.setLocationModel(locationModel);
        payment.setClientTimeZone(CLDateUtil.getGMTCode());
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);//set default value to CLTransactionNameEnum.SALE
        applicationState.setTransactionName(CLTransactionNameEnum.SALE);
        return payment;
    }

    /**
     * A null response is reported as TMONEY_RESPONSE_REQUIRED and a null transaction id as
     * INVOICE_ID_REQUIRED, both through onCheckTMoneyStatusError. Only a response that has an id
     * reaches the presenter, and when isRequestValid fails this method reports nothing itself.
     */
    @Override
    public void doCheckTMoneyStatus(CLTMoneyResponse paymentResponse) {
        if (isRequestValid()) {
            if(paymentResponse == null) {
                CLErrorResponse errorResponse = new CLErrorResponse();
                errorResponse.setErrorCode(CLErrorStatus.TMONEY_RESPONSE_REQUIRED.getCode());
                errorResponse.setErrorMessage(context.getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TMONEY_RESPONSE_REQUIRED.getCode())));
                tMoneyService.onCheckTMoneyStatusError(errorResponse);
            } else if(paymentResponse.getTransactionId() == null) {
                CLErrorResponse errorResponse = new CLErrorResponse();
                errorResponse.setErrorCode(CLErrorStatus.INVOICE_ID_REQUIRED.getCode());
                errorResponse.setErrorMessage(context.getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.INVOICE_ID_REQUIRED.getCode())));
                tMoneyService.onCheckTMoneyStatusError(errorResponse);
            } else{
                tMoneyPresenter.doCheckInvoiceStatus(paymentResponse);
            }
        }
    }

    /**
     * This runs the same two checks as doCheckTMoneyStatus, but reports through
     * onCancelTMoneyError, and adds a third check that refuses to cancel an approved transaction
     * with TRANSACTION_PAID.
     */
    @Override
    public void doCancelTMoney(CLTMoneyResponse paymentResponse) {
        if (isRequestValid()) {
            if(paymentResponse == null) {
                CLErrorResponse errorResponse = new CLErrorResponse();
                errorResponse.setErrorCode(CLErrorStatus.TMONEY_RESPONSE_REQUIRED.getCode());
                errorResponse.setErrorMessage(context.getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TMONEY_RESPONSE_REQUIRED.getCode())));
                tMoneyService.onCancelTMoneyError(errorResponse);
            } else if(paymentResponse.getTransactionId() == null) {
                CLErrorResponse errorResponse = new CLErrorResponse();
                errorResponse.setErrorCode(CLErrorStatus.INVOICE_ID_REQUIRED.getCode());
                errorResponse.setErrorMessage(context.getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.INVOICE_ID_REQUIRED.getCode())));
                tMoneyService.onCancelTMoneyError(errorResponse);
            } else if(paymentResponse.getTransactionStatus() != null
                    && paymentResponse.getTransactionStatus().intValue() == ApprovalStatus.APPROVED.getCode()) {
                CLErrorResponse errorResponse = new CLErrorResponse();
                errorResponse.setErrorCode(CLErrorStatus.TRANSACTION_PAID.getCode());
                errorResponse.setErrorMessage(context.getResources().getString(
                        CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TRANSACTION_PAID.getCode())));
                tMoneyService.onCancelTMoneyError(errorResponse);
            } else{
                // The presenter is asked to cancel only when the response has a transaction id and
                // is not approved.
                tMoneyPresenter.doCancelInvoice(paymentResponse);
            }
        }
    }

    @Override
    public void doStopTMoneyHandler() {
        // Only location updates are stopped; the printer connection is not touched here.
        if (locationUpdater != null) {
            locationUpdater.stopLocationUpdates();
        }
    }

    @Override
    public void onPrintingSuccess(CLPrinterCompanion printerCompanion) {
        // Printer outcomes are forwarded unchanged to the caller's service.
        tMoneyService.onPrintingSuccess(printerCompanion);
    }

    @Override
    public void onPrintingError(CLErrorResponse error) {
        tMoneyService.onPrintingError(error);
    }

    @Override
    public void onHandleSessionNotValid() {
        // Session and network failures are always reported through onTMoneyError, even when the
        // running request was a status check or a cancel.
        tMoneyService.onTMoneyError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        tMoneyService.onTMoneyError(noNetworkResponse());
    }

    @Override
    public void onLocationUpdate(LocationModel locationModel) {
        // Only the field reference is replaced, so payments made after this point pick up the
        // newest fix.
        this.locationModel = locationModel;
    }

    @Override
    public void onGooglePlayServiceNotAvailable(
            String googlePlayServiceAvailabilityErrorMessage) {
        // The message passed in is not used; the error text comes from the resource for
        // GOOGLE_PLAY_SERVICE_NOT_AVAILABLE.
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE.getCode());
        errorResponse.setErrorMessage(
                context.getResources().getString(CLErrorStatus.getErrorMessageByCode
                        (CLErrorStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE.getCode())));
        tMoneyService.onTMoneyError(errorResponse);
    }

    @Override
    public void onTMoneyError(CLErrorResponse errorResponse) {
        // This and the callbacks below relay presenter results to the matching ICLTMoneyService
        // method without change.
        tMoneyService.onTMoneyError(errorResponse);
    }

    @Override
    public void onTMoneySuccess(CLTMoneyResponse paymentResponse) {
        tMoneyService.onTMoneySuccess(paymentResponse);
    }

    @Override
    public void onCheckTMoneyStatusError(CLErrorResponse errorResponse) {
        tMoneyService.onCheckTMoneyStatusError(errorResponse);
    }

    @Override
    public void onCheckTMoneyStatusSuccess(CLTMoneyResponse prireRioResponse) {
        tMoneyService.onCheckTMoneyStatusSuccess(prireRioResponse);
    }

    @Override
    public void onCancelTMoneyError(CLErrorResponse errorResponse) {
        tMoneyService.onCancelTMoneyError(errorResponse);
    }

    @Override
    public void onCancelTMoneySuccess(CLTMoneyResponse prireRioResponse) {
        tMoneyService.onCancelTMoneySuccess(prireRioResponse);
    }
}
