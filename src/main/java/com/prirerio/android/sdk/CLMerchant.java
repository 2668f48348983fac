/*
 * Merchant details that can travel between Android components as a Parcelable. writeToParcel
 * writes the five strings in constructor order, and the Parcel constructor reads them back in that
 * order, so any new field must be added to both at the same position.
 */
package com.prirerio.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CLMerchant implements Parcelable {
    public String name;
    public String phone;
    public String address;
    public String mdr;
    public String mid;

    public CLMerchant(String name, String phone, String address, String mdr, String mid) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.mdr = mdr;
        this.mid = mid;
    }

    protected CLMerchant(Parcel in) {
        // Java evaluates the arguments left to right, so the reads fill name, phone, address, mdr
        // and mid in the order they were written.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(mdr);
        dest.writeString(mid);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<CLMerchant> CREATOR = new Creator<CLMerchant>() {
        @Override
        public CLMerchant createFromParcel(Parcel in) {
            return new CLMerchant(in);
        }

        @Override
        public CLMerchant[] newArray(int size) {
            return new CLMerchant[size];
        }
    };
}
