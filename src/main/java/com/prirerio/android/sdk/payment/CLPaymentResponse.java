/*
 * Holds the result of one payment transaction as plain public fields with matching getters and
 * setters, and lets it be passed between Android components through a Parcel or copied with clone.
 * writeToParcel and the Parcel constructor must stay in step: every field is written and read in
 * one fixed order, and the CREATOR builds new instances through that constructor. Enum fields
 * travel as their ordinal, with -1 for null. Boxed numbers go through writeValue so null survives
 * the trip, and booleans go as single bytes. Fields inherited from CLResponse are not part of this
 * class's own write and read sequence.
 */
package com.prirerio.android.sdk.payment;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.CLTransferDetail;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;

/**
 * Cloneable is implemented so the clone override below can reach Object.clone without it throwing
 * CloneNotSupportedException, if no superclass overrides clone first.
 */
public class CLPaymentResponse extends CLResponse implements Parcelable, Cloneable {

    /**
     * All fields are public and also reachable through accessors, so direct writes and setter
     * calls change the same state. Nothing here checks or normalises a value on the way in.
     */
    public String batchNo;
    /**
     * Kept as a String, so this class does no arithmetic or formatting on it and passes it through
     * the parcel exactly as set.
     */
    public String amount;
    public String cardNo;
    public String refNo;
    public String bankName;
    public String hpNo;
    /**
     * Written and read as a nested Parcelable. A null merchant is carried as a null marker and
     * comes back as null.
     */
    public CLMerchant merchant;
    public String transDate;
    public String transTime;
    public String invoiceNo;
    public String transDesc;
    public String transactionId;
    public String footerReceiptMerchant;
    public String clientTransactionTimeZone;
    /**
     * Crosses the parcel as its ordinal, so its meaning in a parcel depends on the declaration
     * order of TransactionType's constants.
     */
    public TransactionType transactionType;
    public String userName;
    public String merchantTransactionId;
    public String responseCode;
    public String aid;
    public String tid;
    public String approvalCode;
    public String traceNo;
    public String cardHolderName;
    public String mid;
    public String cardType;
    public String applicationLabel;
    public String approvedCurrencyCode;
    /**
     * Boxed so it can be null, which is distinct from any status number. writeValue and readValue
     * preserve that null, which a plain writeInt would not.
     */
    public Integer transactionStatus;
    public String AIDICC;
    public String terminalVerificationResults;
    public String applicationCryptogram;
    public String footerReceiptBank;
    public CLBankSetting bankSetting;
    /**
     * Sent as an ordinal like transactionType, so adding or reordering CLVerificationMode
     * constants changes how older parcels decode.
     */
    public CLVerificationMode verificationMode;
    /**
     * Both bitmaps are written in full into the parcel. Large images make every parcel of this
     * response bigger.
     */
    public Bitmap signature;
    public Bitmap itemImage;
    /**
     * Boxed Long for the same reason as transactionStatus: a missing id stays null after a round
     * trip.
     */
    public Long transactionRequestId;
    public String maskedPAN;
    public String appStatus;
    public String qrCodeContent;
    /**
     * The third enum field sent as an ordinal, with -1 standing for null.
     */
    public CLTransactionNameEnum transactionNameEnum;
    public String emailAddress;
    /**
     * Primitive booleans default to false, and they go over the parcel as one byte each rather
     * than as a boxed value.
     */
    public boolean emailAddressChecked;
    public boolean HPChecked;
    public boolean hideLocation;
    public String errorCode;
    public String errorMessage;
    public String hostResponseCode;
    public String hostErrorMessage;
    public String voidedDate;
    public String voidedTime;
    public String voidedBy;
    public String appBankRefId;
    public String appBankName;
    public String appBankCode;
    public String appDiscountAmount;
    public String appLoyaltyName;
    public String appLoyaltyType;
    public String invoiceNumber;

    /**
     * These three flags are written near the end of the parcel, after invoiceNumber, and must be
     * read back in the same position.
     */
    public boolean showRememberInput;
    public boolean rememberMobileNo;
    public boolean rememberEmail;

    /**
     * Last entry in both writeToParcel and the Parcel constructor, so a new field appended after
     * it must be added at the end of both.
     */
    public CLTransferDetail transferDetail;

    /**
     * Each accessor returns or assigns its field directly. A getter returns the stored reference
     * itself, so changes made through a returned merchant, bankSetting or transferDetail show up
     * in this response.
     */
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getHpNo() {
        return hpNo;
    }

    public void setHpNo(String hpNo) {
        this.hpNo = hpNo;
    }

    public CLMerchant getMerchant() {
        return merchant;
    }

    public void setMerchant(CLMerchant merchant) {
        this.merchant = merchant;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getTransDesc() {
        return transDesc;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getFooterReceiptMerchant() {
        return footerReceiptMerchant;
    }

    public void setFooterReceiptMerchant(String footerReceiptMerchant) {
        this.footerReceiptMerchant = footerReceiptMerchant;
    }

    public String getClientTransactionTimeZone() {
        return clientTransactionTimeZone;
    }

    public void setClientTransactionTimeZone(String clientTransactionTimeZone) {
        this.clientTransactionTimeZone = clientTransactionTimeZone;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public void setMerchantTransactionId(String merchantTransactionId) {
        this.merchantTransactionId = merchantTransactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public String getApprovedCurrencyCode() {
        return approvedCurrencyCode;
    }

    public void setApprovedCurrencyCode(String approvedCurrencyCode) {
        this.approvedCurrencyCode = approvedCurrencyCode;
    }

    /**
     * May return null when no status was set or when a parcel carried a null.
     */
    public Integer getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(Integer transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getAIDICC() {
        return AIDICC;
    }

    public void setAIDICC(String AIDICC) {
        this.AIDICC = AIDICC;
    }

    public String getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public void setTerminalVerificationResults(String terminalVerificationResults) {
        this.terminalVerificationResults = terminalVerificationResults;
    }

    public String getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public void setApplicationCryptogram(String applicationCryptogram) {
        this.applicationCryptogram = applicationCryptogram;
    }

    public String getFooterReceiptBank() {
        return footerReceiptBank;
    }

    public void setFooterReceiptBank(String footerReceiptBank) {
        this.footerReceiptBank = footerReceiptBank;
    }

    public CLBankSetting getBankSetting() {
        return bankSetting;
    }

    public void setBankSetting(CLBankSetting bankSetting) {
        this.bankSetting = bankSetting;
    }

    public CLVerificationMode getVerificationMode() {
        return verificationMode;
    }

    public void setVerificationMode(CLVerificationMode verificationMode) {
        this.verificationMode = verificationMode;
    }

    public Bitmap getSignature() {
        return signature;
    }

    /**
     * Stores the given reference without copying it, so the caller and this response share one
     * Bitmap.
     */
    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }

    public Bitmap getItemImage() {
        return itemImage;
    }

    public void setItemImage(Bitmap itemImage) {
        this.itemImage = itemImage;
    }

    /**
     * May return null, because the boxed id keeps a null value through the parcel round trip.
     */
    public Long getTransactionRequestId() {
        return transactionRequestId;
    }

    public void setTransactionRequestId(Long transactionRequestId) {
        this.transactionRequestId = transactionRequestId;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public CLTransactionNameEnum getTransactionNameEnum() {
        return transactionNameEnum;
    }

    public void setTransactionNameEnum(CLTransactionNameEnum transactionNameEnum) {
        this.transactionNameEnum = transactionNameEnum;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public boolean isEmailAddressChecked() {
        return emailAddressChecked;
    }

    public void setEmailAddressChecked(boolean emailAddressChecked) {
        this.emailAddressChecked = emailAddressChecked;
    }

    public boolean isHPChecked() {
        return HPChecked;
    }

    public void setHPChecked(boolean HPChecked) {
        this.HPChecked = HPChecked;
    }

    public boolean isHideLocation() {
        return hideLocation;
    }

    public void setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getHostResponseCode() {
        return hostResponseCode;
    }

    public void setHostResponseCode(String hostResponseCode) {
        this.hostResponseCode = hostResponseCode;
    }

    public String getHostErrorMessage() {
        return hostErrorMessage;
    }

    public void setHostErrorMessage(String hostErrorMessage) {
        this.hostErrorMessage = hostErrorMessage;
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

    public String getAppBankRefId() {
        return appBankRefId;
    }

    public void setAppBankRefId(String appBankRefId) {
        this.appBankRefId = appBankRefId;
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

    public String getAppDiscountAmount() {
        return appDiscountAmount;
    }

    public void setAppDiscountAmount(String appDiscountAmount) {
        this.appDiscountAmount = appDiscountAmount;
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

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public boolean isShowRememberInput() {
        return showRememberInput;
    }

    public void setShowRememberInput(boolean showRememberInput) {
        this.showRememberInput = showRememberInput;
    }

    public boolean isRememberMobileNo() {
        return rememberMobileNo;
    }

    public void setRememberMobileNo(boolean rememberMobileNo) {
        this.rememberMobileNo = rememberMobileNo;
    }

    public boolean isRememberEmail() {
        return rememberEmail;
    }

    public void setRememberEmail(boolean rememberEmail) {
        this.rememberEmail = rememberEmail;
    }

    public CLTransferDetail getTransferDetail() {
        return transferDetail;
    }

    public void setTransferDetail(CLTransferDetail transferDetail) {
        this.transferDetail = transferDetail;
    }

    /**
     * Delegates to the superclass clone. If that reaches Object.clone, the copy shares its
     * merchant, bankSetting, bitmaps and transferDetail with the original rather than duplicating
     * them.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the same CREATOR instance the Parcelable framework looks up by its field name.
     */
    public static Creator<CLPaymentResponse> getCREATOR() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes below is the wire format. The Parcel constructor reads the values
        // back in exactly this order, so inserting, removing or reordering one write without the
        // matching read shifts every later field.
        dest.writeString(this.batchNo);
        dest.writeString(this.amount);
        dest.writeString(this.cardNo);
        dest.writeString(this.refNo);
        dest.writeString(this.bankName);
        dest.writeString(this.hpNo);
        // writeParcelable records the object's class name before its contents, or a null marker,
        // and the nested write receives the same flags.
        dest.writeParcelable(this.merchant, flags);
        dest.writeString(this.transDate);
        dest.writeString(this.transTime);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.transDesc);
        dest.writeString(this.transactionId);
        dest.writeString(this.footerReceiptMerchant);
        dest.writeString(this.clientTransactionTimeZone);
        // Null is encoded as -1, and any constant as its ordinal. For example, a constant at
        // position 2 is written as 2 and read back as TransactionType.values()[2].
        dest.writeInt(this.transactionType == null ? -1 : this.transactionType.ordinal());
        dest.writeString(this.userName);
        dest.writeString(this.merchantTransactionId);
        dest.writeString(this.responseCode);
        dest.writeString(this.aid);
        dest.writeString(this.tid);
        dest.writeString(this.approvalCode);
        dest.writeString(this.traceNo);
        dest.writeString(this.cardHolderName);
        dest.writeString(this.mid);
        dest.writeString(this.cardType);
        dest.writeString(this.applicationLabel);
        dest.writeString(this.approvedCurrencyCode);
        // writeValue tags the value with its type, so null and a real Integer both decode
        // correctly in readValue.
        dest.writeValue(this.transactionStatus);
        dest.writeString(this.AIDICC);
        dest.writeString(this.terminalVerificationResults);
        dest.writeString(this.applicationCryptogram);
        dest.writeString(this.footerReceiptBank);
        dest.writeParcelable(this.bankSetting, flags);
        // Uses the same -1 for null convention as transactionType.
        dest.writeInt(this.verificationMode == null ? -1 : this.verificationMode.ordinal());
        // Bitmap is itself Parcelable, so the pixel data is written into this parcel.
        dest.writeParcelable(this.signature, flags);
        dest.writeParcelable(this.itemImage, flags);
        // Same tagged write as transactionStatus, here carrying a nullable Long.
        dest.writeValue(this.transactionRequestId);
        dest.writeString(this.maskedPAN);
        dest.writeString(this.appStatus);
        dest.writeString(this.qrCodeContent);
        // The last enum ordinal in the sequence, again with -1 for null.
        dest.writeInt(this.transactionNameEnum == null ? -1 : this.transactionNameEnum.ordinal());
        dest.writeString(this.emailAddress);
        // true is written as byte 1 and false as byte 0. The reader treats any non-zero byte as
        // true.
        dest.writeByte(this.emailAddressChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.HPChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideLocation ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMessage);
        dest.writeString(this.hostResponseCode);
        dest.writeString(this.hostErrorMessage);
        dest.writeString(this.voidedDate);
        dest.writeString(this.voidedTime);
        dest.writeString(this.voidedBy);
        dest.writeString(this.appBankRefId);
        dest.writeString(this.appBankName);
        dest.writeString(this.appBankCode);
        dest.writeString(this.appDiscountAmount);
        dest.writeString(this.appLoyaltyName);
        dest.writeString(this.appLoyaltyType);
        dest.writeString(this.invoiceNumber);
        dest.writeByte(this.showRememberInput ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rememberMobileNo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rememberEmail ? (byte) 1 : (byte) 0);
        // Final write. Its read is the last statement of the Parcel constructor.
        dest.writeParcelable(this.transferDetail, flags);

    }

    /**
     * Creates an empty response with every reference field null and every boolean false, to be
     * filled through the fields or setters.
     */
    public CLPaymentResponse() {
    }

    /**
     * Only CREATOR calls this constructor. It consumes values in the same order writeToParcel
     * produced them and assumes the parcel is positioned at the first of them.
     */
    public CLPaymentResponse(Parcel in) {
        // Each readString pulls the next string slot. A null written by writeString comes back as
        // null, not as an empty string.
        this.batchNo = in.readString();
        this.amount = in.readString();
        this.cardNo = in.readString();
        this.refNo = in.readString();
        this.bankName = in.readString();
        this.hpNo = in.readString();
        // The class loader lets readParcelable resolve the class name stored by writeParcelable. A
        // null marker yields null.
        this.merchant = in.readParcelable(CLMerchant.class.getClassLoader());
        this.transDate = in.readString();
        this.transTime = in.readString();
        this.invoiceNo = in.readString();
        this.transDesc = in.readString();
        this.transactionId = in.readString();
        this.footerReceiptMerchant = in.readString();
        this.clientTransactionTimeZone = in.readString();
        // Reads the int written for the enum. -1 becomes null, and any other value indexes
        // values(), so a number outside the array's range throws ArrayIndexOutOfBoundsException.
        int tmpTransactionType = in.readInt();
        this.transactionType = tmpTransactionType == -1 ? null : TransactionType.values()[tmpTransactionType];
        this.userName = in.readString();
        this.merchantTransactionId = in.readString();
        this.responseCode = in.readString();
        this.aid = in.readString();
        this.tid = in.readString();
        this.approvalCode = in.readString();
        this.traceNo = in.readString();
        this.cardHolderName = in.readString();
        this.mid = in.readString();
        this.cardType = in.readString();
        this.applicationLabel = in.readString();
        this.approvedCurrencyCode = in.readString();
        // The cast matches the type tag written by writeValue. A null tag gives null, which the
        // cast allows.
        this.transactionStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.AIDICC = in.readString();
        this.terminalVerificationResults = in.readString();
        this.applicationCryptogram = in.readString();
        this.footerReceiptBank = in.readString();
        this.bankSetting = in.readParcelable(CLBankSetting.class.getClassLoader());
        int tmpVerificationMode = in.readInt();
        // Decoded like transactionType. For example, 0 maps to CLVerificationMode.values()[0].
        this.verificationMode = tmpVerificationMode == -1 ? null : CLVerificationMode.values()[tmpVerificationMode];
        // Rebuilds each Bitmap from its parceled data, giving a new Bitmap object instead of the
        // sender's reference.
        this.signature = in.readParcelable(Bitmap.class.getClassLoader());
        this.itemImage = in.readParcelable(Bitmap.class.getClassLoader());
        // Read back as a nullable Long, matching the writeValue call in writeToParcel.
        this.transactionRequestId = (Long) in.readValue(Long.class.getClassLoader());
        this.maskedPAN = in.readString();
        this.appStatus = in.readString();
        this.qrCodeContent = in.readString();
        int tmpTransactionNameEnum = in.readInt();
        // Third ordinal decode, again mapping -1 to null.
        this.transactionNameEnum = tmpTransactionNameEnum == -1 ? null : CLTransactionNameEnum.values()[tmpTransactionNameEnum];
        this.emailAddress = in.readString();
        // Any non-zero byte yields true, matching the 1 and 0 bytes written for these flags.
        this.emailAddressChecked = in.readByte() != 0;
        this.HPChecked = in.readByte() != 0;
        this.hideLocation = in.readByte() != 0;
        this.errorCode = in.readString();
        this.errorMessage = in.readString();
        this.hostResponseCode = in.readString();
        this.hostErrorMessage = in.readString();
        this.voidedDate = in.readString();
        this.voidedTime = in.readString();
        this.voidedBy = in.readString();
        this.appBankRefId = in.readString();
        this.appBankName = in.readString();
        this.appBankCode = in.readString();
        this.appDiscountAmount = in.readString();
        this.appLoyaltyName = in.readString();
        this.appLoyaltyType = in.readString();
        this.invoiceNumber = in.readString();
        // These three reads mirror the three byte writes placed after invoiceNumber.
        this.showRememberInput = in.readByte() != 0;
        this.rememberMobileNo = in.readByte() != 0;
        this.rememberEmail = in.readByte() != 0;
        // Must remain the last read to match the final write in writeToParcel.
        this.transferDetail = in.readParcelable(CLTransferDetail.class.getClassLoader());
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null string prints as 'null'. Object
        // fields print bare, using their own toString, and bitmaps print through Bitmap.toString
        // rather than their pixels.
        return "CLPaymentResponse{" +
                "batchNo='" + batchNo + '\'' +
                ", amount='" + amount + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", refNo='" + refNo + '\'' +
                ", bankName='" + bankName + '\'' +
                ", hpNo='" + hpNo + '\'' +
                ", merchant=" + merchant +
                ", transDate='" + transDate + '\'' +
                ", transTime='" + transTime + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                ", transDesc='" + transDesc + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", footerReceiptMerchant='" + footerReceiptMerchant + '\'' +
                ", clientTransactionTimeZone='" + clientTransactionTimeZone + '\'' +
                ", transactionType=" + transactionType +
                ", userName='" + userName + '\'' +
                ", merchantTransactionId='" + merchantTransactionId + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", aid='" + aid + '\'' +
                ", tid='" + tid + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", traceNo='" + traceNo + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", mid='" + mid + '\'' +
                ", cardType='" + cardType + '\'' +
                ", applicationLabel='" + applicationLabel + '\'' +
                ", approvedCurrencyCode='" + approvedCurrencyCode + '\'' +
                ", transactionStatus=" + transactionStatus +
                ", AIDICC='" + AIDICC + '\'' +
                ", terminalVerificationResults='" + terminalVerificationResults + '\'' +
                ", applicationCryptogram='" + applicationCryptogram + '\'' +
                ", footerReceiptBank='" + footerReceiptBank + '\'' +
                ", bankSetting=" + bankSetting +
                ", verificationMode=" + verificationMode +
                ", signature=" + signature +
                ", itemImage=" + itemImage +
                ", transactionRequestId=" + transactionRequestId +
                ", maskedPAN='" + maskedPAN + '\'' +
                ", appStatus='" + appStatus + '\'' +
                ", qrCodeContent='" + qrCodeContent + '\'' +
                ", transactionNameEnum=" + transactionNameEnum +
                ", emailAddress='" + emailAddress + '\'' +
                ", emailAddressChecked=" + emailAddressChecked +
                ", HPChecked=" + HPChecked +
                ", hideLocation=" + hideLocation +
                ", errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", hostResponseCode='" + hostResponseCode + '\'' +
                ", hostErrorMessage='" + hostErrorMessage + '\'' +
                ", voidedDate='" + voidedDate + '\'' +
                ", voidedTime='" + voidedTime + '\'' +
                ", voidedBy='" + voidedBy + '\'' +
                ", appBankRefId='" + appBankRefId + '\'' +
                ", appBankName='" + appBankName + '\'' +
                ", appBankCode='" + appBankCode + '\'' +
                ", appDiscountAmount='" + appDiscountAmount + '\'' +
                ", appLoyaltyName='" + appLoyaltyName + '\'' +
                ", appLoyaltyType='" + appLoyaltyType + '\'' +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                ", showRememberInput=" + showRememberInput +
                ", rememberMobileNo=" + rememberMobileNo +
                ", rememberEmail=" + rememberEmail +
                ", transferDetail=" + transferDetail +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel content carries no file descriptors needing special
        // handling.
        return 0;
    }

    /**
     * The framework requires a public static final field named CREATOR to rebuild this type from a
     * Parcel, for example when it arrives inside an Intent extra.
     */
    public static final Creator<CLPaymentResponse> CREATOR = new Creator<CLPaymentResponse>() {
        @Override
        public CLPaymentResponse createFromParcel(Parcel source) {
            // Delegates all decoding to the Parcel constructor, so the field order lives in only
            // two places: that constructor and writeToParcel.
            return new CLPaymentResponse(source);
        }

        @Override
        public CLPaymentResponse[] newArray(int size) {
            // Returns an array of the requested size with every slot null, and the framework fills
            // the slots in afterwards.
            return new CLPaymentResponse[size];
        }
    };
}
