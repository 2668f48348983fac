/*
 * Reports two requests, the TCash QR request and its status check. Each has a success carrying a
 * CLTCashQRResponse and an error carrying a CLErrorResponse.
 */
package com.prirerio.android.sdk.payment.tcashqr;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;

/**
 * What the TCash QR presenter reports to its handler.
 */
public interface CLTCashQRCallback {
    void onTCashQRError(CLErrorResponse errorResponse);
    void onTCashQRSuccess(CLTCashQRResponse tCashQRResponse);
    void onCheckTCashQRStatusError(CLErrorResponse errorResponse);
    void onCheckTCashQRStatusSuccess(CLTCashQRResponse tCashQRResponse);
}
