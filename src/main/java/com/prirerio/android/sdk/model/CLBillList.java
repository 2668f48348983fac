package com.prirerio.android.sdk.model;

/**
 * Bill
 */
public class CLBillList {
	
	/**
	 * A boxed Long that stays null until set, because the default constructor assigns nothing.
	 */
	public Long amount;
	/**
	 * amountExtra stays boxed from setter to getter, so a null goes in and comes back out
	 * unchanged.
	 */
	public Integer amountExtra;
	public String merchantTxid;
	public String description;
	public String currencyCode;
	public String productPicture;
	public String billID;
	public BillStatus billStatus;
	public String createdDate;
	public String clientTransactionTimeZone;
	public String createdTime;

	/**
	 * The Bill Status
	 */
	public enum BillStatus {
		CREATED,
		PAID,
		FAILED,
		REMOVED
	}

	/**
	 * Default Constructor
	 */
	public CLBillList() {

	}
	
	/**
	 * Constructor
	 */
	public CLBillList(final String merchantTxid, final long amount, final String currencyCode) {
		this.merchantTxid = merchantTxid;
		// The long argument is autoboxed into the Long field, so amount is never null after this
		// constructor.
		this.amount = amount;
		this.currencyCode = currencyCode;

	}

	/**
	 * Set the Amount of the bill in Pennies
	 * 
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(long amount) {
		// The amount is in the smallest currency unit. For example, 12550 is 125.50 in a
		// two-decimal currency.
		this.amount = amount;
	}

	/**
	 * Will send an integer containing the amount in cents.. e.g 60 for means 0,
	 * 60 cents
	 * 
	 * @return the amount
	 */
	public long getAmount() {
		// An amount that was never set reads as 0.
		return amount == null ? 0 : amount;
	}

	/**
	 * Will send an integer containing the amount of tips added in cents.. e.g
	 * 60 for means 0, 60 cents
	 * 
	 * @param amountExtra
	 *            the amountExtra to set
	 */
	public void setAmountExtra(Integer amountExtra) {
		this.amountExtra = amountExtra;
	}

	/**
	 * Will send an integer containing the amount of tips added in cents.. e.g
	 * 60 for means 0, 60 cents
	 * 
	 * @return the amountExtra
	 */
	public Integer getAmountExtra() {
		return amountExtra;
	}

	/**
	 * Transaction ID of the merchant
	 * 
	 * @param merchantTxid
	 *            the merchantTxid to set
	 */
	public void setMerchantTxid(String merchantTxid) {
		this.merchantTxid = merchantTxid;
	}

	/**
	 * Transaction ID of the merchant
	 * 
	 * @return the merchantTxid
	 */
	public String getMerchantTxid() {
		return merchantTxid;
	}

	/**
	 * String value with description of the Bill
	 * 
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * String value with description of the Bill
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Optional param to indicate the currencyCode
	 * 
	 * @param currencyCode
	 *            the currencyCode to be set
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * Optional param to indicate the currencyCode
	 * 
	 * @return the currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * String link to download the image for Bill receipt.
	 * 
	 * @param productPicture
	 *            the productPicture to set
	 */
	public void setProductPicture(String productPicture) {
		this.productPicture = productPicture;
	}

	/**
	 * String link to download the image for Bill receipt.
	 * 
	 * @return the productPicture
	 */
	public String getProductPicture() {
		return productPicture;
	}

	/**
	 * @param billID
	 *            the billID to set
	 */
	public void setBillID(String billID) {
		this.billID = billID;
	}

	/**
	 * @return the billID
	 */
	public String getBillID() {
		return billID;
	}

	/**
	 * @return the BillStatus
	 */
	public BillStatus getBillStatus() {
		return billStatus;
	}

	/**
	 * @param billStatus the billStatus to set
	 */
	public void setBillStatus(BillStatus billStatus) {
		this.billStatus = billStatus;
	}
	
	/**
	 * createdDate and createdTime are plain strings and are stored without parsing or checks.
	 */
	public void setCreatedDate(String createdDate) { this.createdDate = createdDate; };
	
	/**
	 * Will send the creation date time of the bill
	 */
	public String getCreatedDate() { return createdDate; };

	/**
	 * Client Transaction Time Zone offset GMT -2/GMT +5,30
	 */
	public String getClientTransactionTimeZone() {
		return clientTransactionTimeZone;
	}

	/**
	 * Client Transaction Time Zone offset GMT -2/GMT +5,30
	 */
	public void setClientTransactionTimeZone(String clientTransactionTimeZone) {
		this.clientTransactionTimeZone = clientTransactionTimeZone;
	}

	/**
	 * Will send the creation time of the bill
	 */
	public String getCreatedTime() { return createdTime; };

	/**
	 * Sets the creation time of the bill
	 */
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime;};

	@Override
	public String toString() {
		return "CLBillList{" +
				"amount=" + amount +
				", amountExtra=" + amountExtra +
				", merchantTxid='" + merchantTxid + '\'' +
				", description='" + description + '\'' +
				", currencyCode='" + currencyCode + '\'' +
				", productPicture='" + productPicture + '\'' +
				", billID='" + billID + '\'' +
				", billStatus=" + billStatus +
				", createdDate='" + createdDate + '\'' +
				", clientTransactionTimeZone='" + clientTransactionTimeZone + '\'' +
				", createdTime='" + createdTime + '\'' +
				'}';
	}
}
