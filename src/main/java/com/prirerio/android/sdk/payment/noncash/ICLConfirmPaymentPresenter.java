/*
 * Confirms a payment, given its signature, the payment and the transaction ID.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLPayment;

public interface ICLConfirmPaymentPresenter {
    void doConfirmPayment(String signature, CLPayment clPayment, String transactionId);
}
