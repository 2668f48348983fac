/*
 * Starts a settlement for the given user name and PIN.
 */
package com.prirerio.android.sdk.settlement;

public interface ICLSettlementHandler {
    void doSettlement(String userName, String userPIN);
}
