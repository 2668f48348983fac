/*
 * Drives a card reader and receipt printer for a React Native app by turning script calls into
 * handler calls and handler callbacks into responses. The handler fields stay null until
 * initialize has location permission and launchInitialize has run, so every other call except
 * stopLocationListener assumes initialize came first. A payment runs as startPayment, then
 * proceedPayment, and its progress and outcome arrive as OnPaymentResponse events. When a
 * signature is requested, the OnProvideSignature event leads to openSignature, and the dialog's
 * capture callback settles the stored promise. An approved payment's response is kept in a field
 * that printPayment later prints.
 */
package com.solmevia.lib.cashlezwrapper.service.payment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.solmevia.lib.cashlezwrapper.R;
import com.solmevia.lib.cashlezwrapper.dialog.OnCaptureSignatureListener;
import com.solmevia.lib.cashlezwrapper.dialog.SignatureDialog;
import com.solmevia.lib.cashlezwrapper.dialog.SignatureDialogImpl;
import com.solmevia.lib.cashlezwrapper.model.Response;
import com.solmevia.lib.cashlezwrapper.service.base.BaseServiceImpl;
import com.solmevia.lib.cashlezwrapper.util.PermissionUtils;
import com.solmevia.lib.cashlezwrapper.util.PrintUtils;
import com.prirerio.android.sdk.CLCardProcessingMode;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLTransferDetail;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.noncash.CLPaymentHandler;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentHandler;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentService;
import com.prirerio.android.sdk.printing.CLPrinterHandler;
import com.prirerio.android.sdk.printing.ICLPrinterService;
import com.prirerio.android.sdk.printing.ICLPrintingHandler;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.PermissionListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the Prirerio SDK to React Native. Calls that take a Promise store it through setPromise,
 * replacing any earlier one. SDK callbacks either emit named events through sendEvent or answer
 * that stored promise through sendPromise.
 */
public class PaymentServiceImpl extends BaseServiceImpl implements PaymentService, ICLPaymentService, OnCaptureSignatureListener, PermissionListener, ICLPrinterService {

    /**
     * Payment handler, created once by launchInitialize and shared by the payment, location,
     * reader-check and logout calls; null before that.
     */
    public ICLPaymentHandler mClPaymentHandler;
    /**
     * Printer handler, created beside the payment handler; registerReader, unregisterReader and
     * the print calls go through it.
     */
    public ICLPrintingHandler mCLPrinterHandler;

    /**
     * Dialog from the latest openSignature call; onProvideSignatureError and closeSignature close
     * it only while it is showing.
     */
    public SignatureDialog mSignatureDialog;
    /**
     * Last approved payment response, written by onPaymentSuccess and onCashPaymentSuccess and
     * read by printPayment.
     */
    public CLPaymentResponse mClPaymentResponse;

    public PaymentServiceImpl(ReactContext reactContext) {
        super(reactContext);
    }

    /**
     * Each handler is built only while its field is null, so later calls reuse the existing
     * handlers, which stay bound to the activity that was current at creation. The granted outcome
     * is reported through the base class only after both handlers exist.
     */
    public final void launchInitialize() {
        if (mClPaymentHandler == null) {
            mClPaymentHandler = new CLPaymentHandler(super.getContext().getCurrentActivity(), null);
        }
        if (mCLPrinterHandler == null) {
            mCLPrinterHandler = new CLPrinterHandler(super.getContext().getCurrentActivity());
        }
        super.requestPermissionGranted();
    }

    /**
     * When permission is missing, the request runs asynchronously and initialization resumes in
     * onRequestPermissionsResult. The request code 101 must stay equal to the one checked there,
     * or a grant would be reported as a denial.
     */
    @Override
    public void initialize(Promise promise) {
        super.setPromise(promise);
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(getContext(), 101, this);
        } else {
            launchInitialize();
        }
    }

    /**
     * Needs launchInitialize to have run; this listener receives onPrinterSuccess, onPrinterError
     * and the printing callbacks.
     */
    @Override
    public void registerReader() {
        mCLPrinterHandler.doInitPrinterConnection(this);
    }

    /**
     * Releases the payment handler's receiver before closing the printer connection; both handlers
     * must exist.
     */
    @Override
    public void unregisterReader() {
        mClPaymentHandler.doUnregisterReceiver();
        mCLPrinterHandler.doClosePrinterConnection();
    }

    @Override
    public void startLocationListener() {
        mClPaymentHandler.doConnectLocationProvider();
    }

    /**
     * Unlike the other handler calls, this checks for null, so calling it before initialize does
     * nothing.
     */
    @Override
    public void stopLocationListener() {
        if (mClPaymentHandler != null) {
            mClPaymentHandler.doStopUpdateLocation();
        }
    }

    /**
     * Passes this object as the callback target, so reader, card and payment results come back to
     * the methods below.
     */
    @Override
    public void startPayment() {
        mClPaymentHandler.doStartPayment(this);
    }

    @Override
    public void stopPayment() {
        mClPaymentHandler.doCloseCompanionConnection();
    }

    /**
     * Card processing mode is always LOCAL_CARD. Null or empty optional strings are skipped and
     * leave the payment's own values, e.g. an empty image sends no image. A non-empty
     * verificationMode goes to CLVerificationMode.valueOf, so it must be a name that method
     * accepts. In this class, payment progress and results are sent as OnPaymentResponse events,
     * not through the promise stored here.
     */
    @Override
    public void proceedPayment(String merchantTransactionID, String amount, String description,
                               String transactionType, String verificationMode, String image, Promise promise) {

        super.setPromise(promise);

        CLPayment clPayment = new CLPayment();
        clPayment.setAmount(amount);
        clPayment.setDescription(description);
        clPayment.setCardProcessingMode(CLCardProcessingMode.LOCAL_CARD);

        if (!TextUtils.isEmpty(merchantTransactionID)) {
            clPayment.setMerchantTransactionID(merchantTransactionID);
        }
        if (!TextUtils.isEmpty(transactionType)) {
            clPayment.setTransactionType(TransactionType.getTransactionType(transactionType));
        }
        if (!TextUtils.isEmpty(verificationMode)) {
            clPayment.setVerificationMode(CLVerificationMode.valueOf(verificationMode));
        }
        if (!TextUtils.isEmpty(image)) {
            clPayment.setImage(image);
        }

        mClPaymentHandler.doProceedPayment(clPayment);
    }

    /**
     * The signature is passed to the handler as received, with no check of its Base64 content.
     */
    @Override
    public void proceedSignature(String base64Signature, Promise promise) {
        super.setPromise(promise);
        mClPaymentHandler.doProceedSignature(base64Signature);
    }

    @Override
    public void logout(Promise promise) {
        super.setPromise(promise);
        mClPaymentHandler.doLogout();
    }

    @Override
    public void checkReaderStatus() {
        mClPaymentHandler.doCheckReaderCompanion();
    }

    /**
     * A new dialog replaces the field on each call. This object is its listener, so
     * onCaptureSuccess or onCaptureError answers the promise stored here, unless a later call has
     * already replaced it.
     */
    @Override
    public void openSignature(Promise promise, Activity activity) {
        super.setPromise(promise);
        mSignatureDialog = new SignatureDialogImpl(activity, R.style.AppTheme);
        mSignatureDialog.openDialog(this);
    }

    /**
     * When no dialog is showing, nothing is closed.
     */
    @Override
    public void closeSignature(Promise promise) {
        super.setPromise(promise);
        if (mSignatureDialog != null && mSignatureDialog.isDialogShowing()) {
            mSignatureDialog.closeDialog();
        }
    }

    @Override
    public void printPayment(Promise promise) {
        super.setPromise(promise);
        // doPrint is posted to the UI thread. It prints the response kept by onPaymentSuccess or
        // onCashPaymentSuccess, which is null until a payment is approved. After that it still
        // holds the last approved payment even if later payments fail.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCLPrinterHandler.doPrint(mClPaymentResponse);
            }
        });
    }

    /**
     * PrintUtils splits the text into print objects. They are copied in order into a new ArrayList
     * sized to match, so the handler gets a list that is separate from the one the conversion
     * returned.
     */
    @Override
    public void printText(String text, Promise promise) {
        super.setPromise(promise);
        List<CLPrintObject> objectList = PrintUtils.convertTextToPrintObject(text);
        ArrayList<CLPrintObject> clPrintObjects = new ArrayList<>(objectList.size());
        clPrintObjects.addAll(objectList);
        mCLPrinterHandler.doPrintFreeText(clPrintObjects);
    }

    /**
     * Sets status by comparing the reader message with localized string resources. If the message
     * equals the reader_connected string, the status becomes OnReaderResponseConnected. Any other
     * text keeps whatever status the Response constructor set. The match needs exact equality with
     * the current locale's strings.
     */
    @Override
    public void onReaderSuccess(CLReaderCompanion clReaderCompanion) {
        String message = clReaderCompanion.getMessage();
        Response response = new Response(HttpURLConnection.HTTP_OK, message, true);
        if (message.equals(getContext().getResources().getString(R.string.reader_connecting))) {
            response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponseConnecting");
        } else if (message.equals(getContext().getResources().getString(R.string.reader_connected))) {
            response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponseConnected");
        }
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponse", response);
    }

    /**
     * Every reader error is sent with code 500 and success false. Only a message equal to the
     * reader_disconnected string gets its own status.
     */
    @Override
    public void onReaderError(CLErrorResponse clErrorResponse) {
        String message = clErrorResponse.getErrorMessage();
        Response response = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR,
                clErrorResponse.getErrorMessage(), false);
        if (message.equals(getContext().getResources().getString(R.string.reader_disconnected))) {
            response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponseDisconnected");
        }
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponse", response);
    }

    /**
     * Sends the same event, code 200 and success flag as onPrintingSuccess, so the script cannot
     * tell which callback fired.
     */
    @Override
    public void onPrinterSuccess(CLPrinterCompanion clPrinterCompanion) {
        Response response = new Response(HttpURLConnection.HTTP_OK,
                clPrinterCompanion.getMessage(), true);
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPrintResponse", response);
    }

    @Override
    public void onPrinterError(CLErrorResponse clErrorResponse) {
        Response response = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR,
                clErrorResponse.getErrorMessage(), false);
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPrintResponse", response);
    }

    /**
     * Card insert and swipe prompts, here and in the two methods below, all share the Processing
     * status and the OnPaymentResponse event.
     */
    @Override
    public void onInsertCreditCard(CLPaymentResponse clPaymentResponse) {
        Response response = new Response(clPaymentResponse);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseProcessing");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse", response);
    }

    @Override
    public void onInsertOrSwipeDebitCard(CLPaymentResponse clPaymentResponse) {
        Response response = new Response(clPaymentResponse);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseProcessing");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse", response);
    }

    @Override
    public void onSwipeDebitCard(CLPaymentResponse clPaymentResponse) {
        Response response = new Response(clPaymentResponse);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseProcessing");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse", response);
    }

    /**
     * Stores the response so printPayment can print a cash payment just as it prints a card
     * payment.
     */
    @Override
    public void onCashPaymentSuccess(CLPaymentResponse clPaymentResponse) {
        this.mClPaymentResponse = clPaymentResponse;
        Response response = new Response(clPaymentResponse);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseApproved");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse", response);
    }

    /**
     * Sends the SDK's error message with code 500 and the Failed status on the same event that
     * carries approvals.
     */
    @Override
    public void onCashPaymentError(CLErrorResponse clErrorResponse) {
        Response response = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR,
                clErrorResponse.getErrorMessage(), false);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseFailed");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse", response);
    }

    @Override
    public void onCancelTMoneySuccess(CLTMoneyResponse clTMoneyResponse) {
        /** This function is not used **/
    }

    @Override
    public void onCancelTMoneyError(CLErrorResponse clErrorResponse) {
        /** This function is not used **/
    }

    @Override
    public void onTCashQRSuccess(CLTCashQRResponse clTCashQRResponse) {
        /** This function is not used **/
    }

    @Override
    public void onTCashQRError(CLErrorResponse clErrorResponse) {
        /** This function is not used **/
    }

    @Override
    public void onCheckTCashQRStatusSuccess(CLTCashQRResponse clTCashQRResponse) {
        /** This function is not used **/
    }

    @Override
    public void onCheckTCashQRStatusError(CLErrorResponse clErrorResponse) {
        /** This function is not used **/
    }

    @Override
    public void onTMoneySuccess(CLTMoneyResponse clTMoneyResponse) {
        /** This function is not used **/
    }

    @Override
    public void onTMoneyError(CLErrorResponse clErrorResponse) {
        /** This function is not used **/
    }

    @Override
    public void onCheckTMoneyStatusSuccess(CLTMoneyResponse clTMoneyResponse) {
        /** This function is not used **/
    }

    @Override
    public void onCheckTMoneyStatusError(CLErrorResponse clErrorResponse) {
        /** This function is not used **/
    }

    @Override
    public void onRemoveCard(String message) {
        /** This function is not used **/
    }

    @Override
    public void onPaymentDebitTransferRequestConfirmation(CLTransferDetail clTransferDetail) {
        /** This function is not used **/
    }


    @Override
    public void onPaymentSuccess(CLPaymentResponse clPaymentResponse) {
        // Kept so that printPayment can reprint the last approved payment.
        this.mClPaymentResponse = clPaymentResponse;
        Response response = new Response(clPaymentResponse);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseApproved");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse", response);
    }

    /**
     * The event message comes from clErrorResponse, with code 500 and the Failed status.
     */
    @Override
    public void onPaymentError(CLErrorResponse clErrorResponse, String errorMessage) {
        Response response = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR,
                clErrorResponse.getErrorMessage(), false);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseFailed");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse", response);
    }

    /**
     * Uses a separate OnProvideSignature event, so the script can show the signature dialog while
     * the status still reads Processing.
     */
    @Override
    public void onProvideSignatureRequest(CLPaymentResponse clPaymentResponse) {
        Response response = new Response(clPaymentResponse);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseProcessing");
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnProvideSignature", response);
    }

    /**
     * Closes any open dialog, then answers the stored promise instead of sending an event. That
     * promise belongs to whichever promise-taking call came last, usually openSignature or
     * proceedSignature.
     */
    @Override
    public void onProvideSignatureError(CLErrorResponse clErrorResponse) {
        if (mSignatureDialog != null && mSignatureDialog.isDialogShowing()) {
            mSignatureDialog.closeDialog();
        }
        Response response = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR,
                clErrorResponse.getErrorMessage(), false);
        response.setStatus("com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseFailed");
        super.sendPromise(response);
    }

    /**
     * Passes the dialog's Response to the stored promise unchanged.
     */
    @Override
    public void onCaptureSuccess(Response response) {
        super.sendPromise(response);
    }

    @Override
    public void onCaptureError(Response response) {
        super.sendPromise(response);
    }

    /**
     * Only the first result counts, since only one permission is requested. Any other request
     * code, or an empty or denied result, is reported as denied. React Native drops a listener
     * that returns true, so after a denial this listener stays registered.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isGranted = false;
        // An interrupted permission request delivers empty results
        if (requestCode == 101 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isGranted = true;
            launchInitialize();
        }
        if (!isGranted) {
            super.requestPermissionDenied();
        }
        return isGranted;
    }

    /**
     * Sends the same OnPrintResponse event as onPrinterSuccess, with code 200 and success true.
     */
    @Override
    public void onPrintingSuccess(CLPrinterCompanion clPrinterCompanion) {
        Response response = new Response(HttpURLConnection.HTTP_OK,
                clPrinterCompanion.getMessage(), true);
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPrintResponse", response);
    }

    /**
     * Print failures are sent with code 500 and success false, and the stored promise is left as
     * it is.
     */
    @Override
    public void onPrintingError(CLErrorResponse clErrorResponse) {
        Response response = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR,
                clErrorResponse.getErrorMessage(), false);
        super.sendEvent("com.solmevia.lib.cashlezwrapper.service.payment.OnPrintResponse", response);
    }

}
