/*
 * Two ways to log in: by user name and PIN, or by a key pair with user and aggregator IDs.
 */
package com.prirerio.android.sdk.login;

public interface ICLLoginHandler {
    void doLogin(String mobileUserName, String mobileUserPin);
    void doLogin(String serverPublicKey, String clientPrivateKey, String mobileUserId, String aggregatorId);
}
