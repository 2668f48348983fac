/*
 * Holds one payment transaction's details in forty-eight fields, all strings except paymentType
 * and responseCode, so amounts, dates, times and codes are kept as text with no parsing or
 * validation. Each field is public and also has a getter and setter pair that reads or writes it
 * directly, so both routes see the same value. Only approvedCurrencyCode has a starting value, and
 * every other field is null until set. The outcome is held in responseCode as a Status, which may
 * be an ApprovalStatus or a GeneralStatus constant, beside separate free-text status fields.
 * toString renders every field.
 */
package com.prirerio.android.sdk.bean;

public class JSONTransaction {
    public String AIDICC;
    /**
     * Kept as a string, so whatever text the caller supplies, with or without decimals or
     * separators, is stored and printed unchanged.
     */
    public String amountAuthorized;
    public String applicationLabel;
    public String approvalCode;
    /**
     * batchNo and invoiceNumber are strings, so leading zeros such as 000012 are kept as given.
     */
    public String batchNo;
    public String cardHolderName;
    public String cardType;
    public String invoiceNumber;
    /**
     * Stored exactly as provided; nothing in this class alters the value, so it holds whatever the
     * caller passed.
     */
    public String maskedPAN;
    public String RREFNo;
    public String traceNo;
    public String transactionCert;
    /**
     * transactionDate and transactionTime are separate strings in whatever format the caller uses.
     * clientTransactionTimeZone, also a string, is the only time zone information held.
     */
    public String transactionDate;
    /**
     * transactionID and merchantTransactionID end in ID while their accessors end in Id, e.g.
     * getTransactionId. Code that matches on field names must use the fields' spelling.
     */
    public String transactionID;
    public String merchantTransactionID;
    /**
     * Free text that nothing in this class ties to responseCode or appStatus; a caller that
     * changes one must update the others itself.
     */
    public String transactionStatus;
    public String transactionTime;
    /**
     * walkinMID is separate from mid, and each has its own accessor pair, so setting one leaves
     * the other untouched.
     */
    public String walkinMID;
    public String terminalVerificationResults;
    public String prirerioAppID;
    /**
     * IDR is the ISO 4217 code for Indonesian rupiah. This is the only field with a starting
     * value, so a new object reports IDR until setApprovedCurrencyCode replaces it.
     */
    public String approvedCurrencyCode = "IDR"; // default currency code

    /**
     * toString appends paymentType without quotes, so a null prints as the bare text null.
     */
    public TransactionType paymentType;

    public String acquirerBankName;
    /**
     * Typed as the Status interface, so it can hold an ApprovalStatus or a GeneralStatus constant.
     * toString prints the constant's name, e.g. APPROVED, because neither enum overrides toString.
     */
    public Status responseCode;
    /**
     * The raw host code is kept as text beside responseCode, and nothing converts between the two.
     */
    public String hostResponseCode;
    public String tid;
    public String mid;
    /**
     * merchantName, address1, address2 and city are separate strings with no combined address
     * form.
     */
    public String merchantName;
    public String address1;
    public String address2;
    public String city;
    public String footerReceiptMerchant;
    public String footerReceiptBank;
    /**
     * Stored as given; no time zone parsing happens here.
     */
    public String clientTransactionTimeZone;

    public String appBankName;
    public String appBankCode;
    public String appBankRefID;

    public String appLoyaltyName;
    public String appLoyaltyType;
    /**
     * appDiscountAmount and appPointRedeemed are strings, like amountAuthorized, and are not
     * checked against each other or against the amount.
     */
    public String appDiscountAmount;
    public String appPointRedeemed;
    public String appStatus;

    /**
     * activePeriod and paymentUrl are plain strings; no duration or URL parsing is done.
     */
    public String activePeriod;

    public String paymentUrl;

    /**
     * applicationCryptogram is declared after paymentUrl, but toString prints it right after city.
     */
    public String applicationCryptogram;

    /**
     * The three voided fields are independent strings, and setting them does not change
     * responseCode or transactionStatus.
     */
    public String voidedDate;
    public String voidedTime;
    public String voidedBy;

    /**
     * Each getter returns the stored reference and each setter stores its argument as is, null
     * included, with no checks. Every pair below follows the same pattern.
     */
    public String getAIDICC() {
        return AIDICC;
    }

    public void setAIDICC(String AIDICC) {
        this.AIDICC = AIDICC;
    }

    public String getAmountAuthorized() {
        return amountAuthorized;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getRREFNo() {
        return RREFNo;
    }

    public void setRREFNo(String RREFNo) {
        this.RREFNo = RREFNo;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getTransactionCert() {
        return transactionCert;
    }

    public void setTransactionCert(String transactionCert) {
        this.transactionCert = transactionCert;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionId() {
        return transactionID;
    }

    public void setTransactionId(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionID;
    }

    public void setMerchantTransactionId(String merchantTransactionID) {
        this.merchantTransactionID = merchantTransactionID;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getWalkinMID() {
        return walkinMID;
    }

    public void setWalkinMID(String walkinMID) {
        this.walkinMID = walkinMID;
    }

    public String getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public String getPrirerioAppID() {
        return prirerioAppID;
    }

    public void setPrirerioAppID(String prirerioAppID) {
        this.prirerioAppID = prirerioAppID;
    }

    public String getApprovedCurrencyCode() {
        return approvedCurrencyCode;
    }

    /**
     * Replacing the IDR default with null makes getApprovedCurrencyCode return null afterwards,
     * since no fallback is applied.
     */
    public void setApprovedCurrencyCode(String approvedCurrencyCode) {
        this.approvedCurrencyCode = approvedCurrencyCode;
    }

    public TransactionType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(TransactionType paymentType) {
        this.paymentType = paymentType;
    }

    public String getAcquirerBankName() {
        return acquirerBankName;
    }

    public void setAcquirerBankName(String acquirerBankName) {
        this.acquirerBankName = acquirerBankName;
    }

    public Status getResponseCode() {
        return responseCode;
    }

    /**
     * ApprovalStatus.getStatus and GeneralStatus.getStatus return null for unknown codes, and this
     * setter stores such a null unchanged.
     */
    public void setResponseCode(Status responseCode) {
        this.responseCode = responseCode;
    }

    public String getHostResponseCode() {
        return hostResponseCode;
    }

    public void setHostResponseCode(String hostResponseCode) {
        this.hostResponseCode = hostResponseCode;
    }

    /**
     * tid and mid are lower-case fields distinct from JSONApplication's TID and MID, and no values
     * are copied between them here.
     */
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }

    public String getFooterReceiptMerchant() {
        return footerReceiptMerchant;
    }

    public void setFooterReceiptMerchant(String footerReceiptMerchant) {
        this.footerReceiptMerchant = footerReceiptMerchant;
    }

    public String getFooterReceiptBank() {
        return footerReceiptBank;
    }

    public void setFooterReceiptBank(String footerReceiptBank) {
        this.footerReceiptBank = footerReceiptBank;
    }

    public String getClientTransactionTimeZone() {
        return clientTransactionTimeZone;
    }

    public void setClientTransactionTimeZone(String clientTransactionTimeZone) {
        this.clientTransactionTimeZone = clientTransactionTimeZone;
    }

    public String getAppBankName() {
        return appBankName;
    }

    public void setAppBankName(String appBankName) {
        this.appBankName = appBankName;
    }
    public String getAppBankCode() {
        return appBankCode;
    }

    public void setAppBankCode(String appBankCode) {
        this.appBankCode = appBankCode;
    }

    /**
     * As with transactionID, the accessor ends in Id while the field is named appBankRefID.
     */
    public String getAppBankRefId() {
        return appBankRefID;
    }

    public void setAppBankRefId(String appBankRefID) {
        this.appBankRefID = appBankRefID;
    }

    public String getAppLoyaltyName() {
        return appLoyaltyName;
    }

    public void setAppLoyaltyName(String appLoyaltyName) {
        this.appLoyaltyName = appLoyaltyName;
    }

    public String getAppLoyaltyType() {
        return appLoyaltyType;
    }

    public void setAppLoyaltyType(String appLoyaltyType) {
        this.appLoyaltyType = appLoyaltyType;
    }

    public String getAppDiscountAmount() {
        return appDiscountAmount;
    }

    public void setAppDiscountAmount(String appDiscountAmount) {
        this.appDiscountAmount = appDiscountAmount;
    }

    public String getAppPointRedeemed() {
        return appPointRedeemed;
    }

    public void setAppPointRedeemed(String appPointRedeemed) {
        this.appPointRedeemed = appPointRedeemed;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getActivePeriod() {
        return activePeriod;
    }

    public void setActivePeriod(String activePeriod) {
        this.activePeriod = activePeriod;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public String getVoidedDate() {
        return voidedDate;
    }

    public void setVoidedDate(String voidedDate) {
        this.voidedDate = voidedDate;
    }

    public String getVoidedTime() {
        return voidedTime;
    }

    public void setVoidedTime(String voidedTime) {
        this.voidedTime = voidedTime;
    }

    public String getVoidedBy() {
        return voidedBy;
    }

    public void setVoidedBy(String voidedBy) {
        this.voidedBy = voidedBy;
    }

    @Override
    public String toString() {
        // Lists every field, each in quotes except paymentType and responseCode, and a null string
        // shows as 'null'. A new field must be added here by hand or it will not appear.
        return "JSONTransaction{" +
                "AIDICC='" + AIDICC + '\'' +
                ", amountAuthorized='" + amountAuthorized + '\'' +
                ", applicationLabel='" + applicationLabel + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                ", maskedPAN='" + maskedPAN + '\'' +
                ", RREFNo='" + RREFNo + '\'' +
                ", traceNo='" + traceNo + '\'' +
                ", transactionCert='" + transactionCert + '\'' +
                ", transactionDate='" + transactionDate + '\'' +
                ", transactionID='" + transactionID + '\'' +
                ", merchantTransactionID='" + merchantTransactionID + '\'' +
                ", transactionStatus='" + transactionStatus + '\'' +
                ", transactionTime='" + transactionTime + '\'' +
                ", walkinMID='" + walkinMID + '\'' +
                ", terminalVerificationResults='" + terminalVerificationResults + '\'' +
                ", prirerioAppID='" + prirerioAppID + '\'' +
                ", approvedCurrencyCode='" + approvedCurrencyCode + '\'' +
                ", paymentType=" + paymentType +
                ", acquirerBankName='" + acquirerBankName + '\'' +
                ", responseCode=" + responseCode +
                ", hostResponseCode='" + hostResponseCode + '\'' +
                ", tid='" + tid + '\'' +
                ", mid='" + mid + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", applicationCryptogram='" + applicationCryptogram + '\'' +
                ", footerReceiptMerchant='" + footerReceiptMerchant + '\'' +
                ", footerReceiptBank='" + footerReceiptBank + '\'' +
                ", clientTransactionTimeZone='" + clientTransactionTimeZone + '\'' +
                ", appBankName='" + appBankName + '\'' +
                ", appBankCode='" + appBankCode + '\'' +
                ", appBankRefID='" + appBankRefID + '\'' +
                ", appLoyaltyName='" + appLoyaltyName + '\'' +
                ", appLoyaltyType='" + appLoyaltyType + '\'' +
                ", appDiscountAmount='" + appDiscountAmount + '\'' +
                ", appPointRedeemed='" + appPointRedeemed + '\'' +
                ", appStatus='" + appStatus + '\'' +
                ", activePeriod='" + activePeriod + '\'' +
                ", paymentUrl='" + paymentUrl + '\'' +
                ", voidedDate='" + voidedDate + '\'' +
                ", voidedTime='" + voidedTime + '\'' +
                ", voidedBy='" + voidedBy + '\'' +
                '}';
    }

}
