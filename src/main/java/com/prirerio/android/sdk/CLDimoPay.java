/*
 * A payment kind that extends CLBasePayment directly, with type DIMOPAY.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

public class CLDimoPay extends CLBasePayment {

    public CLDimoPay() {
        super(TransactionType.DIMOPAY);
    }
}
