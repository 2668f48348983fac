/*
 * Exposes payment operations to React Native JavaScript by forwarding each bridge call to one
 * PaymentService created in the constructor. getConstants publishes a key-to-value map that
 * JavaScript reads as this module's constants: transaction types, verification modes, and the
 * strings for reader, payment, signature and print responses. Calls that carry a Promise hand it
 * on for the service to settle, while calls without one return nothing to JavaScript. This class
 * keeps no state of its own beyond the service reference.
 */
package com.solmevia.lib.cashlezwrapper.module.payment;

import com.solmevia.lib.cashlezwrapper.module.base.BaseModuleImpl;
import com.solmevia.lib.cashlezwrapper.service.payment.PaymentService;
import com.solmevia.lib.cashlezwrapper.service.payment.PaymentServiceImpl;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class PaymentModuleImpl extends BaseModuleImpl implements PaymentModule {

    public static final String TAG = "PaymentModuleImpl";

    /**
     * The field values are the keys of the map built in getConstants, not the values JavaScript
     * sees under them: PAYMENT_TRANSACTION_TYPE_CASH holds "PAYMENT_TRANSACTION_TYPE_CASH" while
     * JavaScript reads "CASH". Adding a type means adding both a field here and a put there with
     * the same key.
     */
    public static final String PAYMENT_TRANSACTION_TYPE_CASH = "PAYMENT_TRANSACTION_TYPE_CASH";
    public static final String PAYMENT_TRANSACTION_TYPE_CREDIT = "PAYMENT_TRANSACTION_TYPE_CREDIT";
    public static final String PAYMENT_TRANSACTION_TYPE_DEBIT = "PAYMENT_TRANSACTION_TYPE_DEBIT";
    public static final String PAYMENT_TRANSACTION_TYPE_ECOMM = "PAYMENT_TRANSACTION_TYPE_ECOMM";
    public static final String PAYMENT_TRANSACTION_TYPE_DIMOPAY = "PAYMENT_TRANSACTION_TYPE_DIMOPAY";
    public static final String PAYMENT_TRANSACTION_TYPE_INSTALLMENT = "PAYMENT_TRANSACTION_TYPE_INSTALLMENT";
    public static final String PAYMENT_TRANSACTION_TYPE_RECURRING = "PAYMENT_TRANSACTION_TYPE_RECURRING";
    public static final String PAYMENT_TRANSACTION_TYPE_PRIRERIO_LINK = "PAYMENT_TRANSACTION_TYPE_PRIRERIO_LINK";
    public static final String PAYMENT_TRANSACTION_TYPE_PRE_AUTH = "PAYMENT_TRANSACTION_TYPE_PRE_AUTH";
    public static final String PAYMENT_TRANSACTION_TYPE_OFFLINE = "PAYMENT_TRANSACTION_TYPE_OFFLINE";

    public static final String PAYMENT_VERIFICATION_MODE_SIGNATURE = "PAYMENT_VERIFICATION_MODE_SIGNATURE";
    public static final String PAYMENT_VERIFICATION_MODE_PIN = "PAYMENT_VERIFICATION_MODE_PIN";

    /**
     * In getConstants each response key maps to a fully qualified string under the service
     * package, and each suffixed variant gets its own string, e.g.
     * PAYMENT_ON_READER_RESPONSE_CONNECTED maps to the one ending in OnReaderResponseConnected.
     */
    public static final String PAYMENT_ON_READER_RESPONSE = "PAYMENT_ON_READER_RESPONSE";
    public static final String PAYMENT_ON_READER_RESPONSE_CONNECTING = "PAYMENT_ON_READER_RESPONSE_CONNECTING";
    public static final String PAYMENT_ON_READER_RESPONSE_CONNECTED = "PAYMENT_ON_READER_RESPONSE_CONNECTED";
    public static final String PAYMENT_ON_READER_RESPONSE_DISCONNECTED = "PAYMENT_ON_READER_RESPONSE_DISCONNECTED";

    public static final String PAYMENT_ON_PAYMENT_RESPONSE = "PAYMENT_ON_PAYMENT_RESPONSE";
    public static final String PAYMENT_ON_PAYMENT_RESPONSE_SUCCESS = "PAYMENT_ON_PAYMENT_RESPONSE_SUCCESS";
    public static final String PAYMENT_ON_PAYMENT_RESPONSE_ERROR = "PAYMENT_ON_PAYMENT_RESPONSE_ERROR";
    public static final String PAYMENT_ON_PAYMENT_RESPONSE_PROCESSING = "PAYMENT_ON_PAYMENT_RESPONSE_PROCESSING";
    public static final String PAYMENT_ON_PAYMENT_RESPONSE_APPROVED = "PAYMENT_ON_PAYMENT_RESPONSE_APPROVED";
    public static final String PAYMENT_ON_PAYMENT_RESPONSE_FAILED = "PAYMENT_ON_PAYMENT_RESPONSE_FAILED";

    public static final String PAYMENT_ON_PROVIDE_SIGNATURE = "PAYMENT_ON_PROVIDE_SIGNATURE";

    public static final String PAYMENT_ON_PRINT_RESPONSE = "PAYMENT_ON_PRINT_RESPONSE";

    /**
     * Created once in the constructor and shared by every bridge method below, so all calls reach
     * the same service instance; being public and non-final, it can be replaced from outside.
     */
    public PaymentService mPaymentService;

    /**
     * The name goes to the base class unchanged, and the service is built before the constructor
     * returns, so it exists before any bridge call can reach this module.
     */
    public PaymentModuleImpl(ReactApplicationContext reactContext, String name) {
        super(reactContext, name);
        mPaymentService = new PaymentServiceImpl(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        // A new map is built on each call; keys repeat the field names, and values are what
        // JavaScript compares against. Some values are not a plain suffix of the key: DIMOPAY
        // gives "PAY BY QR" and PRE_AUTH gives "PRE-AUTH" with a hyphen.
        Map<String, Object> constants = new HashMap<>();

        constants.put("PAYMENT_TRANSACTION_TYPE_CASH", "CASH");
        constants.put("PAYMENT_TRANSACTION_TYPE_CREDIT", "CREDIT");
        constants.put("PAYMENT_TRANSACTION_TYPE_DEBIT", "DEBIT");
        constants.put("PAYMENT_TRANSACTION_TYPE_ECOMM", "ECOMM");
        constants.put("PAYMENT_TRANSACTION_TYPE_DIMOPAY", "PAY BY QR");
        constants.put("PAYMENT_TRANSACTION_TYPE_INSTALLMENT", "INSTALLMENT");
        constants.put("PAYMENT_TRANSACTION_TYPE_RECURRING", "RECURRING");
        constants.put("PAYMENT_TRANSACTION_TYPE_PRIRERIO_LINK", "PRIRERIO_LINK");
        constants.put("PAYMENT_TRANSACTION_TYPE_PRE_AUTH", "PRE-AUTH");
        constants.put("PAYMENT_TRANSACTION_TYPE_OFFLINE", "OFFLINE");

        constants.put("PAYMENT_VERIFICATION_MODE_SIGNATURE", "SIGNATURE");
        constants.put("PAYMENT_VERIFICATION_MODE_PIN", "PIN");

        constants.put("PAYMENT_ON_READER_RESPONSE", "com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponse");
        constants.put("PAYMENT_ON_READER_RESPONSE_CONNECTING",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponseConnecting");
        constants.put("PAYMENT_ON_READER_RESPONSE_CONNECTED",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponseConnected");
        constants.put("PAYMENT_ON_READER_RESPONSE_DISCONNECTED",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnReaderResponseDisconnected");

        constants.put("PAYMENT_ON_PAYMENT_RESPONSE", "com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponse");
        constants.put("PAYMENT_ON_PAYMENT_RESPONSE_SUCCESS",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentSuccess");
        constants.put("PAYMENT_ON_PAYMENT_RESPONSE_ERROR",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentError");
        constants.put("PAYMENT_ON_PAYMENT_RESPONSE_PROCESSING",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseProcessing");
        constants.put("PAYMENT_ON_PAYMENT_RESPONSE_APPROVED",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseApproved");
        constants.put("PAYMENT_ON_PAYMENT_RESPONSE_FAILED",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnPaymentResponseFailed");

        constants.put("PAYMENT_ON_PROVIDE_SIGNATURE",
                "com.solmevia.lib.cashlezwrapper.service.payment.OnProvideSignature");

        constants.put("PAYMENT_ON_PRINT_RESPONSE", "com.solmevia.lib.cashlezwrapper.service.payment.OnPrintResponse");

        return constants;
    }

    @ReactMethod
    public void initialize(final Promise promise) {
        mPaymentService.initialize(promise);
    }

    /**
     * Like the other void bridge methods without a Promise, this gives JavaScript no result or
     * completion signal from the call itself.
     */
    @ReactMethod
    public void registerReader() {
        mPaymentService.registerReader();
    }

    @ReactMethod
    public void unregisterReader() {
        mPaymentService.unregisterReader();
    }

    @ReactMethod
    public void startLocationListener() {
        mPaymentService.startLocationListener();
    }

    @ReactMethod
    public void stopLocationListener() {
        mPaymentService.stopLocationListener();
    }

    @ReactMethod
    public void startPayment() {
        mPaymentService.startPayment();
    }

    @ReactMethod
    public void stopPayment() {
        mPaymentService.stopPayment();
    }

    /**
     * All six arguments are Strings, including amount, so swapping two of them still compiles.
     * The service takes (merchantTransactionID, amount, description, transactionType,
     * verificationMode, image).
     */
    @ReactMethod
    public void proceedPayment(final String paymentType,
                               final String amount,
                               final String referenceCode,
                               final String image,
                               final String verificationMode,
                               final String paymentName,
                               final Promise promise) {
        // Trace of the reorder: JavaScript's first argument paymentType becomes the service's
        // fourth, transactionType; referenceCode (third) becomes first, merchantTransactionID;
        // paymentName (sixth) becomes third, description; amount and verificationMode keep
        // positions two and five, and image moves from fourth to sixth.
        mPaymentService.proceedPayment(referenceCode, amount, paymentName, paymentType, verificationMode, image, promise);
    }

    @ReactMethod
    public void proceedSignature(final String signature, final Promise promise) {
        mPaymentService.proceedSignature(signature, promise);
    }

    @ReactMethod
    public void logout(final Promise promise) {
        mPaymentService.logout(promise);
    }

    @ReactMethod
    public void openSignature(final Promise promise) {
        // Unlike the other calls, this one also passes the Activity attached to the React context,
        // looked up at call time, so what the service receives depends on which activity is
        // attached when JavaScript calls it.
        mPaymentService.openSignature(promise, getCurrentActivity());
    }

    @ReactMethod
    public void closeSignature(Promise promise) {
        mPaymentService.closeSignature(promise);
    }

    @ReactMethod
    public void checkReaderStatus() {
        mPaymentService.checkReaderStatus();
    }

    @ReactMethod
    public void printPayment(final Promise promise) {
        mPaymentService.printPayment(promise);
    }

    @ReactMethod
    public void printText(String textList, Promise promise) {
        // textList arrives as one String and is passed through unparsed; the print module has a
        // method of the same name that goes to PrintService instead.
        mPaymentService.printText(textList, promise);
    }

}
