/*
 * Reverses a void identified only by its transaction ID string.
 */
package com.prirerio.android.sdk.payment.reversal;

public interface ICLReversalVoid {
    void doReversalVoid(String transactionId);
}
