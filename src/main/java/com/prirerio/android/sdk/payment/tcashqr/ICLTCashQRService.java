/*
 * Adds printing results to the QR callbacks, so one implementer gets both kinds of outcome: a
 * printer companion on print success and an error response on print failure.
 */
package com.prirerio.android.sdk.payment.tcashqr;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;

/**
 * The caller of CLTCashQRHandler: the QR payment's results and its printing.
 */
public interface ICLTCashQRService extends CLTCashQRCallback {
    void onPrintingSuccess(CLPrinterCompanion printerCompanion);
    void onPrintingError(CLErrorResponse error);
}
