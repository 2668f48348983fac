/*
 * Takes a TCash QR payment or status request from the app, fills in defaults and validates it,
 * then hands it to CLTCashQRPresenter, whose callbacks come back here and are passed unchanged to
 * the app's ICLTCashQRService. Location comes from a LocationUpdater when one exists: it is
 * created only if Play Services are available at construction, or handed in through the
 * three-argument payment call, and its updates replace the shared locationModel field that each
 * payment is given. Without an updater, a payment gets a fixed zero latitude and longitude and
 * skips the GPS checks. Lifecycle calls start, resume and stop location updates, and resume also
 * opens the printer connection whose results are passed on the same way.
 */
package com.prirerio.android.sdk.payment.tcashqr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;
import com.prirerio.android.sdk.payment.location.IOnLocationUpdater;
import com.prirerio.android.sdk.payment.location.LocationModel;
import com.prirerio.android.sdk.payment.location.LocationUpdater;
import com.prirerio.android.sdk.printing.CLPrinterHandler;
import com.prirerio.android.sdk.printing.ICLPrinterService;
import com.prirerio.android.sdk.printing.ICLPrintingHandler;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLDateUtil;

public class CLTCashQRHandler extends CLBaseRequestHandler
        implements IOnLocationUpdater, CLTCashQRCallback, ICLTCashQRHandler, ICLPrinterService {

    /**
     * Created in both constructors with this handler as its callback, so every presenter result
     * returns through the on... callback methods below.
     */
    public CLTCashQRPresenter tCashPresenter;
    /**
     * Stays null unless Play Services were available at construction or the three-argument payment
     * call supplies one; null selects the payment path without GPS and location checks.
     */
    public LocationUpdater locationUpdater;
    /**
     * Shared by every payment: a payment is given this same object, onLocationUpdate replaces it,
     * and the path without Play Services writes a zero location into it.
     */
    public LocationModel locationModel = new LocationModel();
    public ICLTCashQRService tCashQRService;
    /**
     * Opened in doResumeTCashHandler with this handler as listener; doPrintQR relies on that
     * connection.
     */
    public ICLPrintingHandler printerHandler;

    public CLTCashQRHandler(Activity activity, Bundle savedInstance, ICLTCashQRService tCashQRService) {
        super(activity);
        // savedInstance is used only to build the updater, so it has no effect when Play Services
        // are unavailable.
        if (applicationState.isPlayServiceAvailable()) {
            this.locationUpdater = new LocationUpdater(activity, this, savedInstance);
        }
        this.tCashQRService = tCashQRService;
        this.tCashPresenter = new CLTCashQRPresenter(applicationState, this);
        this.printerHandler = new CLPrinterHandler(applicationState.getCurrentContext());
    }

    /**
     * This constructor never creates a location updater. Until the three-argument
     * doProceedTCashQRPayment supplies one, payments take the path without Play Services.
     */
    public CLTCashQRHandler(Activity activity, ICLTCashQRService tCashQRService) {
        super(activity);
        this.tCashQRService = tCashQRService;
        this.tCashPresenter = new CLTCashQRPresenter(applicationState, this);
        this.printerHandler = new CLPrinterHandler(applicationState.getCurrentContext());
    }

    @Override
    public void doStartTCashHandler() {
        // Without an updater there is no location client to connect, so starting does nothing.
        if (locationUpdater == null) {
            return;
        }
        locationUpdater.connectGoogleClient();
    }

    @Override
    public void doResumeTCashHandler() {
        if (locationUpdater != null) {
            locationUpdater.startLocationUpdates();
        }
        // Registers this handler as the printer listener, so printing outcomes arrive at
        // onPrintingSuccess and onPrintingError; it runs whether or not an updater exists.
        printerHandler.doInitPrinterConnection(this);
    }

    @Override
    public void doProceedTCashQRPayment(CLPayment payment) {
        // When this check fails, nothing is set on the payment or on the application state and no
        // request is made.
        if (isRequestValid()) {
            applicationState.setTransactionType(TransactionType.TCASH_QR);
            payment.setTransactionType(TransactionType.TCASH_QR);
            // The updater's presence picks the default set: with an updater the payment takes the
            // current locationModel, without one it gets latitude 0 and longitude 0.
            if (locationUpdater != null) {
                addPaymentDefaultValue(payment);
            } else {
                addPaymentDefaultValueNonPlayService(payment);
            }

            // Validation reports at most one error, the first that fails, and then doPay is
            // skipped; the request validity is checked once more right before the presenter call.
            if (isPaymentDefaultValueValid(payment) && isRequestValid()) {
                tCashPresenter.doPay(payment);
            }
        }
    }

    @Override
    public void doProceedTCashQRPayment(CLPayment payment, LocationUpdater locationUpdater, LocationModel locationModel) {
        // Stored before any check, so the given updater and model stay in use for later calls such
        // as doResumeTCashHandler and doStopTCashHandler even if this payment is rejected; a null
        // updater here switches later payments to the path without Play Services.
        this.locationUpdater = locationUpdater;
        this.locationModel = locationModel;
        if (isRequestValid()) {
            applicationState.setTransactionType(TransactionType.TCASH_QR);
            payment.setTransactionType(TransactionType.TCASH_QR);
            if (locationUpdater != null) {
                addPaymentDefaultValue(payment);
            } else {
                addPaymentDefaultValueNonPlayService(payment);
            }

            if (isPaymentDefaultValueValid(payment) && isRequestValid()) {
                tCashPresenter.doPay(payment);
            }
        }
    }

    /**
     * Checks run in a fixed order, amount then transaction type then GPS then location, and the
     * first failure is sent to onTCashQRError with its code and the string resource mapped to that
     * code before returning false.
     */
    private boolean isPaymentDefaultValueValid(CLPayment payment) {
        // TextUtils.isEmpty treats a null amount and an empty amount alike as missing.
        if (TextUtils.isEmpty(payment.getAmount())) {
            tCashQRService.onTCashQRError(new CLErrorResponse(CLErrorStatus.AMOUNT_REQUIRED.getCode(),
                    applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.AMOUNT_REQUIRED.getCode()))));
            return false;
        }

        if (payment.getTransactionType() == null) {
            tCashQRService.onTCashQRError(new CLErrorResponse(CLErrorStatus.TRANSACTION_TYPE_REQUIRED.getCode(),
                    applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TRANSACTION_TYPE_REQUIRED.getCode()))));
            return false;
        }

        // The location checks run only with a location updater. The path without one always
        // supplies a filled location, so it cannot fail here.
        if (locationUpdater != null) {
            if (!locationUpdater.isGPSEnabled()) {
                tCashQRService.onTCashQRError(new CLErrorResponse(CLErrorStatus.GPS_OFF.getCode(),
                        applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.GPS_OFF.getCode()))));
                return false;
            }
            // Guards the location reads in CLTCashQRPresenter.doPay, which call methods on this
            // Location without a null check.
            if (payment.getLocationModel().getLocation() == null) {
                tCashQRService.onTCashQRError(new CLErrorResponse(CLErrorStatus.UPDATING_LOCATION.getCode(),
                        applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UPDATING_LOCATION.getCode()))));
                return false;
            }

        }
        return true;
    }

    /**
     * Gives the payment the locationModel object itself, not a copy, along with the reader
     * companion, the GMT time zone code and the SALE name on both payment and application state.
     */
    private CLPayment addPaymentDefaultValue(CLPayment payment) {

        payment.setReaderCompanion(applicationState.getReaderCompanion());
        payment.setLocationModel(locationModel);
        payment.setClientTimeZone(CLDateUtil.getGMTCode());
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);
        applicationState.setTransactionName(CLTransactionNameEnum.SALE);

        return payment;
    }

    private CLPayment addPaymentDefaultValueNonPlayService(CLPayment payment) {
        payment.setReaderCompanion(applicationState.getReaderCompanion());

        // The zero location is written into the shared locationModel field, so it stays there
        // until onLocationUpdate replaces the field.
        Location location = new Location("");
        location.setLatitude(0);
        location.setLongitude(0);
        locationModel.setLocation(location);
        payment.setLocationModel(locationModel);
        payment.setClientTimeZone(CLDateUtil.getGMTCode());
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);
        applicationState.setTransactionName(CLTransactionNameEnum.SALE);

        return payment;
    }

    @Override
    public void doPrintQR(Bitmap bitmap) {
        // Printing is only delegated; its outcome comes back through onPrintingSuccess or
        // onPrintingError.
        printerHandler.doPrintQR(bitmap);
    }

    @Override
    public void onHandleSessionNotValid() {
        // Session and network failures are both reported on the payment error channel,
        // onTCashQRError, not on onCheckTCashQRStatusError.
        tCashQRService.onTCashQRError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        tCashQRService.onTCashQRError(noNetworkResponse());
    }

    @Override
    public void onLocationUpdate(LocationModel locationModel) {
        // Replaces the reference rather than updating the old object, so a payment already given
        // the old model keeps the old one.
        this.locationModel = locationModel;
    }

    @Override
    public void onGooglePlayServiceNotAvailable(String errorMessage) {
        // The errorMessage argument is not used; the message is the string resource mapped to
        // GOOGLE_PLAY_SERVICE_NOT_AVAILABLE.
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE.getCode());
        errorResponse.setErrorMessage(context.getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.GOOGLE_PLAY_SERVICE_NOT_AVAILABLE.getCode())));
        tCashQRService.onTCashQRError(errorResponse);
    }

    @Override
    public void doCheckTCashQRStatus(CLTCashQRResponse tCashQRResponse) {
        // Status errors go to onCheckTCashQRStatusError, apart from payment errors; the null
        // response is tested before its transaction id so the second test never reads a null
        // response.
        if (isRequestValid()) {
            if (tCashQRResponse == null) {
                CLErrorResponse errorResponse = new CLErrorResponse();
                errorResponse.setErrorCode(CLErrorStatus.TCASH_QR_RESPONSE_REQUIRED.getCode());
                errorResponse.setErrorMessage(context.getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TCASH_QR_RESPONSE_REQUIRED.getCode())));
                tCashQRService.onCheckTCashQRStatusError(errorResponse);
            } else if (tCashQRResponse.getTransactionId() == null) {
                CLErrorResponse errorResponse = new CLErrorResponse();
                errorResponse.setErrorCode(CLErrorStatus.TRANSACTION_ID_REQUIRED.getCode());
                errorResponse.setErrorMessage(context.getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TRANSACTION_ID_REQUIRED.getCode())));
                tCashQRService.onCheckTCashQRStatusError(errorResponse);
            } else {
                tCashPresenter.doCheckTCashQRStatus(tCashQRResponse);
            }
        }
    }

    @Override
    public void doStopTCashHandler() {
        // Without an updater there are no location updates to stop.
        if (locationUpdater != null) {
            locationUpdater.stopLocationUpdates();
        }
    }

    /**
     * These callbacks pass presenter results to the app service unchanged, keeping payment, status
     * and printing outcomes on separate channels.
     */
    @Override
    public void onTCashQRError(CLErrorResponse errorResponse) {
        tCashQRService.onTCashQRError(errorResponse);
    }

    @Override
    public void onTCashQRSuccess(CLTCashQRResponse tCashQRResponse) {
        tCashQRService.onTCashQRSuccess(tCashQRResponse);
    }

    @Override
    public void onCheckTCashQRStatusError(CLErrorResponse errorResponse) {
        tCashQRService.onCheckTCashQRStatusError(errorResponse);
    }

    @Override
    public void onCheckTCashQRStatusSuccess(CLTCashQRResponse tCashQRResponse) {
        tCashQRService.onCheckTCashQRStatusSuccess(tCashQRResponse);
    }

    @Override
    public void onPrintingSuccess(CLPrinterCompanion printerCompanion) {
        tCashQRService.onPrintingSuccess(printerCompanion);
    }

    @Override
    public void onPrintingError(CLErrorResponse error) {
        tCashQRService.onPrintingError(error);
    }

}
