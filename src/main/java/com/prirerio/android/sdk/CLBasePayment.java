/*
 * Base for a payment kind: each subclass fixes the TransactionType in its constructor, and id
 * stays null until it is assigned.
 */
package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

/**
 * One payment kind the merchant may take, as the login's payment capability lists it.
 */
public abstract class CLBasePayment {
    public String id;
    public TransactionType transactionType;

    public CLBasePayment(TransactionType transactionType) {
        this.transactionType = transactionType;
    }
}
