/*
 * Declares what a payment presenter offers. It covers reader and printer connection setup, closing
 * and receiver removal, payment start and reversal, debit transfer, non-cash payment, signature
 * and printing. Connections are opened with a CLPaymentHandlerCallback and closed with the
 * matching companion object.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import java.util.ArrayList;
import java.util.List;

public interface ICLPaymentPresenter {

    void doCheckReaderCompanion();

    void doInitReaderConnection(CLPaymentHandlerCallback callback, CLReaderCompanion readerCompanion);

    void doInitPayment(CLPayment payment);

    void doReversalBeforePayment(CLPaymentFailedModel paymentFailedModel);

    /**
     * This is the only method here that returns a value: a list of CLPaymentFailed entries built
     * from a username, a failed-payment model and the payment.
     */
    List<CLPaymentFailed> doCheckReversalBeforePayment(String username, CLPaymentFailedModel model, CLPayment payment);

    void doStartDebitTransfer(CLPaymentResponse lastPayment);

    void doCloseReaderConnection(CLReaderCompanion readerCompanion);

    void doUnregisterReceiver(CLReaderCompanion readerCompanion);

    void doProceedSignature(String imgBase64);

    void doStartNonCash(CLReaderCompanion readerCompanion, CLPayment payment);

    void doCheckPrinterCompanion();

    void doInitPrinterConnection(CLPaymentHandlerCallback callback);

    void doUnregisterPrinterReceiver();

    void doClosePrinterConnection(CLPrinterCompanion printerCompanion);

    void doPrint(CLPaymentResponse clPaymentResponse);

    void doPrintFreeText(ArrayList<CLPrintObject> printObject);

    void doCancelDebitTransfer();
}
