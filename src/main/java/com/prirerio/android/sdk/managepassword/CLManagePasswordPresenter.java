/*
 * Builds the password request, sends it through a CLManagePasswordModel it creates for itself, and
 * turns the model's results into CLManagePasswordCallback calls. Host URL, session key, HTTP
 * utility and keys are read from the shared application state at send time. Server errors keep the
 * server's code and message, transport failures become a fixed REQUEST_FAILED error, and success
 * carries a localized message.
 */
package com.prirerio.android.sdk.managepassword;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLManagePasswordPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLManagePasswordResponse> {
	
	public ICLServiceModel managePasswordModel;
	public CLManagePasswordCallback managePasswordCallback;
	
	public CLManagePasswordPresenter(final ICLApplicationState applicationState, final CLManagePasswordCallback managePasswordCallback) {
		super(applicationState);
		this.managePasswordCallback = managePasswordCallback;
		// The model gets this presenter as its callback, so replies come back to the methods
		// below.
		managePasswordModel = new CLManagePasswordModel(this);
	}
	
	public void doChangePassword(final String username) {
		String hostURL = applicationState.getPropertyHolder().getHostUrl();
		JSONServiceDTO message = doChangePasswordRequest(username);
		managePasswordModel.doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(), hostURL, message, applicationState.getKeyJCE());
	}
	
	public final JSONServiceDTO doChangePasswordRequest(final String username) {
		JSONServiceDTO message = new JSONServiceDTO();
		message.setUserID(username);
		// The service name sent is the enum constant's name string, "FORGOT_PASSWORD".
		message.setServiceName(ServiceName.FORGOT_PASSWORD.name());
		return message;
	}

	@Override
	public void onServiceError(final JSONServiceDTO response, final CLManagePasswordResponse serviceResponse) {
		CLErrorResponse errorResponse = new CLErrorResponse();
		// getError() is non-null here because the model calls onServiceError only when the reply
		// holds an error.
		errorResponse.setErrorCode(response.getError().getCode());
		errorResponse.setErrorMessage(response.getError().getMessage());
		managePasswordCallback.onManagePasswordError(errorResponse);
	}

	@Override
	public void onServiceSuccess(final JSONServiceDTO response, final CLManagePasswordResponse serviceResponse) {
		// Session state is updated from the reply before the caller is told of success.
		super.updateSession(response);
		serviceResponse.setMessage(applicationState.getCurrentContext().getString(R.string.check_your_email));
		managePasswordCallback.onManagePasswordSuccess(serviceResponse);
	}

	@Override
	public void onServiceFailed(final CLManagePasswordResponse serviceResponse) {
		CLErrorResponse errorResponse = new CLErrorResponse();
		errorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
		// The status code in serviceResponse is not passed on; every non-200 status yields the
		// same REQUEST_FAILED code and text.
		errorResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));
		managePasswordCallback.onManagePasswordError(errorResponse);
	}

	@Override
	public void onServiceUnauthorized(CLManagePasswordResponse serviceResponse) {}

}
