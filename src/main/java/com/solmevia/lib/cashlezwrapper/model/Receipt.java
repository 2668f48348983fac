/*
 * Carries one piece of receipt output, its text plus format and alignment strings, and can be
 * written to an Android Parcel and rebuilt from one through CREATOR.
 */
package com.solmevia.lib.cashlezwrapper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Receipt implements Parcelable {
    public String text;
    public String format;
    public String align;

    public Receipt () {}

    /**
     * Reads the three strings in the order writeToParcel writes them: text, then format, then
     * align. A new field must go at the same position in both methods, or the values shift.
     */
    public Receipt(Parcel in) {
        this.text = in.readString();
        this.format = in.readString();
        this.align = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.format);
        dest.writeString(this.align);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    public String getText() {
        return this.text;
    }

    public String getFormat() {
        return this.format;
    }

    public String getAlign() {
        return this.align;
    }
}
