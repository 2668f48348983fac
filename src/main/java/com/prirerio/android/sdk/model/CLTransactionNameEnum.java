/*
 * Transaction kinds, each with an application type. COMPLETION and BILL share 3, so that number
 * alone cannot identify a constant.
 */
package com.prirerio.android.sdk.model;

public enum CLTransactionNameEnum {
    SALE(1),
    CARD_VER(2),
    COMPLETION(3),
    BILL(3);

    public final int applicationType;

    private CLTransactionNameEnum(int applicationType) {
        this.applicationType = applicationType;
    }

    public int getApplicationType() {
        return applicationType;
    }
}
