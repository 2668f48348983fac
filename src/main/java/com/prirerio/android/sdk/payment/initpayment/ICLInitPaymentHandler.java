/*
 * Opens a payment, given the payment and a request container string.
 */
package com.prirerio.android.sdk.payment.initpayment;

import com.prirerio.android.sdk.CLPayment;

public interface ICLInitPaymentHandler {
    void doInitPayment(CLPayment clPayment, String requestContainer);
}
