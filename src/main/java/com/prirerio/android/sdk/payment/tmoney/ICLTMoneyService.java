/*
 * Declares result callbacks as success and error pairs for payment creation, status check,
 * cancellation and printing. Errors arrive as CLErrorResponse, and printing success carries a
 * CLPrinterCompanion.
 */
package com.prirerio.android.sdk.payment.tmoney;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;

public interface ICLTMoneyService {

    void onTMoneySuccess(CLTMoneyResponse tMoneyResponse);

    void onTMoneyError(CLErrorResponse error);

    void onCheckTMoneyStatusSuccess(CLTMoneyResponse tMoneyResponse);

    void onCheckTMoneyStatusError(CLErrorResponse error);

    void onCancelTMoneySuccess(CLTMoneyResponse tMoneyResponse);

    void onCancelTMoneyError(CLErrorResponse error);

    void onPrintingSuccess(CLPrinterCompanion printerCompanion);

    void onPrintingError(CLErrorResponse error);

}
