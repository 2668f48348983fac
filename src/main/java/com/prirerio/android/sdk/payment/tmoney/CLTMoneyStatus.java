/*
 * Invoice states; the presenter stores a description, or for a cancellation the constant name, as
 * invoice status.
 */
package com.prirerio.android.sdk.payment.tmoney;

public enum CLTMoneyStatus {
    NEW("Created"),
    EXE("Paid"),
    EXPIRED("Expired"),
    NOT_ACCEPTED("Not accepted");

    public String description;

    CLTMoneyStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
