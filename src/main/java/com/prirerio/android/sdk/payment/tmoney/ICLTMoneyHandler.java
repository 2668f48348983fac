/*
 * Declares the TMoney operations a caller drives: starting a payment, with or without location
 * tracking, polling and cancelling an invoice, printing a receipt or a QR bitmap, and start,
 * resume and stop hooks.
 */
package com.prirerio.android.sdk.payment.tmoney;

import android.graphics.Bitmap;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;
import com.prirerio.android.sdk.payment.location.LocationModel;
import com.prirerio.android.sdk.payment.location.LocationUpdater;

public interface ICLTMoneyHandler {

    void doProceedTMoneyPayment(CLPayment payment);

    void doProceedTMoneyPayment(CLPayment payment, LocationUpdater locationUpdater, LocationModel locationModel);

    void doCheckTMoneyStatus(CLTMoneyResponse tMoneyResponse);

    void doCancelTMoney(CLTMoneyResponse tMoneyResponse);

    void doPrintTMoney(CLTMoneyResponse tMoneyResponse);

    void doPrintQR(Bitmap qrCode);

    void doStartTMoneyHandler();

    void doResumeTMoneyHandler();

    void doStopTMoneyHandler();
}
