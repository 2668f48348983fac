/*
 * Extends the payment response with a transaction id and QR code content so both can travel
 * through an Android Parcel. The parent's fields are written first and then these two strings, and
 * the Parcel constructor reads them back in the same order. CREATOR rebuilds instances through
 * that constructor.
 */
package com.prirerio.android.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CLTCashQRResponse extends CLPaymentResponse implements Parcelable{
    public String transactionId;
    public String qrCodeContent;

    /**
     * Overrides the parent's accessors so callers holding a CLPaymentResponse reach these fields.
     */
    @Override
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String getQrCodeContent() {
        return qrCodeContent;
    }

    @Override
    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    /**
     * The write order must stay parent, transactionId, qrCodeContent, because the Parcel
     * constructor reads in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(transactionId);
        dest.writeString(qrCodeContent);
    }

    /**
     * Android calls this to rebuild instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<CLTCashQRResponse> CREATOR = new Parcelable.Creator<CLTCashQRResponse>() {
        public CLTCashQRResponse createFromParcel(Parcel in) {
            return new CLTCashQRResponse(in);
        }

        public CLTCashQRResponse[] newArray(int size) {
            return new CLTCashQRResponse[size];
        }
    };

    public CLTCashQRResponse() {
    }

    /**
     * The reads must mirror writeToParcel exactly, or the strings land in the wrong fields.
     */
    public CLTCashQRResponse(Parcel in) {
        super(in);
        transactionId = in.readString();
        qrCodeContent = in.readString();
    }

    @Override
    public String toString() {
        return "CLTCashQRResponse{" +
                "transactionId='" + transactionId + '\'' +
                ", qrCodeContent='" + qrCodeContent + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
