/*
 * Callbacks a printer controller makes as the link moves through connecting, connected and
 * disconnected, and when a print job finishes, fails, runs out of paper or overheats.
 */
package com.prirerio.android.sdk.companion.printer;

/**
 * What a printer controller reports back about the printer's link and its print jobs.
 */
public interface ICLPrinterConnection {
    void onPrinterConnecting(CLPrinterCompanion printerCompanion);
    void onPrinterConnected(CLPrinterCompanion printerCompanion);
    void onPrinterDisconnected(CLPrinterCompanion printerCompanion, boolean isManualClose);
    void onConnectionError(String message);
    void onPrintingFinished();
    void onPrintingFailed();
    void onPaperEmpty();
    void onOverHeat();
}
