/*
 * Sends a password request through the JSON HTTP utility and turns the asynchronous reply into a
 * CLManagePasswordResponse for its callback. The presenter calls doProceedRequest, then the
 * utility calls onJsonHttpResult on this object, which picks one of three callback methods from
 * the HTTP status and the reply's error field.
 */
package com.prirerio.android.sdk.managepassword;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.CLJsonHttpResult;
import com.prirerio.android.sdk.service.ICLJsonHttpReceiver;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

import java.net.HttpURLConnection;

public class CLManagePasswordModel extends CLBaseModel implements ICLServiceModel, ICLJsonHttpReceiver<JSONServiceDTO> {

	public CLServiceCallback<JSONServiceDTO, CLManagePasswordResponse> managePasswordService;
	/**
	 * Replaced on each reply, so it holds only the latest result.
	 */
	public CLManagePasswordResponse manageResponse;
	
	public CLManagePasswordModel(final CLServiceCallback<JSONServiceDTO, CLManagePasswordResponse> managePasswordService) {
		this.managePasswordService = managePasswordService;
	}

	@Override
	public void doProceedRequest(final ICLJsonHttpUtil jsonHttpUtil, final String sessionKey, final String hostURL,
			final JSONServiceDTO message, final CLKeyJCE keyJCE) {
		// Passing this as the receiver means the result arrives later in onJsonHttpResult rather
		// than as a return value.
		jsonHttpUtil.postAsObjectAsync(sessionKey, hostURL, message, keyJCE, this);
	}

	@Override
	public void onJsonHttpResult(final CLJsonHttpResult<JSONServiceDTO> response) {
		if (response.getHttpStatusCode() == HttpURLConnection.HTTP_OK) {
			// HTTP 200 alone is not success: a reply body carrying an error object is reported
			// through onServiceError with success set false.
			if (response.getContent().getError() != null) {
				manageResponse = new CLManagePasswordResponse();
				manageResponse.setSuccess(isFalse());
				manageResponse.setHttpStatusCode(okHttpStatus());
				managePasswordService.onServiceError(response.getContent(), manageResponse);
			} else {
				manageResponse = new CLManagePasswordResponse();
				manageResponse.setSuccess(isTrue());
				manageResponse.setHttpStatusCode(okHttpStatus());
				managePasswordService.onServiceSuccess(response.getContent(), manageResponse);
			}
		} else {
			// Any other status, e.g. 500, goes to onServiceFailed with that status kept on the
			// response.
			manageResponse = new CLManagePasswordResponse();
			manageResponse.setSuccess(isFalse());
			manageResponse.setHttpStatusCode(response.getHttpStatusCode());
			managePasswordService.onServiceFailed(manageResponse);
		} 
	}

}
