/*
 * Holds one approval record as a mutable bean of 51 public fields, each readable and writable
 * either directly or through a getter and setter. The accessors only read or store the field, with
 * no validation, defaults or copying. Every field starts as null, and any value, null included, is
 * accepted. The boxed Long and Boolean fields and the Date field let an unset value be told apart
 * from zero or false. toString renders every field in declaration order and is the only method
 * that changes how a value appears, masking four card values.
 */
package com.prirerio.android.sdk.bean;

import java.util.Date;

/**
 * The public fields and the accessors share the same storage, so a write through either path is
 * seen by the other; neither path runs any checks.
 */
public class ApplicationApproval {

	/**
	 * id is a boxed Long, so it stays null until set; any code that unboxes it, for example by
	 * comparing it with == against a long, throws NullPointerException while it is unset.
	 */
	public Long id;
	/**
	 * transactionDate holds whatever Date reference is passed to the setter or assigned directly;
	 * the object is not copied, so later changes to that Date by its owner show up here and in
	 * toString.
	 */
	public Date transactionDate;
	/**
	 * Status is a type from this package; the field only stores the reference, and toString prints
	 * it through that type's own toString.
	 */
	public Status status;
	/**
	 * The three Boolean fields have three states: null, TRUE or FALSE. Testing one directly in an
	 * if statement unboxes it and throws NullPointerException when it is null, so callers must
	 * handle the unset case first.
	 */
	public Boolean issuerReferral;
	public Boolean invalidResponse;
	public Boolean approvedOnline;
	/**
	 * These String fields keep values exactly as set; nothing in this class parses, trims, or
	 * checks their length or format.
	 */
	public String cardVerificationResult;
	public String authResponseCode;
	public String authCode;
	public String issuerAuthData;
	public String issuerScriptResults;
	public String terminalVerificationResults;
	public String transactionStatusInfo;
	public String terminalType;
	public String applicationEffectiveDate;
	public String terminalIdentifier;
	public String terminalCountryCode;
	public String applicationInterchangeProfile;
	public String applicationTransactionCounter;
	public String applicationUsageControl;
	public String issuerCountryCode;
	public String unpredictableNumber;
	public String applicationCryptogram;
	public String cid;
	public String cvmList;
	public String iFDSerialNumber;
	public String issuerActionCodeDefault;
	public String issuerActionCodeDenial;
	public String issuerActionCodeOnline;
	public String issuerApplicationData;
	public String terminalCapabilities;
	/**
	 * pan is stored in full; only toString masks it, so getPan and the public field return the
	 * complete value.
	 */
	public String pan;
	public String panSequence;
	public String AIDICC;
	public String AIDTerminal;
	public String cardHolderName;
	public String applicationLabel;
	/**
	 * amount, amountOther and amountAuthorized are boxed Longs with no unit or range check, and
	 * they are independent of the String transactionAmount below, so setting one never updates the
	 * other.
	 */
	public Long amount;
	public Long amountOther;
	public Long amountAuthorized;
	public String merchantIdentifier;
	public String messageType;
	public String posEntryCode;
	public String merchantCategoryCode;
	public String transactionAmount;
	public String cardExpiry;
	/**
	 * traceNo and invoiceNumber are Strings while stan is a Long; the class keeps them separate
	 * and derives none from another.
	 */
	public String traceNo;
	/**
	 * transactionRequestNo is a boxed Long like id and has the same null behaviour.
	 */
	public Long transactionRequestNo;
	/**
	 * track2Equilavent keeps this spelling in the field, its getter and setter, and toString, so
	 * callers must use the name as written.
	 */
	public String track2Equilavent;
	public Long stan;
	public String invoiceNumber;

	/**
	 * The accessors from here down to setTraceNo are final, so a subclass cannot override them.
	 */
	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this record.
	 */
	public final Date getTransactionDate() {
		return transactionDate;
	}

	public final void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public final Status getStatus() {
		return status;
	}

	public final void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Returns the Boolean object itself rather than a primitive, so null is passed back to the
	 * caller unchanged.
	 */
	public final Boolean getIssuerReferral() {
		return issuerReferral;
	}

	public final void setIssuerReferral(Boolean issuerReferral) {
		this.issuerReferral = issuerReferral;
	}

	public final Boolean getInvalidResponse() {
		return invalidResponse;
	}

	public final void setInvalidResponse(Boolean invalidResponse) {
		this.invalidResponse = invalidResponse;
	}

	public final Boolean getApprovedOnline() {
		return approvedOnline;
	}

	public final void setApprovedOnline(Boolean approvedOnline) {
		this.approvedOnline = approvedOnline;
	}

	public final String getCardVerificationResult() {
		return cardVerificationResult;
	}

	public final void setCardVerificationResult(String cardVerificationResult) {
		this.cardVerificationResult = cardVerificationResult;
	}

	public final String getAuthResponseCode() {
		return authResponseCode;
	}

	public final void setAuthResponseCode(String authResponseCode) {
		this.authResponseCode = authResponseCode;
	}

	public final String getAuthCode() {
		return authCode;
	}

	public final void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public final String getIssuerAuthData() {
		return issuerAuthData;
	}

	public final void setIssuerAuthData(String issuerAuthData) {
		this.issuerAuthData = issuerAuthData;
	}

	public final String getIssuerScriptResults() {
		return issuerScriptResults;
	}

	public final void setIssuerScriptResults(String issuerScriptResults) {
		this.issuerScriptResults = issuerScriptResults;
	}

	public final String getTerminalVerificationResults() {
		return terminalVerificationResults;
	}

	public final void setTerminalVerificationResults(
			String terminalVerificationResults) {
		this.terminalVerificationResults = terminalVerificationResults;
	}

	public final String getTransactionStatusInfo() {
		return transactionStatusInfo;
	}

	public final void setTransactionStatusInfo(String transactionStatusInfo) {
		this.transactionStatusInfo = transactionStatusInfo;
	}

	public final String getTerminalType() {
		return terminalType;
	}

	public final void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public final String getTerminalIdentifier() {
		return terminalIdentifier;
	}

	public final void setTerminalIdentifier(String terminalIdentifier) {
		this.terminalIdentifier = terminalIdentifier;
	}

	public final String getTerminalCountryCode() {
		return terminalCountryCode;
	}

	public final void setTerminalCountryCode(String terminalCountryCode) {
		this.terminalCountryCode = terminalCountryCode;
	}

	public final String getApplicationInterchangeProfile() {
		return applicationInterchangeProfile;
	}

	public final void setApplicationInterchangeProfile(
			String applicationInterchangeProfile) {
		this.applicationInterchangeProfile = applicationInterchangeProfile;
	}

	public final String getApplicationTransactionCounter() {
		return applicationTransactionCounter;
	}

	public final void setApplicationTransactionCounter(
			String applicationTransactionCounter) {
		this.applicationTransactionCounter = applicationTransactionCounter;
	}

	public final String getApplicationUsageControl() {
		return applicationUsageControl;
	}

	public final void setApplicationUsageControl(String applicationUsageControl) {
		this.applicationUsageControl = applicationUsageControl;
	}

	public final String getIssuerCountryCode() {
		return issuerCountryCode;
	}

	public final void setIssuerCountryCode(String issuerCountryCode) {
		this.issuerCountryCode = issuerCountryCode;
	}

	public final String getUnpredictableNumber() {
		return unpredictableNumber;
	}

	public final void setUnpredictableNumber(String unpredictableNumber) {
		this.unpredictableNumber = unpredictableNumber;
	}

	public final String getApplicationCryptogram() {
		return applicationCryptogram;
	}

	public final void setApplicationCryptogram(String applicationCryptogram) {
		this.applicationCryptogram = applicationCryptogram;
	}

	public final String getCid() {
		return cid;
	}

	public final void setCid(String cid) {
		this.cid = cid;
	}

	public final String getCvmList() {
		return cvmList;
	}

	public final void setCvmList(String cvmList) {
		this.cvmList = cvmList;
	}

	/**
	 * The accessor names keep the field's leading lowercase i, as getiFDSerialNumber and
	 * setiFDSerialNumber.
	 */
	public final String getiFDSerialNumber() {
		return iFDSerialNumber;
	}

	public final void setiFDSerialNumber(String iFDSerialNumber) {
		this.iFDSerialNumber = iFDSerialNumber;
	}

	public final String getIssuerActionCodeDefault() {
		return issuerActionCodeDefault;
	}

	public final void setIssuerActionCodeDefault(
			String issuerActionCodeDefault) {
		this.issuerActionCodeDefault = issuerActionCodeDefault;
	}

	public final String getIssuerActionCodeDenial() {
		return issuerActionCodeDenial;
	}

	public final void setIssuerActionCodeDenial(String issuerActionCodeDenial) {
		this.issuerActionCodeDenial = issuerActionCodeDenial;
	}

	public final String getIssuerActionCodeOnline() {
		return issuerActionCodeOnline;
	}

	public final void setIssuerActionCodeOnline(String issuerActionCodeOnline) {
		this.issuerActionCodeOnline = issuerActionCodeOnline;
	}

	public final String getIssuerApplicationData() {
		return issuerApplicationData;
	}

	public final void setIssuerApplicationData(String issuerApplicationData) {
		this.issuerApplicationData = issuerApplicationData;
	}

	public final String getTerminalCapabilities() {
		return terminalCapabilities;
	}

	public final void setTerminalCapabilities(String terminalCapabilities) {
		this.terminalCapabilities = terminalCapabilities;
	}

	public final String getPan() {
		return pan;
	}

	/**
	 * Accepts any string, including one with spaces or fewer than four characters; the masking in
	 * toString still handles short values, as traced there.
	 */
	public final void setPan(String pan) {
		this.pan = pan;
	}

	public final String getPanSequence() {
		return panSequence;
	}

	public final void setPanSequence(String panSequence) {
		this.panSequence = panSequence;
	}

	public final String getAIDICC() {
		return AIDICC;
	}

	/**
	 * The parameter is named aIDICC, so the plain assignment to AIDICC writes the field without
	 * needing this; renaming the parameter to AIDICC would make the line assign the parameter to
	 * itself.
	 */
	public final void setAIDICC(String aIDICC) {
		AIDICC = aIDICC;
	}

	public final String getAIDTerminal() {
		return AIDTerminal;
	}

	/**
	 * Same pattern as setAIDICC: the differing parameter name is what lets this line reach the
	 * field.
	 */
	public final void setAIDTerminal(String aIDTerminal) {
		AIDTerminal = aIDTerminal;
	}

	public final String getCardHolderName() {
		return cardHolderName;
	}

	public final void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public final String getApplicationLabel() {
		return applicationLabel;
	}

	public final void setApplicationLabel(String applicationLabel) {
		this.applicationLabel = applicationLabel;
	}

	public final Long getAmount() {
		return amount;
	}

	public final void setAmount(Long amount) {
		this.amount = amount;
	}

	public final Long getAmountOther() {
		return amountOther;
	}

	public final void setAmountOther(Long amountOther) {
		this.amountOther = amountOther;
	}

	public final Long getAmountAuthorized() {
		return amountAuthorized;
	}

	public final void setAmountAuthorized(Long amountAuthorized) {
		this.amountAuthorized = amountAuthorized;
	}

	public final String getMerchantIdentifier() {
		return merchantIdentifier;
	}

	public final void setMerchantIdentifier(String merchantIdentifier) {
		this.merchantIdentifier = merchantIdentifier;
	}

	public final String getMessageType() {
		return messageType;
	}

	public final void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public final String getPosEntryCode() {
		return posEntryCode;
	}

	public final void setPosEntryCode(String posEntryCode) {
		this.posEntryCode = posEntryCode;
	}

	public final String getMerchantCategoryCode() {
		return merchantCategoryCode;
	}

	public final void setMerchantCategoryCode(String merchantCategoryCode) {
		this.merchantCategoryCode = merchantCategoryCode;
	}

	public final String getTransactionAmount() {
		return transactionAmount;
	}

	public final void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public final String getCardExpiry() {
		return cardExpiry;
	}

	public final void setCardExpiry(String cardExpiry) {
		this.cardExpiry = cardExpiry;
	}

	public final String getTraceNo() {
		return traceNo;
	}

	public final void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

    /**
     * From here on the accessors are not final, so a subclass may override them; toString still
     * reads the fields directly and would not reflect such overrides.
     */
    public Long getTransactionRequestNo() {
        return transactionRequestNo;
    }

    public void setTransactionRequestNo(Long transactionRequestNo) {
        this.transactionRequestNo = transactionRequestNo;
    }

    public String getTrack2Equilavent() {
        return track2Equilavent;
    }

    public void setTrack2Equilavent(String track2Equilavent) {
        this.track2Equilavent = track2Equilavent;
    }

    /**
     * Returns null while unset; callers that need a primitive long must check for that before
     * unboxing.
     */
    public Long getStan() {
        return stan;
    }

    public void setStan(Long stan) {
        this.stan = stan;
    }

    /**
     * The accessors for applicationEffectiveDate sit here, although the field is declared between
     * terminalType and terminalIdentifier and toString prints it in that place.
     */
    public String getApplicationEffectiveDate() {
        return applicationEffectiveDate;
    }

    public void setApplicationEffectiveDate(String applicationEffectiveDate) {
        this.applicationEffectiveDate = applicationEffectiveDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Builds one string holding all 51 fields in declaration order, reading each field directly. A
     * pan of 1234567812345678 has length 16, so substring(12) yields 5678 and the output shows
     * pan='****5678'. A pan of 12 gives Math.max(0, -2) = 0, so it appears whole as ****12, and an
     * empty pan shows as ****. Only null is tested for the other three masked fields, so an empty
     * cardHolderName still prints as ****.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while Long, Boolean, Date and Status are
        // not. An unset string prints as 'null' and an unset number as null. The card number shows
        // its last four digits only; cardholder name, expiry and track 2 show as **** when set.
        return "ApplicationApproval{" +
                "id=" + id +
                ", transactionDate=" + transactionDate +
                ", status=" + status +
                ", issuerReferral=" + issuerReferral +
                ", invalidResponse=" + invalidResponse +
                ", approvedOnline=" + approvedOnline +
                ", cardVerificationResult='" + cardVerificationResult + '\'' +
                ", authResponseCode='" + authResponseCode + '\'' +
                ", authCode='" + authCode + '\'' +
                ", issuerAuthData='" + issuerAuthData + '\'' +
                ", issuerScriptResults='" + issuerScriptResults + '\'' +
                ", terminalVerificationResults='" + terminalVerificationResults + '\'' +
                ", transactionStatusInfo='" + transactionStatusInfo + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", applicationEffectiveDate='" + applicationEffectiveDate + '\'' +
                ", terminalIdentifier='" + terminalIdentifier + '\'' +
                ", terminalCountryCode='" + terminalCountryCode + '\'' +
                ", applicationInterchangeProfile='" + applicationInterchangeProfile + '\'' +
                ", applicationTransactionCounter='" + applicationTransactionCounter + '\'' +
                ", applicationUsageControl='" + applicationUsageControl + '\'' +
                ", issuerCountryCode='" + issuerCountryCode + '\'' +
                ", unpredictableNumber='" + unpredictableNumber + '\'' +
                ", applicationCryptogram='" + applicationCryptogram + '\'' +
                ", cid='" + cid + '\'' +
                ", cvmList='" + cvmList + '\'' +
                ", iFDSerialNumber='" + iFDSerialNumber + '\'' +
                ", issuerActionCodeDefault='" + issuerActionCodeDefault + '\'' +
                ", issuerActionCodeDenial='" + issuerActionCodeDenial + '\'' +
                ", issuerActionCodeOnline='" + issuerActionCodeOnline + '\'' +
                ", issuerApplicationData='" + issuerApplicationData + '\'' +
                ", terminalCapabilities='" + terminalCapabilities + '\'' +
                ", pan='" + (pan == null ? null : "****" + pan.substring(Math.max(0, pan.length() - 4))) + '\'' +
                ", panSequence='" + panSequence + '\'' +
                ", AIDICC='" + AIDICC + '\'' +
                ", AIDTerminal='" + AIDTerminal + '\'' +
                ", cardHolderName='" + (cardHolderName == null ? null : "****") + '\'' +
                ", applicationLabel='" + applicationLabel + '\'' +
                ", amount=" + amount +
                ", amountOther=" + amountOther +
                ", amountAuthorized=" + amountAuthorized +
                ", merchantIdentifier='" + merchantIdentifier + '\'' +
                ", messageType='" + messageType + '\'' +
                ", posEntryCode='" + posEntryCode + '\'' +
                ", merchantCategoryCode='" + merchantCategoryCode + '\'' +
                ", transactionAmount='" + transactionAmount + '\'' +
                ", cardExpiry='" + (cardExpiry == null ? null : "****") + '\'' +
                ", traceNo='" + traceNo + '\'' +
                ", transactionRequestNo=" + transactionRequestNo +
                ", track2Equilavent='" + (track2Equilavent == null ? null : "****") + '\'' +
                ", stan=" + stan +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                '}';
    }
}
