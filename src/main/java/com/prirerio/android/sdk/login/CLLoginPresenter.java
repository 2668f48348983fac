/*
 * Drives the login flow and turns every model outcome into a call on the CLLoginHandlerCallback. A
 * user login starts with doHandshake(userID, pin). It stores the user, makes a fresh RSA key pair
 * kept in keyJCE and in application state, and sends the AES-encrypted handshake JSON to the
 * host's init endpoint. onHandshakeSuccess later RSA-decrypts the returned key. doLogin then posts
 * the stored credentials to the process endpoint, while doLoginAggregator skips the handshake by
 * loading both RSA keys from XML. The fields user, keyJCE and loginModel carry state between these
 * calls, so each callback assumes the matching start method ran first.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPaymentCapability;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONFactory;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.PlatformTypeEnum;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLAWSS3Token;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.service.CLJsonHttpResult;
import com.prirerio.android.sdk.util.encryption.CLEncryptionUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CLLoginPresenter extends CLBasePresenter implements CLLoginServiceCallback, ICLLoginPresenter {

	public CLLoginHandlerCallback loginHandlerCallback;
	/**
	 * Holds either the client key pair from the handshake or the XML keys from doLoginAggregator;
	 * onGetPublicKey adds the server key and client credentials to this same object.
	 */
	public CLKeyJCE keyJCE;
	public CLHandShakeModel handshakeModel;
	/**
	 * Only assigned in doLogin and doLoginAggregator, each of which creates a new model.
	 */
	public CLLoginModel loginModel;
	public CLUser user;

	public CLLoginPresenter(ICLApplicationState state, CLLoginHandlerCallback loginHandlerCallback) {
		super(state);
		this.loginHandlerCallback = loginHandlerCallback;
		// Built once per presenter and reused by every doHandshake call.
		handshakeModel = new CLHandShakeModel(this);
	}

	public void doHandshake() {
		// The DTO is built first because that step makes the key pair that the server's reply is
		// later decrypted with.
		String encryptedPK = getEncryptedPK(getHandshakeDTO());
		
		// The host URL is a plain prefix with no separator added, so a host of base/ gives
		// base/init.
		String url = String.format("%sinit", applicationState.getPropertyHolder().getHostUrl());
		handshakeModel.doPostEncrypted(jsonHttpUtil, url, encryptedPK);
	}

	@Override
	public void doHandshake(String userID, String pin) {
		user = createUser(userID, pin);
		doHandshake();
	}

	public final CLUser createUser(String userID, String pin) {
		user = new CLUser();
		// User IDs are lowercased, so JohnDoe and johndoe give the same user; a null userID throws
		// here.
		user.setUserId(userID.toLowerCase());
		user.setPin(pin);
		return user;
	}

	public final JSONServiceDTO getHandshakeDTO() {
		JSONServiceDTO handshakeDTO = new JSONServiceDTO();
		try {
			// A new key pair is made on every handshake and replaces whatever keyJCE held before.
			KeyPair rsaKeyPair = CLEncryptionUtil.genNewRSAKeyPair();
			
			keyJCE = new CLKeyJCE();
			keyJCE.setKeyPair(rsaKeyPair);
			// Stored in application state because onHandshakeSuccess reads the key back from
			// there, not from the field.
			applicationState.setKeyJCE(keyJCE);

			RSAPublicKey rsaPublicKey = (RSAPublicKey) rsaKeyPair.getPublic();
			String pkxml = CLEncryptionUtil.toPkXML(rsaPublicKey);
			handshakeDTO.setPkXML(pkxml);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		handshakeDTO.setPlatformTypeEnum(PlatformTypeEnum.ANDROID_SDK);
		handshakeDTO.setAppVersionNo("1.5.3.5");
		handshakeDTO.setVersionNo("1.5.0");

		return handshakeDTO;
	}

	public final String getEncryptedPK(JSONServiceDTO handshakeDTO) {
		// encrypt handshake dto
		String encryptedPK = null;
		try {
			String defaultEncryptInit = "0000000000000000000000000000000000000000000000000000000000000000";
			String jsonEncryptPK = JSONFactory.toJson(handshakeDTO);
			// encryptedPK stays null if any encryption step throws, and that null is what
			// doHandshake posts.
			encryptedPK = CLEncryptionUtil.doAESEncrypt2(jsonEncryptPK, defaultEncryptInit);
		} catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException
				| BadPaddingException | IllegalBlockSizeException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encryptedPK;
	}

	@Override
	public void onHandshakeSuccess(String handshakeResult) {
		// The pipe sits in a character class because split takes a regex: "abc|def" gives ["abc",
		// "def"], parts past the second are ignored, and a reply with no pipe yields one part and
		// goes to the error branch.
		String[] handshakeParts = handshakeResult.split("[|]");
		if (handshakeParts.length > 1) {
			String encryptedKey = handshakeParts[0];
			String encryptedPayload = handshakeParts[1];
			try {
				// Decrypts the AES key with the private key stored by getHandshakeDTO;
				// handshakeModel then uses it on the payload, and any failure is reported as a
				// handshake failure.
				String aesKey = CLEncryptionUtil.decryptRSA(encryptedKey, applicationState.getKeyJCE());
				handshakeModel.decryptKey(aesKey, encryptedPayload);
			} catch (Exception e) {
				e.printStackTrace();
				loginHandlerCallback.onLoginError(getFailedLoginResponse());
			}
		} else {
			loginHandlerCallback.onLoginError(getFailedLoginResponse());
		}

	}

	@Override
	public void onLoginServiceRequestToken(CLJsonHttpResult<JSONServiceDTO> result) {
		// Token and session key are saved first because the next request is sent with this session
		// key.
		applicationState.setOAuthToken(result.getContent().getoAuthToken());
		applicationState.setSessionKey(result.getContent().getSessionKey());
		
		JSONServiceDTO aggregatorLoginDTO = new JSONServiceDTO();
		aggregatorLoginDTO.setUserID(user.getUserId());
		aggregatorLoginDTO.setServiceName(ServiceName.QUERY_LOGIN_PARAM.name());
		String url = applicationState.getPropertyHolder().getHostUrl();
		// loginModel and user are only set by the login start methods, so this path relies on
		// doLogin or doLoginAggregator having run.
		loginModel.doGetRequestParam(
				applicationState.getSessionKey(), 
				jsonHttpUtil, url, 
				aggregatorLoginDTO, 
				applicationState.getKeyJCE());
	}

	public final CLErrorResponse getFailedLoginResponse() {
		CLErrorResponse response = new CLErrorResponse();
		// Shared response for every handshake error and for unreadable aggregator keys; the
		// message is a string resource chosen by error code.
		response.setErrorCode(CLErrorStatus.HANDSHAKE_FAILED.getCode());
		response.setErrorMessage(applicationState.getCurrentContext().getResources()
				.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.HANDSHAKE_FAILED.getCode())));
		return response;
	}

	@Override
	public void onHandshakeError() {
		loginHandlerCallback.onLoginError(getFailedLoginResponse());
	}
	
	@Override
	public void onDecryptFailed() {
		CLErrorResponse response = new CLErrorResponse();
		response.setErrorCode(CLErrorStatus.DECRYPT_PROCESS_FAILED.getCode());
		response.setErrorMessage(applicationState.getCurrentContext().getResources()
				.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.DECRYPT_PROCESS_FAILED.getCode())));
		loginHandlerCallback.onLoginError(response);
	}

	@Override
	public void onLoginServiceStartActivation(JSONServiceDTO content, CLLoginResponse response) {
		// Activation still stores the session and user; the message shown is looked up from the
		// server's error code.
		applicationState.setOAuthToken(content.getoAuthToken());
		applicationState.setSessionKey(content.getSessionKey());
		applicationState.setUser(user);

		String errMsg = applicationState.getCurrentContext().getResources()
				.getString(CLErrorStatus.getErrorMessageByCode(content.getError().getCode()));
		response.setMessage(errMsg);
		loginHandlerCallback.onStartActivation(response);
	}

	@Override
	public void onLoginServiceError(JSONServiceDTO content, CLLoginResponse response) {
		CLErrorResponse errResponse = new CLErrorResponse();
		
		// Unlike the other handlers, the server's own code and message are passed through without
		// a resource lookup.
		errResponse.setErrorCode(content.getError().getCode());
		errResponse.setErrorMessage(content.getError().getMessage());

		loginHandlerCallback.onLoginError(errResponse);
	}

	@Override
	public void onApplicationExpired(JSONServiceDTO content, CLLoginResponse response) {
		ICLApplicationState state = applicationState;
		CLErrorResponse errResponse = new CLErrorResponse();

		// Content and response are ignored; the code and message are fixed.
		errResponse.setErrorCode(CLErrorStatus.APPLICATION_EXPIRED.getCode());

		errResponse.setErrorMessage(state.getCurrentContext().getResources()
				.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.APPLICATION_EXPIRED.getCode())));

		loginHandlerCallback.onApplicationExpired(errResponse);
	}

	@Override
	public void onNewVersionAvailable(JSONServiceDTO content, CLLoginResponse response) {
		CLErrorResponse errResponse = new CLErrorResponse();

		// As with expiry, the code and message are fixed and the server content is not read.
		errResponse.setErrorCode(CLErrorStatus.APPLICATION_NEW_VERSION.getCode());

		errResponse.setErrorMessage(applicationState.getCurrentContext().getResources()
				.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.APPLICATION_NEW_VERSION.getCode())));

		loginHandlerCallback.onNewVersionAvailable(errResponse);
	}

	@Override
	public void onLoginServiceSuccess(JSONServiceDTO content, CLLoginResponse response) {
		// The session is updated through the base presenter before the user and merchant are
		// published to application state.
		super.updateSession(content);
		applicationState.setUser(user);
		applicationState.setMerchant(response.getMerchant());
		
		CLPaymentCapability paymentCapability = content.getPaymentCapability();
    	applicationState.setPaymentCapability(paymentCapability);
		
		applicationState.setGpn(response.isGpn());
		
    	CLAWSS3Token awss3Token = content.getAwss3Token();
    	// The storage token is tagged with the lowercased user ID of this login.
    	awss3Token.setUserId(user.getUserId());
		applicationState.setAWSS3Token(awss3Token);

		String resString = applicationState.getCurrentContext().getResources()
				.getString(R.string.login_success_info);
		response.setMessage(resString);
		loginHandlerCallback.onLoginSuccess(response);
	}

	@Override
	public void onLoginServiceNotOk(CLLoginResponse response) {
		CLErrorResponse errResponse = new CLErrorResponse();

		// A fixed login-failed code is used, since this callback receives no error detail.
		errResponse.setErrorCode(CLErrorStatus.ERROR_LOGIN_FAILED.getCode());
		errResponse.setErrorMessage(applicationState.getCurrentContext()
				.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.ERROR_LOGIN_FAILED.getCode())));

		loginHandlerCallback.onLoginError(errResponse);
	}

	@Override
	public void doLogin() {
		// user is set only through createUser, called by doHandshake and doLoginAggregator, so
		// calling doLogin first reports that a user ID and PIN are required.
		if (user == null) {
			CLErrorResponse response = new CLErrorResponse();
			response.setErrorCode(CLErrorStatus.USERNAME_PIN_REQUIRED.getCode());
			response.setErrorMessage(applicationState.getCurrentContext()
					.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.USERNAME_PIN_REQUIRED.getCode())));

			loginHandlerCallback.onLoginError(response);
			return;
		}

		// A fresh model is made per attempt; onLoginServiceRequestToken later reuses this one.
		loginModel = new CLLoginModel(this);
		String url = String.format("%sprocess", applicationState.getPropertyHolder().getHostUrl());

		JSONServiceDTO loginDTO = new JSONServiceDTO();
		loginDTO.setUserID(user.getUserId());
		loginDTO.setUserPIN(user.getPin());
		loginDTO.setServiceName(ServiceName.LOGIN.name());

		// Sent with the session key and keys stored during the handshake.
		loginModel.doLogin(applicationState.getSessionKey(), jsonHttpUtil, url, loginDTO,
				applicationState.getKeyJCE());
	}

	@Override
	public void onGetPublicKey(JSONServiceDTO result, RSAPublicKey rsaPublicKey) {
		// Fills in the keyJCE from the last handshake or aggregator login, then stores it again so
		// application state holds the same values.
		keyJCE.setRsaPublicKey(rsaPublicKey);
		keyJCE.setClientId(result.getClientID());
		keyJCE.setSecretKey(result.getClientSecret());
		applicationState.setKeyJCE(keyJCE);
	}

	@Override
	public void doLoginAggregator(String publicKeyXMLString, String privateKeyXMLString, String mobileUserId, String aggregatorId) {
		// The aggregator user has an empty PIN; its ID is lowercased in the stored user but sent
		// as given in the DTO.
		user = createUser(mobileUserId, "");
		
		// A new key object replaces any handshake keys, as no handshake runs on this path.
		keyJCE = new CLKeyJCE();
		try {
			keyJCE.setRsaPublicKey(CLEncryptionUtil.loadXMLToRSAPublic(publicKeyXMLString));
			keyJCE.setClientPrivateKey(CLEncryptionUtil.loadXMLToRSAPrivateKey(privateKeyXMLString));
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | UnsupportedEncodingException e) {
			// On a parse failure the handshake-failed error is reported and application state
			// keeps its old keys, though user has already been replaced.
			e.printStackTrace();
			loginHandlerCallback.onLoginError(getFailedLoginResponse());
			return;
		}
		keyJCE.setMobileUserId(mobileUserId);
		keyJCE.setAggregatorId(aggregatorId);
		applicationState.setKeyJCE(keyJCE);
		
		loginModel = new CLLoginModel(this);
		String url = String.format("%sprocess", applicationState.getPropertyHolder().getHostUrl());

		JSONServiceDTO loginDTO = new JSONServiceDTO();
		loginDTO.setUserID(mobileUserId);
		loginDTO.setServiceName(ServiceName.AGGREGATOR_LOGIN.name());
		
		// Sent with a null session key, relying only on the XML keys just stored.
		loginModel.doLogin(null, jsonHttpUtil, url, loginDTO, applicationState.getKeyJCE());
	}
}
