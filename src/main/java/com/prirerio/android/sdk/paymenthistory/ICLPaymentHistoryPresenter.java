package com.prirerio.android.sdk.paymenthistory;

/**
 * Queries for payment history. Every lookup except the invoice and approval code search takes a
 * page number.
 */
public interface ICLPaymentHistoryPresenter {

    /**
     * Do get sales by transaction ID
     * @param pagingNo The page number
     * @param transactionId The transaction-id
     */
    void doGetPaymentByTransactionId(int pagingNo, String transactionId);

    /**
     * Do get sales by sales date
     * @param pagingNo The page number
     * @param salesDate The sales date
     */
    void doGetPaymentByDate(int pagingNo, String salesDate);

    /**
     * Do get sales history within a date range
     * @param pagingNo The page number
     * @param startDate The start date
     * @param endDate The end date
     */
    void doGetSalesHistory(int pagingNo, String startDate, String endDate);

    /**
     * Do get sales by invoice number and approval code
     * @param invoiceNo The invoice number
     * @param approvalCode The approval code
     */
    void doGetPaymentByInvoiceAndApprovalCode(String invoiceNo, String approvalCode);

    /**
     * Do get sales by merchant transaction ID
     * @param pagingNo The page number
     * @param merchantTxId The merchant transaction-id
     */
    void doGetPaymentByMerchantTransactionId(int pagingNo, String merchantTxId);
}
