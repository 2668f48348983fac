/*
 * Sends one activation request and turns its outcome into a CLResponse for the presenter.
 * doProceedRequest posts the DTO to serviceUrl through an anonymous CLRequestObjectTask, passing
 * the session key and key on unchanged. Each task callback builds a fresh CLResponse, sets its
 * success flag and HTTP status, and forwards it to the one CLServiceCallback given at
 * construction.
 */
package com.prirerio.android.sdk.activation;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public class CLActivationModel extends CLBaseModel implements ICLServiceModel {

	public CLServiceCallback<JSONServiceDTO, CLResponse> activationService;
	public CLResponse clResponse;
	
	public CLActivationModel(
			CLServiceCallback<JSONServiceDTO, CLResponse> activationService) {
		super();
		this.activationService = activationService;
	}

	@Override
	public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil,
			String sessionKey, String serviceUrl, JSONServiceDTO dto,
			CLKeyJCE keyJCE) {


		// clResponse only holds the response built by the latest callback.
		new CLRequestObjectTask<JSONServiceDTO>(serviceUrl) {

			@Override
			public void onSuccess(JSONServiceDTO response) {
				// A reply that reaches onSuccess but carries an error still counts as a failure:
				// success is set false even though the status is the OK status, and the reply goes
				// to onServiceError instead of onServiceSuccess.
				if (response.getError() != null) {
					clResponse = new CLResponse();
					clResponse.setSuccess(isFalse());
					clResponse.setHttpStatusCode(okHttpStatus());
					activationService.onServiceError(response, clResponse);
				} else {
					clResponse = new CLResponse();
					clResponse.setSuccess(isTrue());
					clResponse.setHttpStatusCode(okHttpStatus());
					activationService.onServiceSuccess(response, clResponse);
				}
			}

			// Unlike onSuccess, this callback and onFailed record the status that the task
			// reports.
			@Override
			public void onUnauthorized(int status, JSONServiceDTO response) {
				clResponse = new CLResponse();
				clResponse.setSuccess(isFalse());
				clResponse.setHttpStatusCode(status);
				activationService.onServiceUnauthorized(clResponse);
			}

			@Override
			public void onFailed(int status) {
				clResponse = new CLResponse();
				clResponse.setSuccess(isFalse());
				clResponse.setHttpStatusCode(status);
				activationService.onServiceFailed(clResponse);
			}

		}.post(jsonHttpUtil, dto, sessionKey, keyJCE);
	}

}
