/*
 * Drives a TCash QR payment, with start, resume and stop hooks around the work. The work is
 * proceeding with a payment, printing the QR bitmap, and checking status from an earlier
 * CLTCashQRResponse.
 */
package com.prirerio.android.sdk.payment.tcashqr;

import android.graphics.Bitmap;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;
import com.prirerio.android.sdk.payment.location.LocationModel;
import com.prirerio.android.sdk.payment.location.LocationUpdater;

public interface ICLTCashQRHandler {
    void doStartTCashHandler();
    void doResumeTCashHandler();
    void doProceedTCashQRPayment(CLPayment payment);
    /**
     * This overload also takes a LocationUpdater and a LocationModel.
     */
    void doProceedTCashQRPayment(CLPayment payment, LocationUpdater locationUpdater, LocationModel locationModel);
    void doPrintQR(Bitmap bitmap);
    void doCheckTCashQRStatus(CLTCashQRResponse tCashQRResponse);
    void doStopTCashHandler();
}
