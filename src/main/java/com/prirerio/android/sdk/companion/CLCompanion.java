/*
 * Base for paired devices that can be parcelled. writeToParcel writes the name, the address, two
 * flags and the message, and the Parcel constructor reads them in exactly that order, so the two
 * must change together. Subclasses supply describeContents and their own CREATOR.
 */
package com.prirerio.android.sdk.companion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A paired Bluetooth device the SDK talks to: a card reader or a printer.
 */
public abstract class CLCompanion implements Parcelable {
    /**
     * New instances start with empty strings rather than null, but values read from a parcel can
     * still be null.
     */
    public String companionName = "";
    public String btAddress = "";
    public boolean connected;
    public boolean hybrid;
    public String message;

    public CLCompanion() {
    }

    public CLCompanion(Parcel in) {
        companionName = in.readString();
        btAddress = in.readString();
        // Each flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        connected = in.readByte() != 0;
        hybrid = in.readByte() != 0;
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companionName);
        dest.writeString(btAddress);
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeByte((byte) (hybrid ? 1 : 0));
        dest.writeString(message);
    }

    public String getCompanionName() {
        return companionName;
    }

    public void setCompanionName(String companionName) {
        this.companionName = companionName;
    }

    public String getBtAddress() {
        return btAddress;
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isHybrid() {
        return hybrid;
    }

    public void setHybrid(boolean hybrid) {
        this.hybrid = hybrid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
