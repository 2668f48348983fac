/*
 * Connection states with int values 0, 1 and 2, matching their declaration order; getValue returns
 * the same number as the public field.
 */
package com.prirerio.android.sdk.companion;

public enum CLConnectionStatus {
    DISCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2);

    public final int value;

    CLConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
