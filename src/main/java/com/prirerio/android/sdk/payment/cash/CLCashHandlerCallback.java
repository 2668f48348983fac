/*
 * Result of a cash payment: a CLPaymentResponse when it succeeds, a CLErrorResponse when it fails.
 */
package com.prirerio.android.sdk.payment.cash;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public interface CLCashHandlerCallback {
    void onCashPaymentSuccess(CLPaymentResponse response);
    void onCashPaymentError(CLErrorResponse response);
}
