/*
 * Commands a caller gives one printer. It registers a listener for the printer's events, opens and
 * closes the link, prints receipts for several payment kinds, free text or a barcode image, then
 * unregisters.
 */
package com.prirerio.android.sdk.companion.printer;

import android.graphics.Bitmap;

import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.ArrayList;

/**
 * A printer device's controller: its link and the receipts it prints.
 */
public interface ICLPrinterController {
    /**
     * Supplies the listener that receives the ICLPrinterConnection link and job events.
     */
    void doRegisterPrinterReceiver(ICLPrinterConnection printerConnection);
    void doInitPrinterConnection(CLPrinterCompanion companion);
    void doClosePrinterConnection();
    void doPrintCash(CLPaymentResponse response);
    void doPrintNonCash(CLPaymentResponse response);
    void doPrintNonCashWithSign(CLPaymentResponse response);
    void doPrintDimo(CLPaymentResponse response);
    void doPrintFreeText(ArrayList<CLPrintObject> items);
    void doPrintBarcode(Bitmap bitmap);
    void doUnregisterPrinterReceiver();
}
