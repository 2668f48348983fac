/*
 * Holds one row of the transaction_failed table that CLPaymentFailedModel writes and reads.
 * readAll() uses the full constructor. reversalMode and merchantTransactionID are set only through
 * setters. create() reads reversalMode to choose the stored type, so reversalMode must be set
 * before create().
 */
package com.prirerio.android.sdk.payment.noncash;

import java.util.Date;

public class CLPaymentFailed {

    /**
     * 0 means not yet stored. create() writes the row id back here and delete() finds the row by
     * it. There is no setter, so only the constructor and direct field access change it.
     */
    public int id;
    public String mobileUser, transactionId, transactionType, billID;
    public String transactionStatus;
    public Date createdDate, modifiedDate;
    public String reversalMode;
    public String merchantTransactionID;

    /**
     * Leaves every field at its default, so id is 0 and reversalMode is null.
     */
    public CLPaymentFailed() {

    }

    public CLPaymentFailed(int id, String mobileUser, String transactionId,
            String transactionType, String transactionStatus,
            Date createdDate, Date modifiedDate, String billID) {
        this.id = id;
        this.mobileUser = mobileUser;
        this.transactionId = transactionId;
        this.transactionType = transactionType;
        this.transactionStatus = transactionStatus;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.billID = billID;
    }

    public int getId() {
        return id;
    }

    public String getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(String mobileUser) {
        this.mobileUser = mobileUser;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getReversalMode() {
        return reversalMode;
    }

    public void setReversalMode(String reversalMode) {
        this.reversalMode = reversalMode;
    }

    public String getBillID() {
        return billID;
    }

    public void setBillID(String billID) {
        this.billID = billID;
    }

    public String getMerchantTransactionID() {
        return merchantTransactionID;
    }

    public void setMerchantTransactionID(String merchantTransactionID) {
        this.merchantTransactionID = merchantTransactionID;
    }
}
