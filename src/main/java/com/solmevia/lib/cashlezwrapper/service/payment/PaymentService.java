package com.solmevia.lib.cashlezwrapper.service.payment;

import android.app.Activity;

import com.facebook.react.bridge.Promise;

/**
 * A {@link PaymentService} interface that describes sub-classes' contract for sub services class
 */
public interface PaymentService {

    /**
     * Initialize transaction for card reader
     *
     * @param promise the promise
     */
    void initialize(Promise promise);

    /**
     * Start payment transaction using bluetooth reader
     */
    void startPayment();

    /**
     * Stop payment transaction using bluetooth reader
     */
    void stopPayment();

    /**
     * Payment handler from react-native pos application
     *
     * @param merchantTransactionID the merchant's reference number
     * @param amount                the amount of purchased item
     * @param description           the note data from merchant
     * @param transactionType       the transaction type
     * @param verificationMode      the card verification mode
     * @param image                 the path to an image
     * @param promise               the promise
     */
    void proceedPayment(
            String merchantTransactionID,
            String amount,
            String description,
            String transactionType,
            String verificationMode,
            String image,
            final Promise promise);

    /**
     * Start the payment transaction print handler
     * @param promise the promise
     */
    void printPayment(Promise promise);

    /**
     * handle the location service when payment transaction started
     */
    void startLocationListener();

    /**
     * Stop location listener when payment process done
     */
    void stopLocationListener();

    /**
     * Trigger the logout process for current login user
     * @param promise
     */
    void logout(Promise promise);

    /**
     * Open signature handler
     * @param promise
     * @param activity
     */
    void openSignature(Promise promise, Activity activity);

    /**
     * Close the signature activity handler.
     * @param promise
     */
    void closeSignature(Promise promise);


    /**
     * Handle the signature from react-native pos application.
     * @param signature
     * @param promise
     */
    void proceedSignature(String signature, Promise promise);

    /**
     * Handle the print text from react-native pos application.
     * @param text
     * @param promise
     */
    void printText(String text, Promise promise);


    /**
     * Unlike the other operations, these three take no promise and return nothing, so no result is
     * handed back to the caller through them.
     */
    void registerReader();
    /**
     * Returns void, so the reader status is not given back directly by this call.
     */
    void checkReaderStatus();
    void unregisterReader();

}
