/*
 * A regular payment that is always sent with TransactionType.DEBIT.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

public class CLDebitPay extends CLRegularPay {

    public CLDebitPay() {
        super(TransactionType.DEBIT);
    }
}
