/*
 * Asks for the receipt of the given payment response to be sent.
 */
package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.payment.CLPaymentResponse;

public interface ICLSendReceiptHandler {
    void doSendReceipt(CLPaymentResponse paymentResponse);
}
