/*
 * Callback the presenter uses to hand a finished send-receipt result back to its handler.
 */
package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.CLErrorResponse;

public interface CLSendReceiptHandlerCallback {

    void onSendReceiptSuccess(CLSendReceiptResponse response);

    void onSendReceiptError(CLErrorResponse response);

}
