/*
 * Callback for printer work: success hands back the printer companion, failure hands back a
 * CLErrorResponse.
 */
package com.prirerio.android.sdk.printing;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;

/**
 * Receives the printer's state and print results.
 */
public interface ICLPrinterService {
    void onPrintingSuccess(CLPrinterCompanion printerCompanion);
    void onPrintingError(CLErrorResponse errorResponse);
}
