package com.prirerio.android.sdk;

/**
 * CLPaymentCapability holds the details of each supported payment type.
 */
public class CLPaymentCapability {
	/**
	 * Every field is public and independent of the others. Each one is null until it is assigned
	 * or its setter is called, so callers must null-check before use.
	 */
	public CLCashPay cashPay;
	public CLCreditPay creditPay;
	public CLDebitPay debitPay;
	public CLDimoPay dimoPay;
	public CLInstallmentPay installmentPay;
	public CLInternationalCardPay internationalCardPay;
	public CLLocalCardPay localCardPay;
	public CLMiniAtm miniAtm;

	/**
	 * Get CLCashPay object that will show cash pay details.
	 *
	 * @return the CLCashPay
	 */
	public CLCashPay getCashPay() {
		// Returns the stored instance, not a copy, so changes made through it affect this
		// capability object.
		return cashPay;
	}

	/**
	 * Set CLCashPay object that will show cash pay details.
	 *
	 * @param cashPay
	 * 		the CLCashPay
	 */
	public void setCashPay(CLCashPay cashPay) {
		// Stores the caller's object by reference, with no copy and no null check. Later changes
		// the caller makes to it show here too, and passing null clears the entry.
		this.cashPay = cashPay;
	}

	/**
	 * Get CLCreditPay object that will show credit pay details.
	 *
	 * @return the CLCreditPay
	 */
	public CLCreditPay getCreditPay() {
		return creditPay;
	}

	/**
	 * Set CLCreditPay object that will show credit pay details.
	 *
	 * @param creditPay
	 * 		the CLCreditPay
	 */
	public void setCreditPay(CLCreditPay creditPay) {
		this.creditPay = creditPay;
	}

	/**
	 * Get CLDebitPay object that will show debit pay details.
	 *
	 * @return the CLDebitPay
	 */
	public CLDebitPay getDebitPay() {
		return debitPay;
	}

	/**
	 * Set CLDebitPay object that will show debit pay details.
	 *
	 * @param debitPay
	 * 		the CLDebitPay
	 */
	public void setDebitPay(CLDebitPay debitPay) {
		this.debitPay = debitPay;
	}

	/**
	 * Get CLLocalCardPay object that will show local pay card details.
	 *
	 * @return CLLocalCardPay
	 */
	public CLLocalCardPay getLocalCardPay() {
		return localCardPay;
	}

	/**
	 * Set CLLocalCardPay object that will show local pay card details.
	 *
	 * @param localCardPay
	 * 		the CLLocalCardPay object
	 */
	public void setLocalCardPay(CLLocalCardPay localCardPay) {
		this.localCardPay = localCardPay;
	}

	/**
	 * Get CLInternationalCardPay object that will show international pay card details.
	 *
	 * @return the CLInternationalCardPay
	 */
	public CLInternationalCardPay getInternationalCardPay() {
		return internationalCardPay;
	}

	/**
	 * Set CLInternationalCardPay object that will show international pay card details.
	 *
	 * @param internationalCardPay
	 * 		the CLInternationalCardPay
	 */
	public void setInternationalCardPay(CLInternationalCardPay internationalCardPay) {
		this.internationalCardPay = internationalCardPay;
	}

	/**
	 * Get CLDimoPay object that will show dimo pay details.
	 *
	 * @return the CLDimoPay
	 */
	public CLDimoPay getDimoPay() {
		return dimoPay;
	}

	/**
	 * Set CLDimoPay object that will show dimo pay details.
	 *
	 * @param dimoPay
	 * 		the CLDimoPay
	 */
	public void setDimoPay(CLDimoPay dimoPay) {
		this.dimoPay = dimoPay;
	}

	/**
	 * Get CLMiniAtm object that will show mini ATM details.
	 *
	 * @return the CLMiniAtm
	 */
	public CLMiniAtm getMiniAtm() {
		return miniAtm;
	}

	/**
	 * Set CLMiniAtm object that will show mini ATM details.
	 *
	 * @param miniAtm
	 * 		the CLMiniAtm
	 */
	public void setMiniAtm(CLMiniAtm miniAtm) {
		this.miniAtm = miniAtm;
	}

	/**
	 * Get CLInstallmentPay object that will show installment pay details.
	 *
	 * @return the CLInstallmentPay
	 */
	public CLInstallmentPay getInstallmentPay() {
		return installmentPay;
	}

	/**
	 * Set CLInstallmentPay object that will show installment pay details.
	 *
	 * @param installmentPay
	 * 		the CLInstallmentPay
	 */
	public void setInstallmentPay(CLInstallmentPay installmentPay) {
		this.installmentPay = installmentPay;
	}
}
