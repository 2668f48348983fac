/*
 * Extends the payment response with an invoice status string that survives parcelling. The
 * parent's fields are written first and then the status, and the Parcel constructor reads them
 * back in the same order.
 */
package com.prirerio.android.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CLTMoneyResponse extends CLPaymentResponse implements Parcelable{
    public String invoiceStatus;

    public CLTMoneyResponse() {
    }
    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }
    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The status goes after the parent's data, so the Parcel constructor must read it last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(invoiceStatus);
    }

    public static final Parcelable.Creator<CLTMoneyResponse> CREATOR = new Parcelable.Creator<CLTMoneyResponse>() {
        public CLTMoneyResponse createFromParcel(Parcel in) {
            return new CLTMoneyResponse(in);
        }

        public CLTMoneyResponse[] newArray(int size) {
            return new CLTMoneyResponse[size];
        }
    };

    /**
     * Reads the parent first and then the status, mirroring writeToParcel.
     */
    public CLTMoneyResponse(Parcel in) {
        super(in);
        this.invoiceStatus = in.readString();
    }
}
