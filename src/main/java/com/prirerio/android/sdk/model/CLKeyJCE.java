package com.prirerio.android.sdk.model;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Secret and Access Key with Signature
 */
public class CLKeyJCE {
	/**
	 * Public fields and setters write the same values. Nothing here checks them, and every field
	 * starts as null.
	 */
	public String accessKey;
	public String secretKey;
	public String sessionToken;
	/**
	 * keyPair, rsaPublicKey and clientPrivateKey are separate fields. Setting one does not fill in
	 * the others.
	 */
	public KeyPair keyPair;
	public RSAPublicKey rsaPublicKey;
	public String clientId;
	public RSAPrivateKey clientPrivateKey;
	public String mobileUserId;
	public String aggregatorId;


	/**
	 * Getter Access Key
	 * 
	 * @return the accessKey
	 */
	public String getAccessKey() {
		return accessKey;
	}

	/**
	 * Setter Access Key
	 * 
	 * @param accessKey
	 *            the accessKey to set
	 */
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	/**
	 * @return the secretKey
	 */
	public String getSecretKey() {
		return secretKey;
	}

	/**
	 * @param secretKey
	 *            the secretKey to set
	 */
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/**
	 * Get the Session Token
	 */
	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Set the Session Token
	 */
	public void setSessionToken(String sessionToken) {
		// The session token is stored as given. Callers replace it whenever the session changes.
		this.sessionToken = sessionToken;
	}

	/**
	 * @return the keyPair
	 */
	public KeyPair getKeyPair() {
		return keyPair;
	}

	/**
	 * @param keyPair
	 *            the keyPair to set
	 */
	public void setKeyPair(KeyPair keyPair) {
		this.keyPair = keyPair;
	}

	/**
	 * @return the rsaPublicKey
	 */
	public RSAPublicKey getRsaPublicKey() {
		return rsaPublicKey;
	}

	/**
	 * @param rsaPublicKey
	 *            the rsaPublicKey to set
	 */
	public void setRsaPublicKey(RSAPublicKey rsaPublicKey) {
		this.rsaPublicKey = rsaPublicKey;
	}

	/**
	 * @return the clientId
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @param clientId
	 *            the clientId to set
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the clientPrivateKey
	 */
	public RSAPrivateKey getClientPrivateKey() {
		return clientPrivateKey;
	}

	/**
	 * @param clientPrivateKey
	 *            the clientPrivateKey to set
	 */
	public void setClientPrivateKey(RSAPrivateKey clientPrivateKey) {
		this.clientPrivateKey = clientPrivateKey;
	}

	public String getMobileUserId() {
		return mobileUserId;
	}

	public void setMobileUserId(String mobileUserId) {
		this.mobileUserId = mobileUserId;
	}

	public String getAggregatorId() { return aggregatorId; }

	public void setAggregatorId(String aggregatorId) { this.aggregatorId = aggregatorId; }
}
