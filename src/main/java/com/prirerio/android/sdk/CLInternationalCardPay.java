/*
 * A regular payment sent with TransactionType.CREDIT, which is the same type CLCreditPay uses.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

public class CLInternationalCardPay extends CLRegularPay {

    public CLInternationalCardPay() {
        super(TransactionType.CREDIT);
    }
}
