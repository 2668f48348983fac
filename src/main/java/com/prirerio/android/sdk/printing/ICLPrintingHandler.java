/*
 * Operations a printer integration offers: open a connection that reports to an ICLPrinterService,
 * print a payment receipt, free-text items or a QR bitmap, and close it.
 */
package com.prirerio.android.sdk.printing;

import android.graphics.Bitmap;

import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.ArrayList;

public interface ICLPrintingHandler {
    void doInitPrinterConnection(ICLPrinterService printerService);
    void doClosePrinterConnection();
    void doPrint(CLPaymentResponse response);
    void doPrintFreeText(ArrayList<CLPrintObject> items);
    void doPrintQR(Bitmap bitmap);
}
