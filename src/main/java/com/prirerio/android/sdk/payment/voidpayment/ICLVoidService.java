/*
 * Receives the void's outcome: a CLVoidResponse on success or a CLErrorResponse on error.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLErrorResponse;

/**
 * The caller of CLVoidPaymentHandler: the void's result.
 */
public interface ICLVoidService {
    void onVoidPaymentSuccess(CLVoidResponse voidResponse);
    void onVoidPaymentError(CLErrorResponse errorResponse);
}
