/*
 * Takes the admin username and password plus the payment response of the payment to be voided.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * Voids a payment on behalf of an admin user and PIN.
 */
public interface ICLVoidPaymentHandler {
    void doVoidPayment(String username, String password, CLPaymentResponse response);
}
