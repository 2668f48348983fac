/*
 * Starts a reversal before void from the failed transaction it is given.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;

public interface ICLReversalBeforeVoidPresenter {
    void doReversalBeforeVoid(CLPaymentFailed failedTransaction);
}
