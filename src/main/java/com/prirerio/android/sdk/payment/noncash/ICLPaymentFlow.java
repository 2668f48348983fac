/*
 * Callbacks for the stages of a card transaction. Only onInitPayment carries real data: the
 * reader's response string, the isDip flag and the payment. The two error steps carry only a
 * message.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLPayment;

/**
 * The steps of a card payment that a reader controller hands on to the payment flow.
 */
public interface ICLPaymentFlow {
    void onInitPayment(String readerResponse, boolean isDip, CLPayment payment);
    void onConfirmPayment();
    void onTcAdvice();
    void onTransactionSuccess();
    void onTransactionErrorByInteraction(String message);
    void onRemoveCard();
    void onCardRemovedUnExpected(String message);
}
