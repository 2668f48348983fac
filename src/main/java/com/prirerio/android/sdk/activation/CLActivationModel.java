package com.prirerio.android.sdk.activation;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * Wraps one activation call and turns the HTTP outcome into a CLResponse for the callback.
 */
public class CLActivationModel extends CLBaseModel implements ICLServiceModel {

	public CLServiceCallback<JSONServiceDTO, CLResponse> activationService;
	public CLResponse clr;
	
	public CLActivationModel(
			CLServiceCallback<JSONServiceDTO, CLResponse> activationService) {
		super();
		this.activationService = activationService;
	}

	@Override
	public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil,
			String sessionKey, String serviceUrl, JSONServiceDTO dto,
			CLKeyJCE keyJCE) {


		// clr only holds the response built by the latest callback.
		new CLRequestObjectTask<JSONServiceDTO>(serviceUrl) {

			@Override
			public void onSuccess(JSONServiceDTO response) {
				// An error object in the body means failure even on a successful HTTP exchange.
				// The status stays okHttpStatus() while success is false.
				if (response.getError() != null) {
					clr = new CLResponse();
					clr.setSuccess(isFalse());
					clr.setHttpStatusCode(okHttpStatus());
					activationService.onServiceError(response, clr);
				} else {
					clr = new CLResponse();
					clr.setSuccess(isTrue());
					clr.setHttpStatusCode(okHttpStatus());
					activationService.onServiceSuccess(response, clr);
				}
			}

			@Override
			public void onUnauthorized(int status, JSONServiceDTO des) {
				clr = new CLResponse();
				clr.setSuccess(isFalse());
				clr.setHttpStatusCode(status);
				activationService.onServiceUnauthorized(clr);
			}

			@Override
			public void onFailed(int status) {
				clr = new CLResponse();
				clr.setSuccess(isFalse());
				clr.setHttpStatusCode(status);
				activationService.onServiceFailed(clr);
			}

		}.post(jsonHttpUtil, dto, sessionKey, keyJCE);
	}

}
