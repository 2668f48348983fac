/*
 * Sends a void-mode reversal for one transaction id and relays the outcome to a void payment
 * callback. doReversalVoid builds the DTO and has a new CLReversalVoidModel post it. That model
 * calls onServiceError when the reply has an error and onServiceSuccess otherwise; on HTTP failure
 * or an unauthorized reply it calls onServiceFailed or onServiceUnauthorized. Each of these
 * receives a CLVoidResponse that already holds the success flag and status code, adds a message,
 * and forwards it to voidPaymentHandlerCallback.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidPaymentServiceCallback;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLReversalVoidPresenter extends CLBasePresenter implements
        CLServiceCallback<JSONServiceDTO, CLVoidResponse> ,ICLReversalVoid {
    /**
     * Target of every forwarded outcome, set in the constructor.
     */
    public CLVoidPaymentServiceCallback voidPaymentHandlerCallback;

    public CLReversalVoidPresenter(ICLApplicationState applicationState, CLVoidPaymentServiceCallback voidPaymentHandlerCallback) {
        super(applicationState);
        this.voidPaymentHandlerCallback = voidPaymentHandlerCallback;
    }

    @Override
    public void doReversalVoid(String transactionId) {
        JSONServiceDTO jsonServiceDTO = getReversalVoidDto(transactionId);
        String hostUrl = applicationState.getPropertyHolder().getHostUrl();
        // Passing this presenter makes it the model's callback, which is how the four onService
        // methods below are reached.
        new CLReversalVoidModel(this).doProceedRequest(
                applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                hostUrl,
                jsonServiceDTO,
                applicationState.getKeyJCE()
        );
    }

    /**
     * Get reversal void data transfer object, including device, user id, reversal mode, service name and transaction id
     * @param transactionId payment transaction id
     * @return DTO
     */
    public final JSONServiceDTO getReversalVoidDto(String transactionId) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        // The mode is always V and the id is sent as given. Unlike getReversalDto in the payment
        // presenter, no bill or merchant ids are added.
        jsonServiceDTO.setReversalMode("V");
        jsonServiceDTO.setServiceName(ServiceName.REVERSAL.name());
        jsonServiceDTO.setTransactionID(transactionId);
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO response, CLVoidResponse voidResponse) {
        // Reached only when the reply has an error object, so getError is non-null here, and its
        // code becomes a string resource id.
        String errorMessage = applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(response.getError().getCode()));
        voidResponse.setMessage(errorMessage);
        voidPaymentHandlerCallback.onReversalVoidError(voidResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO response, CLVoidResponse voidResponse) {
        // The session is updated from the reply before notifying.
        super.updateSession(response);
        voidResponse.setMessage(applicationState.getCurrentContext().getResources().getString(R.string.reversal_void_success_info));
        voidPaymentHandlerCallback.onReversalVoidSuccess(response, voidResponse);
    }

    @Override
    public void onServiceUnauthorized(CLVoidResponse response) {
        // The session is revoked before the callback runs, while onServiceFailed leaves it alone.
        super.revokeSession();
        response.setMessage(unAuthorizedResponseMessage());
        voidPaymentHandlerCallback.onReversalVoidUnauthorized(response);
    }

    @Override
    public void onServiceFailed(CLVoidResponse response) {
        response.setMessage(failedResponseMessage());
        voidPaymentHandlerCallback.onReversalVoidFailure(response);
    }
}
