/*
 * A CLResponse subtype that can be put in a Parcel, but writeToParcel writes nothing and the
 * Parcel constructor reads nothing. So an instance rebuilt through CREATOR has only default field
 * values.
 */
package com.prirerio.android.sdk.settlement;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;

public class CLSettlementResponse extends CLResponse implements Parcelable {

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel out, int flags) {

    }

    public CLSettlementResponse(Parcel in) {

    }

    public CLSettlementResponse() {
    }

    public static final Parcelable.Creator<CLSettlementResponse> CREATOR
            = new Parcelable.Creator<CLSettlementResponse>() {
        public CLSettlementResponse createFromParcel(Parcel in) {
            return new CLSettlementResponse(in);
        }

        public CLSettlementResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable framework
            // expects.
            return new CLSettlementResponse[size];
        }
    };
}
