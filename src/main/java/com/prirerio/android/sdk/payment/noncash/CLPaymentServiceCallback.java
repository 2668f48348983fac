/*
 * Declares what a card payment's server calls report, one group per request: init, confirm, TC
 * advice, reversal before payment and reversal. Each group splits its results into error, success,
 * unauthorized and failed. The arguments differ from group to group, so an implementer has to read
 * each signature rather than assume one shape.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

/**
 * What the card payment's requests (init, confirm signature, TC advice, reversals) report back.
 */
public interface CLPaymentServiceCallback {
    void onInitPaymentError(CLErrorResponse errorResponse);
    void onInitPaymentSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse);
    void onInitPaymentUnAuthorized(CLErrorResponse errorResponse);
    void onInitPaymentFailure(CLErrorResponse errorResponse);
    /**
     * Listed among the init callbacks, with an error response of its own.
     */
    void onReaderNotLinked(CLErrorResponse errorResponse);

    void onConfirmPaymentError(JSONServiceDTO response, CLPaymentResponse paymentResponse);
    void onConfirmPaymentSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse);
    void onConfirmPaymentUnauthorized(CLErrorResponse errorResponse);
    void onConfirmPaymentFailed(CLErrorResponse errorResponse);

    /**
     * Unlike init and confirm, TC advice outcomes other than success hand back the payment
     * response, not a CLErrorResponse.
     */
    void onTCAdviceError(CLPaymentResponse paymentResponse);
    void onTCAdviceSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse);
    void onTCAdviceUnAuthorized(CLPaymentResponse paymentResponse);
    void onTCAdviceFailed(CLPaymentResponse paymentResponse);

    void onReversalBeforePaymentError(JSONServiceDTO response, CLPaymentResponse paymentResponse);
    /**
     * This is the only success callback with no payment response, just the service reply.
     */
    void onReversalBeforePaymentSuccess(JSONServiceDTO response);
    void onReversalBeforePaymentUnauthorized(CLPaymentResponse paymentResponse);
    void onReversalBeforePaymentFailure(CLPaymentResponse paymentResponse);

    void onReversalError(JSONServiceDTO response, CLPaymentResponse paymentResponse);
    void onReversalSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse);
    void onReversalUnauthorized(CLPaymentResponse paymentResponse);
    void onReversalFailed(CLPaymentResponse paymentResponse);
}
