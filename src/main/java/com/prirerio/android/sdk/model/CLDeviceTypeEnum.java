/*
 * Maps each device kind to a fixed integer code, 0 through 6 in declaration order.
 */
package com.prirerio.android.sdk.model;

public enum CLDeviceTypeEnum {
    CASH(0),
    PINPAD(1),
    INGENICO_ICMP_122(2),
    PAX(3),
    BLUEBIRD(4),
    BBPOS_WISEPAD2_PLUS(5),
    BBPOS_WISEPAD2(6);

    public final int deviceType;

    CLDeviceTypeEnum(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return "CLDeviceTypeEnum{" +
                "deviceType=" + deviceType +
                '}';
    }
}
