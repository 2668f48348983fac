/*
 * Lists client platforms, each with a value string equal to the constant's identifier. Each
 * constant is one shared instance, so platformTypeEnum, which is null until set, is seen by every
 * user of that constant.
 */
package com.prirerio.android.sdk.bean;

public enum PlatformTypeEnum {

    ANDROID ("ANDROID"),
    ANDROID_SDK ("ANDROID_SDK"),
    IOS ("IOS"),
    WIN_DESKTOP ("WIN_DESKTOP"),
    WIN_PHONE ("WIN_PHONE"),
    WIN_UNIVERSAL ("WIN_UNIVERSAL")
    ;

    public final String value;

    public PlatformTypeEnum platformTypeEnum;

    PlatformTypeEnum(String value) {
        this.value = value;
    }

    public PlatformTypeEnum getPlatformTypeEnum() {
        return platformTypeEnum;
    }

    public void setPlatformTypeEnum(PlatformTypeEnum platformTypeEnum) {
        this.platformTypeEnum = platformTypeEnum;
    }


}
