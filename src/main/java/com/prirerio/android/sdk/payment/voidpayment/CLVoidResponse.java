/*
 * Carries a void's outcome, an integer error code and the payment details, and can travel through
 * an Android Parcel. writeToParcel writes the error code and then the payment response. The Parcel
 * constructor reads them back in that same order, so the two must change together. Fields
 * inherited from CLResponse, such as the success flag and message set elsewhere, are not written
 * by this class.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public class CLVoidResponse extends CLResponse implements Parcelable {
    public int errorCode;
    public CLPaymentResponse clPaymentResponse;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public CLPaymentResponse getClPaymentResponse() {
        return clPaymentResponse;
    }

    public void setClPaymentResponse(CLPaymentResponse clPaymentResponse) {
        this.clPaymentResponse = clPaymentResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeParcelable(this.clPaymentResponse, flags);
    }
    public CLVoidResponse(){

    }
    /**
     * Reads in the order writeToParcel writes, using the payment response's own class loader to
     * rebuild it.
     */
    public CLVoidResponse(Parcel in) {
        this.errorCode = in.readInt();
        this.clPaymentResponse = in.readParcelable(CLPaymentResponse.class.getClassLoader());
    }

    public static final Creator<CLVoidResponse> CREATOR = new Creator<CLVoidResponse>() {
        @Override
        public CLVoidResponse createFromParcel(Parcel source) {
            return new CLVoidResponse(source);
        }

        @Override
        public CLVoidResponse[] newArray(int size) {
            return new CLVoidResponse[size];
        }
    };
}
