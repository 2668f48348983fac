/*
 * Events CLPaymentPresenter raises to its caller: payment success or error, reader and printer
 * status, and pauses where the user must act. Those pauses are removing the card, signing, or
 * confirming a debit transfer's details.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * What the payment presenter reports to CLPaymentHandler.
 */
public interface CLPaymentHandlerCallback {
    void onPaymentSuccess(CLPaymentResponse response);
    /**
     * Every call in CLPaymentPresenter passes null as uuid.
     */
    void onPaymentError(CLErrorResponse errorResponse, String uuid);
    void onReaderSuccess(CLReaderCompanion readerCompanion);
    void onReaderError(CLErrorResponse errorResponse);
    void onPrinterSuccess(CLPrinterCompanion printerCompanion);
    void onPrinterError(CLErrorResponse errorResponse);
    void onRemoveCard(String message);
    void onProvideSignatureRequest(CLPaymentResponse response);
    void onConfirmDebitTransfer(CLPaymentResponse paymentResponse);
}
