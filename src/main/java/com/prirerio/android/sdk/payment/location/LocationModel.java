/*
 * Parcelable pair of a Location and a time string, so a fix can pass between Android components
 * inside a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR is how Android rebuilds instances.
 */
package com.prirerio.android.sdk.payment.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position fix and the time it was taken; the location is null until the first fix.
 */
public class LocationModel implements Parcelable {
    public Location location;
    public String lastUpdateTime;

    public LocationModel() {
    }

    public LocationModel(Location location, String lastUpdateTime) {
        this.location = location;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Reads the location first, then the time, mirroring writeToParcel; swapping either side's
     * order would misread the parcel.
     */
    public LocationModel(Parcel in) {
        // Location's class loader is needed to rebuild the nested Parcelable, and a location
        // written as null comes back as null.
        location = in.readParcelable(Location.class.getClassLoader());
        lastUpdateTime = in.readString();
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeString(lastUpdateTime);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are inside the parcel.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so Android can build single instances and arrays
     * from a Parcel.
     */
    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
