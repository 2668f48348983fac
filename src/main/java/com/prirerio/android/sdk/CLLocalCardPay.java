/*
 * A regular payment sent with TransactionType.DEBIT, which is the same type CLDebitPay uses.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

public class CLLocalCardPay extends CLRegularPay {

    public CLLocalCardPay() {
        super(TransactionType.DEBIT);
    }
}
