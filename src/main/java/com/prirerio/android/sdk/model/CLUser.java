/*
 * User ID and PIN held as mutable public fields. The no-argument constructor leaves both null
 * until the setters or the two-argument constructor fill them.
 */
package com.prirerio.android.sdk.model;

public class CLUser {
    public String userId;
    public String pin;

    public CLUser() {
    }

    public CLUser(String userId, String pin) {
        this.userId = userId;
        this.pin = pin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
