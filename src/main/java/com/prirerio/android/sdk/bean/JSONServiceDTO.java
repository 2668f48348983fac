/*
 * A flat data object used as both request and reply. Callers fill only the fields a service needs,
 * and the reply arrives in the same shape with error, parameterList or the nested objects filled
 * in. JSON keys follow the field names, not the accessors, so accessor names such as getoAuthToken
 * and getAwss3Token do not affect the keys. With Gson defaults, as JSONFactory uses them, null
 * fields are left out of the JSON. The primitive booleans are always written, as false when unset.
 */
package com.prirerio.android.sdk.bean;

import com.prirerio.android.sdk.CLPaymentCapability;
import com.prirerio.android.sdk.CLTransferDetail;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;
import com.prirerio.android.sdk.payment.CLVerificationMode;

import java.util.ArrayList;

/**
 * The body of every gateway request and reply; JSON keys are the field names.
 */
public class JSONServiceDTO {

	/**
	 * Gson writes enum constants by name, so renaming EMV or MSR changes the value sent; the same
	 * holds for every enum field below.
	 */
	public enum SECURITY_TYPE {EMV, MSR}

	public String serviceName;
	public String userID;
	public String userPIN;
	public String userAdmin;
	public String sessionKey;
	public String oAuthToken;
	public String pkXML;
	public String clientID;
	public String clientSecret;
	public PlatformTypeEnum platformTypeEnum;
	public String appVersionNo;
	public String versionNo;
	public String device;
	public String activationCode;
	public String helpMessageContent;
	public String email;
	/**
	 * The three booleans are primitives and cannot be absent, so a request that never sets them
	 * still sends false for each.
	 */
	public boolean rememberEmail;
	public String mobileNo;
	public boolean rememberMobileNo;
	public boolean hideLocation;
	public String transactionID;
	/**
	 * A boxed Long, so an unset request id stays null and is left out; a primitive would send 0
	 * instead.
	 */
	public Long transactionRequestID;
	public String readerSerialNo;
	public String requestStatus;
	public String itemDesc;
	public String itemImage;
	/**
	 * The amount travels as a string, so the caller chooses its formatting and nothing here parses
	 * it.
	 */
	public String totalAmount;
	/**
	 * This is the same TransactionType that the application state keeps, so a value can be copied
	 * between the two directly.
	 */
	public TransactionType transactionType;
	/**
	 * The coordinates are strings as well, so whatever precision the caller formats is kept
	 * exactly.
	 */
	public String latitude;
	public String longitude;
	public String altitude;
	public String clientTransactionTimeZone;
	public CLDeviceTypeEnum deviceTypeEnum;
	public SECURITY_TYPE securityType;
	public CLVerificationMode verificationMode;
	/**
	 * Opaque strings that this class neither builds nor reads.
	 */
	public String requestContainer;
	public String responseContainer;
	public CLTransferDetail transferDetail;
	/**
	 * The signature is carried as text rather than bytes, so an image must be turned into a string
	 * before it is set.
	 */
	public String signatureImage;
	public String reversalMode;
	public String billID;
	public String merchantTransactionID;
	public String aid;
	public String qrCodeContent;
	public String hostResponseCode;
	public JSONServiceError error;
	/**
	 * A null list is left out of the JSON, while an empty list is written as an empty array.
	 */
	public ArrayList<JSONParameter> parameterList;
	/**
	 * This is the same CLPaymentCapability type the application state stores, so a reply's value
	 * can go to setPaymentCapability as received.
	 */
	public CLPaymentCapability paymentCapability;
	/**
	 * The same holds for the token: the reply's CLAWSS3Token can be passed to setAWSS3Token
	 * unchanged.
	 */
	public CLAWSS3Token awss3Token;
	public JSONTransaction transactionDetail;
	public CLBankSetting bankSetting;

	/**
	 * Every accessor reads or writes its field with no checks and no copying. For example, the
	 * list returned by getParameterList is the DTO's own list, so changes to it show up in the
	 * DTO.
	 */
	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getUserPIN() { return userPIN; }
	public void setUserPIN(String userPIN) { this.userPIN = userPIN; }
	public String getUserAdmin() { return userAdmin; }
	public void setUserAdmin(String userAdmin) { this.userAdmin = userAdmin; }
	public String getSessionKey() { return sessionKey; }
	public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
	public String getoAuthToken() { return oAuthToken; }
	public void setoAuthToken(String oAuthToken) { this.oAuthToken = oAuthToken; }
	public String getPkXML() { return pkXML; }
	public void setPkXML(String pkXML) { this.pkXML = pkXML; }
	public String getClientID() { return clientID; }
	public void setClientID(String clientID) { this.clientID = clientID; }
	public String getClientSecret() { return clientSecret; }
	public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }
	public PlatformTypeEnum getPlatformTypeEnum() { return platformTypeEnum; }
	public void setPlatformTypeEnum(PlatformTypeEnum platformTypeEnum) { this.platformTypeEnum = platformTypeEnum; }
	public String getAppVersionNo() { return appVersionNo; }
	public void setAppVersionNo(String appVersionNo) { this.appVersionNo = appVersionNo; }
	public String getVersionNo() { return versionNo; }
	public void setVersionNo(String versionNo) { this.versionNo = versionNo; }
	public String getDevice() { return device; }
	public void setDevice(String device) { this.device = device; }
	public String getActivationCode() { return activationCode; }
	public void setActivationCode(String activationCode) { this.activationCode = activationCode; }
	public String getHelpMessageContent() { return helpMessageContent; }
	public void setHelpMessageContent(String helpMessageContent) { this.helpMessageContent = helpMessageContent; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	/**
	 * Boolean getters use the get prefix rather than is.
	 */
	public boolean getRememberEmail() { return rememberEmail; }
	public void setRememberEmail(boolean rememberEmail) { this.rememberEmail = rememberEmail; }
	public String getMobileNo() { return mobileNo; }
	public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
	public boolean getRememberMobileNo() { return rememberMobileNo; }
	public void setRememberMobileNo(boolean rememberMobileNo) { this.rememberMobileNo = rememberMobileNo; }
	public boolean getHideLocation() { return hideLocation; }
	public void setHideLocation(boolean hideLocation) { this.hideLocation = hideLocation; }
	public String getTransactionID() { return transactionID; }
	public void setTransactionID(String transactionID) { this.transactionID = transactionID; }
	public Long getTransactionRequestID() { return transactionRequestID; }
	public void setTransactionRequestID(Long transactionRequestID) { this.transactionRequestID = transactionRequestID; }
	public String getReaderSerialNo() { return readerSerialNo; }
	public void setReaderSerialNo(String readerSerialNo) { this.readerSerialNo = readerSerialNo; }
	public String getRequestStatus() { return requestStatus; }
	public void setRequestStatus(String requestStatus) { this.requestStatus = requestStatus; }
	public String getItemDesc() { return itemDesc; }
	public void setItemDesc(String itemDesc) { this.itemDesc = itemDesc; }
	public String getItemImage() { return itemImage; }
	public void setItemImage(String itemImage) { this.itemImage = itemImage; }
	public String getTotalAmount() { return totalAmount; }
	public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }
	public TransactionType getTransactionType() { return transactionType; }
	public void setTransactionType(TransactionType transactionType) { this.transactionType = transactionType; }
	public String getLatitude() { return latitude; }
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public String getAltitude() { return altitude; }
	public void setAltitude(String altitude) { this.altitude = altitude; }
	public String getClientTransactionTimeZone() { return clientTransactionTimeZone; }
	public void setClientTransactionTimeZone(String clientTransactionTimeZone) { this.clientTransactionTimeZone = clientTransactionTimeZone; }
	public CLDeviceTypeEnum getDeviceTypeEnum() { return deviceTypeEnum; }
	public void setDeviceTypeEnum(CLDeviceTypeEnum deviceTypeEnum) { this.deviceTypeEnum = deviceTypeEnum; }
	public SECURITY_TYPE getSecurityType() { return securityType; }
	public void setSecurityType(SECURITY_TYPE securityType) { this.securityType = securityType; }
	public CLVerificationMode getVerificationMode() { return verificationMode; }
	public void setVerificationMode(CLVerificationMode verificationMode) { this.verificationMode = verificationMode; }
	public String getRequestContainer() { return requestContainer; }
	public void setRequestContainer(String requestContainer) { this.requestContainer = requestContainer; }
	public String getResponseContainer() { return responseContainer; }
	public void setResponseContainer(String responseContainer) { this.responseContainer = responseContainer; }
	public CLTransferDetail getTransferDetail() { return transferDetail; }
	public void setTransferDetail(CLTransferDetail transferDetail) { this.transferDetail = transferDetail; }
	public String getSignatureImage() { return signatureImage; }
	public void setSignatureImage(String signatureImage) { this.signatureImage = signatureImage; }
	public String getReversalMode() { return reversalMode; }
	public void setReversalMode(String reversalMode) { this.reversalMode = reversalMode; }
	public String getBillID() { return billID; }
	public void setBillID(String billID) { this.billID = billID; }
	public String getMerchantTransactionID() { return merchantTransactionID; }
	public void setMerchantTransactionID(String merchantTransactionID) { this.merchantTransactionID = merchantTransactionID; }
	public String getAid() { return aid; }
	public void setAid(String aid) { this.aid = aid; }
	public String getQrCodeContent() { return qrCodeContent; }
	public void setQrCodeContent(String qrCodeContent) { this.qrCodeContent = qrCodeContent; }
	public String getHostResponseCode() { return hostResponseCode; }
	public void setHostResponseCode(String hostResponseCode) { this.hostResponseCode = hostResponseCode; }
	public JSONServiceError getError() { return error; }
	public void setError(JSONServiceError error) { this.error = error; }
	public ArrayList<JSONParameter> getParameterList() { return parameterList; }
	public void setParameterList(ArrayList<JSONParameter> parameterList) { this.parameterList = parameterList; }
	public CLPaymentCapability getPaymentCapability() { return paymentCapability; }
	public void setPaymentCapability(CLPaymentCapability paymentCapability) { this.paymentCapability = paymentCapability; }
	public CLAWSS3Token getAwss3Token() { return awss3Token; }
	public void setAwss3Token(CLAWSS3Token awss3Token) { this.awss3Token = awss3Token; }
	public JSONTransaction getTransactionDetail() { return transactionDetail; }
	public void setTransactionDetail(JSONTransaction transactionDetail) { this.transactionDetail = transactionDetail; }
	public CLBankSetting getBankSetting() { return bankSetting; }
	public void setBankSetting(CLBankSetting bankSetting) { this.bankSetting = bankSetting; }
}
