/*
 * Result of a send-receipt attempt that can be passed between Android components as a Parcelable;
 * besides its inherited fields it can hold the related payment response.
 */
package com.prirerio.android.sdk.sendreceipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public class CLSendReceiptResponse extends CLResponse implements Parcelable {

    public CLPaymentResponse paymentResponse;

    public CLPaymentResponse getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(CLPaymentResponse paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    /**
     * Rebuilds instances from a parcel through the parcel constructor.
     */
    public static final Creator<CLSendReceiptResponse> CREATOR = new Creator<CLSendReceiptResponse>() {
        @Override
        public CLSendReceiptResponse createFromParcel(Parcel source) {
            return new CLSendReceiptResponse(source);
        }

        @Override
        public CLSendReceiptResponse[] newArray(int size) {
            return new CLSendReceiptResponse[size];
        }
    };

    public CLSendReceiptResponse() {
    }

    public CLSendReceiptResponse(Parcel parcel) {
        // Reads back what writeToParcel writes, using CLPaymentResponse's class loader; the parcel
        // holds only this field, so both methods must change together.
        this.paymentResponse = parcel.readParcelable(CLPaymentResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.paymentResponse, flags);
    }

}
