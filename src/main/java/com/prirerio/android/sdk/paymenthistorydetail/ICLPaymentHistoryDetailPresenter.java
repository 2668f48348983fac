/*
 * Fetches the detail of one transaction by its ID string.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

public interface ICLPaymentHistoryDetailPresenter {
    void doGetSalesHistoryDetail(String transactionId);
}
