/*
 * Checks a user name, runs a handshake through a login presenter, then sends the password request
 * through a manage-password presenter. Results go to the injected ICLManagePasswordService. The
 * handler is the callback for both presenters, so login errors, version notices and password
 * results all pass through here before reaching the service. userName is stored in
 * doChangePassword and read in onLoginSuccess, so the handshake must finish before the request is
 * built.
 */
package com.prirerio.android.sdk.managepassword;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.login.CLLoginHandlerCallback;
import com.prirerio.android.sdk.login.CLLoginPresenter;
import com.prirerio.android.sdk.login.CLLoginResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLManagePasswordHandler extends CLBaseRequestHandler implements CLLoginHandlerCallback, CLManagePasswordCallback, ICLManagePasswordHandler {
	
	/**
	 * Replaced on each connected doChangePassword call; its doLogin override jumps straight to
	 * onLoginSuccess.
	 */
	public CLLoginPresenter loginPresenter;
	public CLManagePasswordPresenter presenter;
	/**
	 * Lowercased user name saved by doChangePassword and read later by onLoginSuccess; a second
	 * call before the handshake finishes overwrites it.
	 */
	public String userName;
	public ICLManagePasswordService managePasswordService;
	
	public CLManagePasswordHandler(final Context context, final ICLManagePasswordService managePasswordService) {
		super(context);
		this.managePasswordService = managePasswordService;
	}

	@Override
	public void doChangePassword(final String userName) {
		// TextUtils.isEmpty is true for both null and "", so neither reaches the network; the
		// error text is the string resource mapped to the USERNAME_REQUIRED code.
		if (TextUtils.isEmpty(userName)) {
			CLErrorResponse response = new CLErrorResponse();
			response.setErrorCode(CLErrorStatus.USERNAME_REQUIRED.getCode());
			response.setErrorMessage(context.getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.USERNAME_REQUIRED.getCode())));
			managePasswordService.onManagePasswordError(response);
		} else {
			if (isNetworkConnected()) {
				// toLowerCase uses the default locale, e.g. "Alice.B" becomes "alice.b".
				this.userName = userName.toLowerCase();
				// a handshake is done first; the password request follows in onLoginSuccess
				loginPresenter = new CLLoginPresenter(applicationState, this) {
					@Override
					public void doLogin() {
						// The stage after the handshake goes directly to the password request,
						// passing a null response that onLoginSuccess never reads.
						onLoginSuccess(null);
					}
				};
				loginPresenter.doHandshake();
			}
		}
	}

	@Override
	public void onHandleSessionNotValid() {
		managePasswordService.onManagePasswordError(sessionNotValidResponse());
	}

	@Override
	public void onHandleNoNetwork() {
		managePasswordService.onManagePasswordError(noNetworkResponse());
	}
	
	@Override
	public void onManagePasswordSuccess(CLManagePasswordResponse response) {
		managePasswordService.onManagePasswordSuccess(response);
	}

	@Override
	public void onManagePasswordError(CLErrorResponse response) {
		managePasswordService.onManagePasswordError(response);
	}

	
	/**
	 * Activation and expiry notices are dropped here, so the service receives no callback for
	 * them.
	 */
	@Override
	public void onStartActivation(CLResponse response) {}

	@Override
	public void onNewVersionAvailable(CLErrorResponse response) {
		managePasswordService.onManagePasswordError(response);
	}

	@Override
	public void onApplicationExpired(CLErrorResponse response) {}

	@Override
	public void onLoginSuccess(CLLoginResponse response) {
		// Connectivity is checked again because time has passed since the handshake began; a new
		// presenter is made for each request, with this handler as its callback.
		if (isNetworkConnected()) {
			presenter = new CLManagePasswordPresenter(applicationState, this);
			presenter.doChangePassword(userName);
		}
	}

	@Override
	public void onLoginError(CLErrorResponse response) {
		managePasswordService.onManagePasswordError(response);
	}

}
