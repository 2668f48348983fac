/*
 * Starts a reversal before payment from the CLPaymentFailed it is given.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;

public interface ICLReversalBeforePaymentPresenter {
    void doReversalBeforePayment(CLPaymentFailed transactionFailed);
}
