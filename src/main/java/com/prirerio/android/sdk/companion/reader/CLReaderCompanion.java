/*
 * Holds one card reader's pairing data, its serial number and device type, on top of the companion
 * fields inherited from CLCompanion, and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order: the
 * superclass fields first, then the serial number, then the device type as an int.
 */
package com.prirerio.android.sdk.companion.reader;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.companion.CLCompanion;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;

public class CLReaderCompanion extends CLCompanion implements Parcelable {

    public String serialNumber = "";
    /**
     * Null means no device type is set, and both isReaderCompanionEmpty and the handler's dispatch
     * treat null as having no reader.
     */
    public CLDeviceTypeEnum deviceTypeEnum;

    public CLReaderCompanion() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The value -1 restores a
     * null type, and any other int is taken as an enum ordinal, so 2 becomes values()[2].
     */
    public CLReaderCompanion(Parcel in) {
        super(in);
        this.serialNumber = in.readString();
        int tmpDeviceType = in.readInt();
        this.deviceTypeEnum = tmpDeviceType == -1 ? null : CLDeviceTypeEnum.values()[tmpDeviceType];
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public CLDeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(CLDeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }

    /**
     * Returns true only when the name, address and serial number are all empty and no device type
     * is set, so one filled field makes it false.
     */
    public boolean isReaderCompanionEmpty() {
        return (companionName.equals("") || companionName.length() == 0)
                && (btAddress.equals("") || btAddress.length() == 0)
                && (serialNumber.equals("") || serialNumber.length() == 0)
                && deviceTypeEnum == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.serialNumber);
        // Stores the enum by ordinal, so reordering the CLDeviceTypeEnum constants changes what
        // previously parceled values decode to.
        dest.writeInt(this.deviceTypeEnum == null ? -1 : this.deviceTypeEnum.ordinal());
    }

    @Override
    public String toString() {
        return "CLReaderCompanion{" +
                "serialNumber='" + serialNumber + '\'' +
                ", deviceTypeEnum=" + deviceTypeEnum +
                '}';
    }

    /**
     * Parcelable requires this creator, which rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CLReaderCompanion> CREATOR = new Parcelable.Creator<CLReaderCompanion>() {
        @Override
        public CLReaderCompanion createFromParcel(Parcel source) {
            return new CLReaderCompanion(source);
        }

        @Override
        public CLReaderCompanion[] newArray(int size) {
            return new CLReaderCompanion[size];
        }
    };
}
