/*
 * Receives the final result of a void: the response on success, otherwise an error.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLErrorResponse;

public interface CLVoidPaymentHandlerCallback{
    void onVoidPaymentSuccess(CLVoidResponse clVoidResponse);
    void onVoidPaymentError(CLErrorResponse errorResponse);
}
