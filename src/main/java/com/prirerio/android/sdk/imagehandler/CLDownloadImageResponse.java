/*
 * Result of an image download: the decoded Bitmap plus the fields inherited from CLResponse, made
 * Parcelable so it can be placed in a Parcel.
 */
package com.prirerio.android.sdk.imagehandler;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLResponse;

public class CLDownloadImageResponse extends CLResponse implements Parcelable {

    public Bitmap photo;

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public CLDownloadImageResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the photo is written, and the Parcel constructor reads it back from the same
        // position, so inherited fields such as the message are not carried across. A null photo
        // is written as null and read back as null.
        dest.writeParcelable(this.photo, flags);
    }

    public CLDownloadImageResponse(Parcel in) {
        this.photo = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Parcelable.Creator<CLDownloadImageResponse> CREATOR = new Parcelable.Creator<CLDownloadImageResponse>() {
        @Override
        public CLDownloadImageResponse createFromParcel(Parcel source) {
            return new CLDownloadImageResponse(source);
        }

        @Override
        public CLDownloadImageResponse[] newArray(int size) {
            return new CLDownloadImageResponse[size];
        }
    };
}
