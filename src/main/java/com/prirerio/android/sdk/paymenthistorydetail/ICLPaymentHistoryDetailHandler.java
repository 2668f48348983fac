/*
 * Asks for the detail of one transaction by its ID.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

public interface ICLPaymentHistoryDetailHandler {
    void doGetSalesHistoryDetail(String transactionId);
}
