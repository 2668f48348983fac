/*
 * Carries five optional lookup filters for a transaction search: date, transaction ID, merchant
 * transaction ID, approval code and invoice number. It can be sent through an Android Parcel, with
 * every value written and read as a string in the same fixed order.
 */
package com.prirerio.android.sdk.paymenthistory;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTransaction implements Parcelable {

    /**
     * Search transaction param that used to filter search
     */

    public String transactionDate;
    public String transactionId;
    public String merchantTransactionId;
    public String approvalCode;
    public String invoiceNo;

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    /**
     * Every argument is stored as given, so any filter may be null or empty.
     */
    public SearchTransaction(String transactionDate,
                             String transactionId,
                             String merchantTransactionId,
                             String approvalCode,
                             String invoiceNo) {
        this.transactionDate = transactionDate;
        this.transactionId = transactionId;
        this.merchantTransactionId = merchantTransactionId;
        this.approvalCode = approvalCode;
        this.invoiceNo = invoiceNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay identical to the reads in the Parcel constructor; swapping two
        // lines would silently exchange those filters.
        dest.writeString(this.transactionDate);
        dest.writeString(this.transactionId);
        dest.writeString(this.merchantTransactionId);
        dest.writeString(this.approvalCode);
        dest.writeString(this.invoiceNo);
    }

    public SearchTransaction(Parcel in) {
        this.transactionDate = in.readString();
        this.transactionId = in.readString();
        this.merchantTransactionId = in.readString();
        this.approvalCode = in.readString();
        this.invoiceNo = in.readString();
    }

    /**
     * Used by the framework to rebuild instances, including arrays of them, from a Parcel.
     */
    public static final Creator<SearchTransaction> CREATOR = new Creator<SearchTransaction>() {
        @Override
        public SearchTransaction createFromParcel(Parcel source) {
            return new SearchTransaction(source);
        }

        @Override
        public SearchTransaction[] newArray(int size) {
            return new SearchTransaction[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print inside the quotes, for example transactionId='null'.
        return "SearchTransaction{" +
                "transactionDate='" + transactionDate + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", merchantTransactionId='" + merchantTransactionId + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                '}';
    }
}
