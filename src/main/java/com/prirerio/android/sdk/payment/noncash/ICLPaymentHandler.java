/*
 * Lists the operations a payment handler exposes to its caller. They cover reader and printer
 * companion checks, starting and running card, debit-transfer, TMoney and TCash QR payments,
 * status checks and cancellation, receipt and QR printing, location updates, logout and closing
 * connections. Every method returns void, so results must come back through some other channel.
 */
package com.prirerio.android.sdk.payment.noncash;

import android.graphics.Bitmap;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLTCashQRResponse;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;

import java.util.ArrayList;

public interface ICLPaymentHandler {

    void doUnregisterReceiver();

    void doCheckReaderCompanion();

    /**
     * Takes the signature as a Base64 string rather than an image object.
     */
    void doProceedSignature(String imgBase64);

    void doStartPayment(ICLPaymentService paymentService);

    void doProceedPayment(CLPayment payment);

    void doProceedDebitTransferPayment(CLPayment payment);

    void doConfirmDebitTransferPayment(boolean confirm);

    void doCheckPrinterCompanion();

    void doPrint(CLPaymentResponse response);

    void doProceedTMoneyPayment(CLPayment payment);

    void doCheckTMoneyStatus(CLTMoneyResponse response);

    void doCancelTMoney(CLTMoneyResponse response);

    void doProceedTCashQRPayment(CLPayment payment);

    void doPrintTMoney(CLTMoneyResponse response);

    /**
     * QR printing takes a ready Bitmap, unlike receipt printing, which takes a response object.
     */
    void doPrintTMoneyQr(Bitmap bitmap);

    void doCheckTCashQRStatus(CLTCashQRResponse tCashQRResponse);

    void doCloseCompanionConnection();

    void doPrintTCashQr(Bitmap bitmap);

    void doLogout();

    void doConnectLocationProvider();

    void doStopUpdateLocation();

    void doPrintFreeText(ArrayList<CLPrintObject> listPrintObject);
}
