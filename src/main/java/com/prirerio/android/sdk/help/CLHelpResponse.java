/*
 * Parcelable result of a help-message send, with all of its data inherited from CLResponse.
 */
package com.prirerio.android.sdk.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;

public class CLHelpResponse extends CLResponse implements Parcelable {

    public CLHelpResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here, and the Parcel constructor reads nothing. An instance sent through
     * a Parcel therefore comes back freshly constructed, without the message, success flag or
     * status code set on the original.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public CLHelpResponse(Parcel in) {
    }

    public static final Parcelable.Creator<CLHelpResponse> CREATOR = new Parcelable.Creator<CLHelpResponse>() {
        @Override
        public CLHelpResponse createFromParcel(Parcel source) {
            return new CLHelpResponse(source);
        }

        @Override
        public CLHelpResponse[] newArray(int size) {
            return new CLHelpResponse[size];
        }
    };
}
