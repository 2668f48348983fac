/*
 * A printer companion that adds nothing to CLCompanion except the Parcelable parts. Its CREATOR
 * rebuilds a CLPrinterCompanion, so unparceling keeps the printer type instead of a generic
 * companion.
 */
package com.prirerio.android.sdk.companion.printer;

import android.os.Parcel;

import com.prirerio.android.sdk.companion.CLCompanion;

public class CLPrinterCompanion extends CLCompanion {

    public CLPrinterCompanion() {
    }

    /**
     * Reads the fields in the order CLCompanion.writeToParcel wrote them.
     */
    public CLPrinterCompanion(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CLPrinterCompanion> CREATOR = new Creator<CLPrinterCompanion>() {
        @Override
        public CLPrinterCompanion createFromParcel(Parcel in) {
            return new CLPrinterCompanion(in);
        }

        @Override
        public CLPrinterCompanion[] newArray(int size) {
            return new CLPrinterCompanion[size];
        }
    };
}
