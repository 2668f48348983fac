/*
 * Callbacks from the init-payment model to its handler: the generic payment outcomes plus a
 * reader-not-linked case.
 */
package com.prirerio.android.sdk.payment.initpayment;

import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public interface ICLInitPaymentServiceCallback extends CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse> {
    void onReaderNotLinked(JSONServiceDTO response, CLPaymentResponse clPaymentResponse);
}
