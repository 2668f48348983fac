package com.prirerio.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Bank Settings
 */
public class CLBankSetting implements Parcelable {
	/**
	 * Bank Terminal Id
	 */
	public String bankTID;
	/**
	 * Merchant Id from the Bank
	 */
	public String bankMID;
	/**
	 * Acquirer Bank Name Eg: MANDIRI
	 */
	public String bankName;
	/**
	 * Currency Eg:IDR
	 */
	public String currency;
	/**
	 * Bank Address
	 */
	public String address;
	/**
	 * Country of the Bank
	 */
	public String country;
	/**
	 * The bank logo
	 */
	public String bankLogo;
	/**
	 * The Bank logo for print out purpose
	 */
	public String bankLogoForPrint;
	/**
	 * The bank logo from drawable/mipmap, if bankLogo is not filled, then this will be used
	 */
	public int bLogo;
	/**
	 * The bank logo for print out from drawable/mipmap, if bankLogoForPrint is not filled, then this will be used
	 */
	public String bLForPrint;
	/**
	 * The bank code
	 */
	public String bankCode;

	/**
	 * Default Constructor
	 */
	public CLBankSetting() {

	}

	/**
	 * Constructor
	 * 
	 * @param bankTID
	 *            Bank Terminal Id
	 * @param bankMID
	 *            Merchant Id from the Bank
	 * @param bankName
	 *            Acquirer Bank Name Eg: MANDIRI
	 * @param currency
	 *            Currency Eg:IDR
	 * @param address
	 *            Bank Address
	 * @param country
	 *            Country of the Bank
	 * @param bankLogo
	 *            The bank logo
	 * @param bankLogoForPrint
	 *            The Bank logo for print out purpose
	 * @param bankCode
	 *            The bank code
	 */
	public CLBankSetting(String bankTID, String bankMID, String bankName,
			String currency, String address, String country, String bankLogo,
			String bankLogoForPrint, String bankCode) {
		// bLogo stays 0 and bLForPrint stays null here. Set them through their setters.
		this.bankTID = bankTID;
		this.bankMID = bankMID;
		this.bankName = bankName;
		this.currency = currency;
		this.address = address;
		this.country = country;
		this.bankLogo = bankLogo;
		this.bankLogoForPrint = bankLogoForPrint;
		this.bankCode = bankCode;

	}

	/**
	 * @return the bankTID
	 */
	public String getBankTID() {
		return bankTID;
	}

	/**
	 * @param bankTID the bankTID to set
	 */
	public void setBankTID(String bankTID) {
		this.bankTID = bankTID;
	}

	/**
	 * @return the bankMID
	 */
	public String getBankMID() {
		return bankMID;
	}

	/**
	 * @param bankMID
	 *            the bankMID to set
	 */
	public void setBankMID(String bankMID) {
		this.bankMID = bankMID;
	}

	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * @param bankName
	 *            the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the bankLogo
	 */
	public String getBankLogo() {
		return bankLogo;
	}

	/**
	 * @param bankLogo
	 *            the bankLogo to set
	 */
	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	/**
	 * @return the bankLogoForPrint
	 */
	public String getBankLogoForPrint() {
		return bankLogoForPrint;
	}

	/**
	 * @param bankLogoForPrint
	 *            the bankLogoForPrint to set
	 */
	public void setBankLogoForPrint(String bankLogoForPrint) {
		this.bankLogoForPrint = bankLogoForPrint;
	}

	/**
	 * @return the bankCode
	 */
	public String getBankCode() {
		return bankCode;
	}

	/**
	 * @param bankCode
	 *            the bankCode to set
	 */
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * @return the bLogo
	 */
	public int getbLogo() {
		return bLogo;
	}

	/**
	 * @param bLogo the bLogo to set
	 */
	public void setbLogo(int bLogo) {
		this.bLogo = bLogo;
	}

	/**
	 * @return the bLForPrint
	 */
	public String getbLForPrint() {
		return bLForPrint;
	}

	/**
	 * @param bLForPrint the bLForPrint to set
	 */
	public void setbLForPrint(String bLForPrint) {
		this.bLForPrint = bLForPrint;
	}

	@Override
	public String toString() {
		return "CLBankSetting{bankTID='" + bankTID + "', bankMID='" + bankMID
				+ "', bankName='" + bankName + "', currency='" + currency
				+ "', address='" + address + "', country='" + country
				+ "', bankLogo='" + bankLogo + "', bankLogoForPrint='"
				+ bankLogoForPrint + "', bLogo=" + bLogo + ", bLForPrint='"
				+ bLForPrint + "', bankCode='" + bankCode + "'}";
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes is the wire format. The Parcel constructor must read the same types
		// in the same order.
		dest.writeString(bankTID);
		dest.writeString(bankMID);
		dest.writeString(bankName);
		dest.writeString(currency);
		dest.writeString(address);
		dest.writeString(country);
		dest.writeString(bankLogo);
		dest.writeString(bankLogoForPrint);
		// bLogo is the only int. Its slot sits between bankLogoForPrint and bLForPrint in both
		// write and read.
		dest.writeInt(bLogo);
		dest.writeString(bLForPrint);
		dest.writeString(bankCode);
	}

	/**
	 * Parcel values have no names, so a read out of order or of the wrong type shifts every later
	 * field.
	 */
	public CLBankSetting(Parcel in) {
		bankTID = in.readString();
		bankMID = in.readString();
		bankName = in.readString();
		currency = in.readString();
		address = in.readString();
		country = in.readString();
		bankLogo = in.readString();
		bankLogoForPrint = in.readString();
		bLogo = in.readInt();
		bLForPrint = in.readString();
		bankCode = in.readString();
	}

	/**
	 * Required by Parcelable. It builds instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<CLBankSetting> CREATOR = new Parcelable.Creator<CLBankSetting>() {
		public CLBankSetting createFromParcel(Parcel in) {
			return new CLBankSetting(in);
		}

		public CLBankSetting[] newArray(int size) {
			return new CLBankSetting[size];
		}
	};

}
