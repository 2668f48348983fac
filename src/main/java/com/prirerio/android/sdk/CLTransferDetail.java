/*
 * Holds the source and destination bank details and routing type of a transfer, with getters and
 * setters, and lets the object travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must stay in step: eight strings in a fixed order, then the routing type as an int.
 * CLPayment embeds one of these when it is itself parcelled.
 */
package com.prirerio.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CLTransferDetail implements Parcelable {
	public String sourceBankCode;
	public String sourceBankName;
	public String sourceBankAccount;
	public String sourceAccHolderName;
	public String destBankCode;
	public String destBankName;
	public String destBankAccount;
	public String destAccHolderName;
	public CLRoutingType routingType;

	public CLTransferDetail() {
	}

	/**
	 * Fills only the destination code and account; all source fields, both holder names, the bank
	 * names and the routing type stay null.
	 */
	public CLTransferDetail(String destBankCode, String destBankAccount) {
		this.destBankCode = destBankCode;
		this.destBankAccount = destBankAccount;
	}

	public String getSourceBankCode() {
		return sourceBankCode;
	}

	public void setSourceBankCode(String sourceBankCode) {
		this.sourceBankCode = sourceBankCode;
	}

	public String getSourceBankAccount() {
		return sourceBankAccount;
	}

	public void setSourceBankAccount(String sourceBankAccount) {
		this.sourceBankAccount = sourceBankAccount;
	}

	public String getSourceAccHolderName() {
		return sourceAccHolderName;
	}

	public void setSourceAccHolderName(String sourceAccHolderName) {
		this.sourceAccHolderName = sourceAccHolderName;
	}

	public String getDestBankCode() {
		return destBankCode;
	}

	public void setDestBankCode(String destBankCode) {
		this.destBankCode = destBankCode;
	}

	public String getDestBankAccount() {
		return destBankAccount;
	}

	public void setDestBankAccount(String destBankAccount) {
		this.destBankAccount = destBankAccount;
	}

	public String getDestAccHolderName() {
		return destAccHolderName;
	}

	public void setDestAccHolderName(String destAccHolderName) {
		this.destAccHolderName = destAccHolderName;
	}

	public String getSourceBankName() {
		return sourceBankName;
	}

	public void setSourceBankName(String sourceBankName) {
		this.sourceBankName = sourceBankName;
	}

	public String getDestBankName() {
		return destBankName;
	}

	public void setDestBankName(String destBankName) {
		this.destBankName = destBankName;
	}

	public CLRoutingType getRoutingType() {
		return this.routingType;
	}

	public void setRoutingType(CLRoutingType routingType) {
		this.routingType = routingType;
	}

	@Override
	public String toString() {
		// Covers the eight string fields but not routingType.
		return "CLTransferDetail{" +
				"sourceBankCode='" + sourceBankCode + '\'' +
				", sourceBankName='" + sourceBankName + '\'' +
				", sourceBankAccount='" + sourceBankAccount + '\'' +
				", sourceAccHolderName='" + sourceAccHolderName + '\'' +
				", destBankCode='" + destBankCode + '\'' +
				", destBankName='" + destBankName + '\'' +
				", destBankAccount='" + destBankAccount + '\'' +
				", destAccHolderName='" + destAccHolderName +
				'}';
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; since the first eight are all
	 * strings, a swapped line would not fail but would put values in the wrong fields.
	 */
	public CLTransferDetail(Parcel in) {
		this.sourceBankCode = in.readString();
		this.sourceBankName = in.readString();
		this.sourceBankAccount = in.readString();
		this.sourceAccHolderName = in.readString();
		this.destBankCode = in.readString();
		this.destBankName = in.readString();
		this.destBankAccount = in.readString();
		this.destAccHolderName = in.readString();
		int tmpRoutingType = in.readInt();
		// -1 decodes to null; any other value indexes CLRoutingType by declaration order, so 2
		// gives DEBIT_OFF_US. Reordering the enum's constants changes what each written number
		// means.
		this.routingType = tmpRoutingType == -1 ? null : CLRoutingType.values()[tmpRoutingType];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sourceBankCode);
		dest.writeString(this.sourceBankName);
		dest.writeString(this.sourceBankAccount);
		dest.writeString(this.sourceAccHolderName);
		dest.writeString(this.destBankCode);
		dest.writeString(this.destBankName);
		dest.writeString(this.destBankAccount);
		dest.writeString(this.destAccHolderName);
		// Ordinals start at 0, so -1 is free to mark null.
		dest.writeInt(this.routingType == null ? -1 : this.routingType.ordinal());
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android uses this to rebuild instances from a parcel, as CLPayment does through
	 * readParcelable; newArray only allocates an empty array of the given size.
	 */
	public static final Creator<CLTransferDetail> CREATOR = new Creator<CLTransferDetail>() {
		@Override
		public CLTransferDetail createFromParcel(Parcel source) {
			return new CLTransferDetail(source);
		}

		@Override
		public CLTransferDetail[] newArray(int size) {
			return new CLTransferDetail[size];
		}
	};
}
