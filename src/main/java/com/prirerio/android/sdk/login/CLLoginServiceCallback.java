/*
 * Receives each result of the handshake and login requests. CLLoginPresenter implements it and
 * hands itself to CLHandShakeModel and CLLoginModel, which report outcomes through these methods.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.service.CLJsonHttpResult;

import java.security.interfaces.RSAPublicKey;

public interface CLLoginServiceCallback {
		void onHandshakeSuccess(String handshakeResult);
		void onHandshakeError();
		void doLogin();
		void onGetPublicKey(JSONServiceDTO result, RSAPublicKey rsaPublicKey);
		void onLoginServiceSuccess(JSONServiceDTO content, CLLoginResponse clLoginResponse);
		void onLoginServiceStartActivation(JSONServiceDTO content, CLLoginResponse clLoginResponse);
		void onLoginServiceError(JSONServiceDTO content, CLLoginResponse clLoginResponse);
		void onLoginServiceNotOk(CLLoginResponse clLoginResponse);
		/**
		 * Unlike the others, this one gets the whole HTTP result, from which the token and session
		 * key are read.
		 */
		void onLoginServiceRequestToken(CLJsonHttpResult<JSONServiceDTO> content);
		void onApplicationExpired(JSONServiceDTO content, CLLoginResponse response);
		void onNewVersionAvailable(JSONServiceDTO content, CLLoginResponse response);
		void onDecryptFailed();
}
