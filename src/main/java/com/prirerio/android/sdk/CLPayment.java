package com.prirerio.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.location.LocationModel;

/**
 * Model describing a payment request.
 */
public class CLPayment implements Parcelable, Cloneable {
	/**
	 * All fields are public, so code can bypass these getters and setters, and none of them
	 * validate input.
	 */
	public CLVerificationMode verificationMode;
	public String description;
	public String amount;
	public CLReaderCompanion readerCompanion;
	public CLBankSetting bankSetting;
	public TransactionType transactionType;
	public CLTransactionNameEnum transactionNameEnum;
	public String image;
	public LocationModel locationModel;
	public String clientTimeZone;
	public String email;
	public String phoneNo;
	public String merchantTransactionID;
	public String billID;
	public JSONServiceDTO.SECURITY_TYPE securityType;
	public CLTransferDetail transferDetail;
	public CLCardProcessingMode cardProcessingMode;

	/**
	 * @return {@link JSONServiceDTO.SECURITY_TYPE}
	 */
	public JSONServiceDTO.SECURITY_TYPE getSecurityType() {
		return securityType;
	}

	/**
	 * @param securityType
	 * 		- {@link JSONServiceDTO.SECURITY_TYPE}
	 */
	public void setSecurityType(JSONServiceDTO.SECURITY_TYPE securityType) {
		this.securityType = securityType;
	}

	/**
	 * @return {@link CLVerificationMode}
	 */
	public CLVerificationMode getVerificationMode() {
		return verificationMode;
	}

	/**
	 * @param verificationMode
	 * 		{@link CLVerificationMode}
	 */
	public void setVerificationMode(CLVerificationMode verificationMode) {
		this.verificationMode = verificationMode;
	}

	/**
	 * @return Transaction description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 * 		Transaction description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return total amount of this transaction or null if no amount specified
	 */
	public String getAmount() {
		// Returns null until an amount is assigned; the amount is kept as text and never parsed
		// here.
		return amount;
	}

	/**
	 * set total amount of this transaction
	 *
	 * @param amount
	 * 		total amount of this transaction
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * @return {@link CLReaderCompanion}
	 */
	public CLReaderCompanion getReaderCompanion() {
		return readerCompanion;
	}

	/**
	 * @param readerCompanion
	 * 		{@link CLReaderCompanion}
	 */
	public void setReaderCompanion(CLReaderCompanion readerCompanion) {
		this.readerCompanion = readerCompanion;
	}

	/**
	 * @return {@link CLBankSetting}
	 */
	public CLBankSetting getBankSetting() {
		return bankSetting;
	}

	/**
	 * @param bankSetting
	 * 		{@link CLBankSetting}
	 */
	public void setBankSetting(CLBankSetting bankSetting) {
		this.bankSetting = bankSetting;
	}

	/**
	 * @return {@link TransactionType}
	 */
	public TransactionType getTransactionType() {
		return transactionType;
	}

	/**
	 * @param transactionType
	 * 		- {@link TransactionType}
	 */
	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * @return {@link CLTransactionNameEnum}
	 */
	public CLTransactionNameEnum getTransactionNameEnum() {
		return transactionNameEnum;
	}

	/**
	 * @param transactionNameEnum
	 * 		{@link CLTransactionNameEnum}
	 */
	public void setTransactionNameEnum(CLTransactionNameEnum transactionNameEnum) {
		this.transactionNameEnum = transactionNameEnum;
	}

	/**
	 * Set itemImage
	 *
	 * @param itemImage
	 * 		String - path to image
	 */
	public void setItemImage(String itemImage) {
		// Writes the same image field as setImage, so whichever of the two is called last wins.
		this.image = itemImage;
	}

	/**
	 * @return String - path to image
	 */
	public String getItemImage() {
		return image;
	}

	/**
	 * @return {@link #image}
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image
	 * 		{@link #image}
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return {@link LocationModel}
	 */
	public LocationModel getLocationModel() {
		return locationModel;
	}

	/**
	 * @param locationModel
	 * 		{@link LocationModel}
	 */
	public void setLocationModel(LocationModel locationModel) {
		this.locationModel = locationModel;
	}

	/**
	 * @param clientTimeZoneValue
	 * 		{@link #clientTimeZone}
	 */
	public void setClientTimeZone(String clientTimeZoneValue) {
		this.clientTimeZone = clientTimeZoneValue;
	}

	/**
	 * @return {@link #clientTimeZone}
	 */
	public String getClientTimeZone() {
		return this.clientTimeZone;
	}

	/**
	 * @return {@link #email}
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 * 		{@link #email}
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return {@link #phoneNo}
	 */
	public String getPhoneNo() {
		return phoneNo;
	}

	/**
	 * @param phoneNo
	 * 		{@link #phoneNo}
	 */
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * @return {@link #merchantTransactionID}
	 */
	public String getMerchantTransactionID() {
		return merchantTransactionID;
	}

	/**
	 * @param merchantTransactionID
	 * 		{@link #merchantTransactionID}
	 */
	public void setMerchantTransactionID(String merchantTransactionID) {
		this.merchantTransactionID = merchantTransactionID;
	}

	/**
	 * @return {@link #billID}
	 */
	public String getBillID() {
		return billID;
	}

	/**
	 * @param billID
	 * 		{@link #billID}
	 */
	public void setBillID(String billID) {
		this.billID = billID;
	}

	/**
	 * @return {@link CLTransferDetail}
	 */
	public CLTransferDetail getTransferDetail() {
		return transferDetail;
	}

	/**
	 * @param transferDetail
	 * 		{@link CLTransferDetail}
	 */
	public void setTransferDetail(CLTransferDetail transferDetail) {
		this.transferDetail = transferDetail;
	}

	/**
	 * Set the card processing mode for this payment.
	 *
	 * @param cardProcessingMode
	 * 		{@link CLCardProcessingMode}
	 */
	public void setCardProcessingMode(CLCardProcessingMode cardProcessingMode) {
		this.cardProcessingMode = cardProcessingMode;
	}

	/**
	 * Get the card processing mode set by {@link #setCardProcessingMode(CLCardProcessingMode)}
	 *
	 * @return {@link CLCardProcessingMode}
	 */
	public CLCardProcessingMode getCardProcessingMode() {
		return cardProcessingMode;
	}

	/**
	 * Shallow copy: the clone shares readerCompanion, bankSetting, locationModel and
	 * transferDetail with the original, so changing one of those through either object shows in
	 * both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel carries no field names, so this write order must match the read order in
		// CLPayment(Parcel) exactly. Adding, removing or moving a field means changing both
		// places. Enums travel as their ordinal, with -1 for null, so inserting or reordering enum
		// constants changes what a parceled value decodes to.
		dest.writeInt(this.verificationMode == null ? -1 : this.verificationMode.ordinal());
		dest.writeString(this.description);
		dest.writeString(this.amount);
		dest.writeParcelable(this.readerCompanion, flags);
		dest.writeParcelable(this.bankSetting, flags);
		dest.writeInt(this.transactionType == null ? -1 : this.transactionType.ordinal());
		dest.writeInt(this.transactionNameEnum == null ? -1 : this.transactionNameEnum.ordinal());
		dest.writeString(this.image);
		dest.writeParcelable(this.locationModel, flags);
		dest.writeString(this.clientTimeZone);
		dest.writeString(this.email);
		dest.writeString(this.phoneNo);
		dest.writeString(this.merchantTransactionID);
		dest.writeString(this.billID);
		dest.writeInt(this.securityType == null ? -1 : this.securityType.ordinal());
		dest.writeParcelable(this.transferDetail, flags);
		dest.writeInt(this.cardProcessingMode == null ? -1 : this.cardProcessingMode.ordinal());
	}

	/**
	 * Leaves every field null.
	 */
	public CLPayment() {
	}

	public CLPayment(Parcel in) {
		int tmpVerificationMode = in.readInt();
		// -1 restores null. Any other value indexes values(), so an ordinal written with a
		// different constant order picks the wrong constant or throws
		// ArrayIndexOutOfBoundsException.
		this.verificationMode = tmpVerificationMode == -1 ? null : CLVerificationMode.values()[tmpVerificationMode];
		this.description = in.readString();
		this.amount = in.readString();
		// Gives null back when writeParcelable was given null. The class loader lets the nested
		// type's CREATOR be found.
		this.readerCompanion = in.readParcelable(CLReaderCompanion.class.getClassLoader());
		this.bankSetting = in.readParcelable(CLBankSetting.class.getClassLoader());
		int tmpTransactionType = in.readInt();
		this.transactionType = tmpTransactionType == -1 ? null : TransactionType.values()[tmpTransactionType];
		int tmpTransactionNameEnum = in.readInt();
		this.transactionNameEnum = tmpTransactionNameEnum == -1 ? null : CLTransactionNameEnum.values()[tmpTransactionNameEnum];
		this.image = in.readString();
		this.locationModel = in.readParcelable(LocationModel.class.getClassLoader());
		this.clientTimeZone = in.readString();
		this.email = in.readString();
		this.phoneNo = in.readString();
		this.merchantTransactionID = in.readString();
		this.billID = in.readString();
		int tmpSecurityType = in.readInt();
		this.securityType = tmpSecurityType == -1 ? null : JSONServiceDTO.SECURITY_TYPE.values()[tmpSecurityType];
		this.transferDetail = in.readParcelable(CLTransferDetail.class.getClassLoader());
		int tmpCardProcessingMode = in.readInt();
		// Must stay the last read, matching the last write in writeToParcel.
		this.cardProcessingMode = (tmpCardProcessingMode == -1 ? null : CLCardProcessingMode.values()[tmpCardProcessingMode]);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable requires a public static field with exactly this name to rebuild instances.
	 * CLPayment(Parcel) depends on the field order described in writeToParcel.
	 */
	public static final Creator<CLPayment> CREATOR = new Creator<CLPayment>() {
		@Override
		public CLPayment createFromParcel(Parcel source) {
			return new CLPayment(source);
		}

		@Override
		public CLPayment[] newArray(int size) {
			return new CLPayment[size];
		}
	};
}
