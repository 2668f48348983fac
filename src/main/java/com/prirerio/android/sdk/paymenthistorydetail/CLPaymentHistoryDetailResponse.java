/*
 * Carries the success flag and HTTP status the model sets, plus the CLPaymentResponse built from
 * the transaction detail. paymentResponse stays null on error, unauthorized and failed results.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public class CLPaymentHistoryDetailResponse extends CLResponse {

    public CLPaymentResponse paymentResponse;

    public CLPaymentResponse getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(CLPaymentResponse paymentResponse) {
        this.paymentResponse = paymentResponse;
    }
}
