/*
 * Holds one printable item (free text, a bitmap, a format and an alignment) and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: string, bitmap, format, then align. Enums are sent as ordinals, with
 * -1 for null, so both sides need the same enum declarations.
 */
package com.prirerio.android.sdk.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.service.CLPrintAlignEnum;
import com.prirerio.android.sdk.service.CLPrintEnum;

public class CLPrintObject implements Parcelable{
    public String freeText;
    public Bitmap bitmap;
    public CLPrintEnum format;
    public CLPrintAlignEnum align;

    public CLPrintAlignEnum getAlign() {
        return align;
    }

    public void setAlign(CLPrintAlignEnum align) {
        this.align = align;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public CLPrintEnum getFormat() {
        return format;
    }

    public void setFormat(CLPrintEnum format) {
        this.format = format;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.freeText);
        dest.writeParcelable(this.bitmap, flags);
        // -1 stands for a null enum. Any other value is the ordinal, so the third constant is
        // written as 2.
        dest.writeInt(this.format == null ? -1 : this.format.ordinal());
        dest.writeInt(this.align == null ? -1 : this.align.ordinal());
    }

    public CLPrintObject() {
    }

    public CLPrintObject(Parcel in) {
        this.freeText = in.readString();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        int tmpFormat = in.readInt();
        // This reverses the ordinal encoding. An ordinal outside values() would throw
        // ArrayIndexOutOfBoundsException.
        this.format = tmpFormat == -1 ? null : CLPrintEnum.values()[tmpFormat];
        int tmpAlign = in.readInt();
        this.align = tmpAlign == -1 ? null : CLPrintAlignEnum.values()[tmpAlign];
    }

    /**
     * Parcel uses this to rebuild instances, and it just calls the Parcel constructor.
     */
    public static final Creator<CLPrintObject> CREATOR = new Creator<CLPrintObject>() {
        @Override
        public CLPrintObject createFromParcel(Parcel source) {
            return new CLPrintObject(source);
        }

        @Override
        public CLPrintObject[] newArray(int size) {
            return new CLPrintObject[size];
        }
    };
}
