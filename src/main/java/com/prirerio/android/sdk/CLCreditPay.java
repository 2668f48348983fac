/*
 * A regular payment that is always sent with TransactionType.CREDIT.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

public class CLCreditPay extends CLRegularPay {

    public CLCreditPay() {
        super(TransactionType.CREDIT);
    }
}
