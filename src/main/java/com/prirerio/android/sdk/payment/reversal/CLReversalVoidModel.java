package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBaseModel;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.service.CLRequestObjectTask;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

/**
 * Sends a void reversal request and turns every HTTP outcome into a fresh CLVoidResponse for
 * serviceCallback.
 */
public class CLReversalVoidModel extends CLBaseModel implements ICLServiceModel{

    public CLServiceCallback<JSONServiceDTO,CLVoidResponse> serviceCallback;
    public CLVoidResponse voidResponse;

    /**
     * Constructor
     * @param serviceCallback Referer to CLReversalVoidPresenter
     */
    public CLReversalVoidModel(CLServiceCallback<JSONServiceDTO,CLVoidResponse> serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    /**
     * @param jsonHttpUtil referer to the method getJsonHttpUtil() in class CLApplicationState
     * @param sessionKey referer to the method getSessionKey in class CLApplicationState
     * @param hostUrl referer to the method getHostUrl in class CLPropertiesHolder
     * @param jsonDTO reversal request data transfer object
     * @param jce an encryptor class used to encrypt and decrypt data between client and server
     */
    @Override
    public void doProceedRequest(ICLJsonHttpUtil jsonHttpUtil, String sessionKey, String hostUrl, JSONServiceDTO jsonDTO, CLKeyJCE jce) {
        // voidResponse is replaced on every outcome, so it only holds the result of the latest
        // callback.
        new CLRequestObjectTask<JSONServiceDTO>(hostUrl) {
            @Override
            public void onSuccess(JSONServiceDTO responseDTO) {
                // A reply that carries an error object is still an HTTP OK but is reported as
                // unsuccessful. Its error code is copied so the presenter can choose the message.
                if (responseDTO.getError() != null) {
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isFalse());
                    voidResponse.setHttpStatusCode(okHttpStatus());
                    voidResponse.setErrorCode(responseDTO.getError().getCode());
                    serviceCallback.onServiceError(responseDTO, voidResponse);
                } else {
                    //Void response
                    voidResponse = new CLVoidResponse();
                    voidResponse.setSuccess(isTrue());
                    voidResponse.setHttpStatusCode(okHttpStatus());
                    serviceCallback.onServiceSuccess(responseDTO, voidResponse);
                }
            }

            @Override
            public void onFailed(int statusCode) {
                // A transport failure keeps the raw status code and has no error code.
                voidResponse = new CLVoidResponse();
                voidResponse.setSuccess(isFalse());
                voidResponse.setHttpStatusCode(statusCode);
                serviceCallback.onServiceFailed(voidResponse);
            }

            @Override
            public void onUnauthorized(int statusCode, JSONServiceDTO responseDTO) {
                // An unauthorized reply keeps its status code. The response body is not passed on.
                voidResponse = new CLVoidResponse();
                voidResponse.setSuccess(isFalse());
                voidResponse.setHttpStatusCode(statusCode);
                serviceCallback.onServiceUnauthorized(voidResponse);
            }
        }.post(jsonHttpUtil, jsonDTO, sessionKey, jce);
    }
}
