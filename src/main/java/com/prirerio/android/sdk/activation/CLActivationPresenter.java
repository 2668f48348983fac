/*
 * Builds the activation request and turns each model outcome into a message for the handler.
 * doStartActivation creates a new CLActivationModel bound to this presenter, so the model's four
 * service callbacks come back here. Each callback fills in only the message of the CLResponse that
 * the model prepared, then calls onActivationResponse on the handler given at construction.
 */
package com.prirerio.android.sdk.activation;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLDeviceUtil;

public class CLActivationPresenter extends CLBasePresenter implements
		CLServiceCallback<JSONServiceDTO, CLResponse> {

	public ICLServiceModel clActivationModel;
	public CLActivationHandlerCallback clActivationHandler;

	public CLActivationPresenter(ICLApplicationState applicationState,
			CLActivationHandlerCallback clActivationHandler) {
		super(applicationState);
		this.clActivationHandler = clActivationHandler;
	}

	public void doStartActivation(String activationCode) {
		clActivationModel = new CLActivationModel(this);

		String serviceUrl = applicationState.getPropertyHolder().getHostUrl();

		JSONServiceDTO jsonServiceDTO = getActivationDto(activationCode);

		clActivationModel.doProceedRequest(jsonHttpUtil,
				applicationState.getSessionKey(), serviceUrl, jsonServiceDTO,
				applicationState.getKeyJCE());
	}

	public final JSONServiceDTO getActivationDto(String activationCode) {
		JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
		jsonServiceDTO.setDevice(CLDeviceUtil.getFullOs());
		// applicationState.getUser() must return a user here, because its id is read without a
		// null check.
		jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
		jsonServiceDTO.setServiceName(ServiceName.ACTIVATION.name());
		jsonServiceDTO.setActivationCode(activationCode);
		return jsonServiceDTO;
	}

	@Override
	public void onServiceError(JSONServiceDTO response, CLResponse clResponse) {
		// The model calls this only when response.getError() is non-null, so getCode() can be read
		// directly; CLErrorStatus maps that code to a string resource id, which is resolved
		// against the current context.
		clResponse.setMessage(applicationState.getCurrentContext()
				.getResources()
				.getString(CLErrorStatus.getErrorMessageByCode(response.getError().getCode())));
		clActivationHandler.onActivationResponse(clResponse);
	}

	@Override
	public void onServiceSuccess(JSONServiceDTO response, CLResponse clResponse) {
		// The session is updated from the reply before the handler hears of the success.
		super.updateSession(response);
		clResponse.setMessage(applicationState.getCurrentContext()
				.getResources()
				.getString(R.string.activation_success_info));
		clActivationHandler.onActivationResponse(clResponse);
	}

	@Override
	public void onServiceUnauthorized(CLResponse clResponse) {
		// The session is revoked before the handler is told.
		super.revokeSession();
		clResponse.setMessage(super.unAuthorizedResponseMessage());
		clActivationHandler.onActivationResponse(clResponse);
	}

	@Override
	public void onServiceFailed(CLResponse clResponse) {
		clResponse.setMessage(super.failedResponseMessage());
		clActivationHandler.onActivationResponse(clResponse);
	}
}
