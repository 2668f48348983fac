/*
 * Entry points that start a login, either with user ID and PIN or with aggregator RSA keys.
 */
package com.prirerio.android.sdk.login;

public interface ICLLoginPresenter {
	void doHandshake(String userID, String pin);
	void doLoginAggregator(String publicKeyXML, String privateKeyXML, String mobileUserId, String aggregatorId);
}
