/*
 * Check result carrying an optional companion, passed between Android components as a Parcelable.
 */
package com.prirerio.android.sdk.checkcompanion;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.companion.CLCompanion;

public class CLCompanionResponse extends CLResponse implements Parcelable {

    public CLCompanion companion;


    public CLCompanion getCompanion() {
        return companion;
    }

    public void setCompanion(CLCompanion companion) {
        this.companion = companion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only companion is written, and the Parcel constructor reads it back with CLCompanion's
        // class loader, so values set through CLResponse setters are not carried across a parcel.
        dest.writeParcelable(companion, flags);
    }

    public CLCompanionResponse() {

    }

    /**
     * Parcelable creator that Android uses to rebuild single instances and arrays.
     */
    public static final Creator<CLCompanionResponse> CREATOR = new Creator<CLCompanionResponse>() {
        @Override
        public CLCompanionResponse createFromParcel(Parcel in) {
            return new CLCompanionResponse(in);
        }

        @Override
        public CLCompanionResponse[] newArray(int size) {
            return new CLCompanionResponse[size];
        }
    };

    public CLCompanionResponse(Parcel parcel) {
        companion = parcel.readParcelable(CLCompanion.class.getClassLoader());
    }
}
