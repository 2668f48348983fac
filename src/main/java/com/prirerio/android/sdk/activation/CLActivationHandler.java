/*
 * Starts activation with a code and reports the outcome to the ICLActivationService passed in by
 * the caller. A non-empty code goes to CLActivationPresenter, whose result comes back through
 * onActivationResponse and is always passed on as onActivationSuccess, even when the response
 * reports failure. The session-invalid and no-network hooks report through onActivationError
 * instead.
 */
package com.prirerio.android.sdk.activation;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.R;

public class CLActivationHandler extends CLBaseRequestHandler implements
		CLActivationHandlerCallback, ICLActivationHandler {

	public ICLActivationService clActivationService;

	public CLActivationPresenter clActivationPresenter;

	public CLActivationHandler(Context context,
			ICLActivationService clActivationService) {
		super(context);
		this.clActivationService = clActivationService;
		this.clActivationPresenter = new CLActivationPresenter(applicationState,
				this);
	}

	@Override
	public void doActivate(String activationCode) {

		CLResponse clResponse = new CLResponse();

		// TextUtils.isEmpty is true for null or a zero-length code, so "" is rejected here while a
		// blank " " is sent on to the presenter.
		if (TextUtils.isEmpty(activationCode)) {
			clResponse.setMessage(applicationState.getCurrentContext()
					.getResources()
					.getString(R.string.activation_validation));
			clResponse.setSuccess(false);
			clActivationService.onActivationSuccess(clResponse);
		} else {
			if (isRequestValid()) {
				clActivationPresenter.doStartActivation(activationCode);
			}
		}
	}

	@Override
	public void onActivationResponse(CLResponse clResponse) {
		clActivationService.onActivationSuccess(clResponse);
	}

	@Override
	public void onHandleSessionNotValid() {
		clActivationService.onActivationError(sessionNotValidResponse());
	}

	@Override
	public void onHandleNoNetwork() {
		clActivationService.onActivationError(noNetworkResponse());

	}
}
