/*
 * Builds a reversal request from a failed transaction and turns CLReversalBeforeVoidModel's
 * outcomes into messages from string resources for a CLVoidPaymentServiceCallback. One model is
 * made in the constructor and reused for every doReversalBeforeVoid call. Success updates the
 * session from the reply before forwarding, unauthorized revokes it first, and error and failure
 * only set a message.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidPaymentServiceCallback;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLReversalBeforeVoidPresenter extends CLBasePresenter
        implements CLServiceCallback<JSONServiceDTO, CLVoidResponse>,
                ICLReversalBeforeVoidPresenter {

    public CLVoidPaymentServiceCallback voidPaymentHandlerCallback;
    /**
     * Created once with this presenter as its callback; each request overwrites its voidResponse
     * field.
     */
    public CLReversalBeforeVoidModel reversalBeforeVoidModel;

    public CLReversalBeforeVoidPresenter(ICLApplicationState iclApplicationState,
                                         CLVoidPaymentServiceCallback voidPaymentHandlerCallback) {
        super(iclApplicationState);
        this.voidPaymentHandlerCallback = voidPaymentHandlerCallback;
        this.reversalBeforeVoidModel = new CLReversalBeforeVoidModel(this);
    }

    @Override
    public void doReversalBeforeVoid(CLPaymentFailed failedTransaction) {
        JSONServiceDTO jsonServiceDTO = getReversalDto(failedTransaction);
        String hostURL = applicationState.getPropertyHolder().getHostUrl();

        reversalBeforeVoidModel.doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(),
                hostURL, jsonServiceDTO, applicationState.getKeyJCE());
    }

    /**
     * Same mode rule as for payments, case-insensitive: "s" or "S" sends mode "S" and the ID
     * parsed to a Long as transactionRequestID, "v" or "V" sends mode "V" and the ID as text in
     * transactionID, and any other mode sends neither. No merchant transaction ID is set here.
     */
    public final JSONServiceDTO getReversalDto(CLPaymentFailed failedTransaction) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        if(failedTransaction.getReversalMode().equalsIgnoreCase("S")) {
            jsonServiceDTO.setReversalMode("S");
            // A non-numeric transaction ID throws NumberFormatException here, before any request
            // is sent.
            jsonServiceDTO.setTransactionRequestID(Long.valueOf(failedTransaction.getTransactionId()));
        } else if(failedTransaction.getReversalMode().equalsIgnoreCase("V")) {
            jsonServiceDTO.setReversalMode("V");
            jsonServiceDTO.setTransactionID(failedTransaction.getTransactionId());
        }
        jsonServiceDTO.setServiceName(ServiceName.REVERSAL.name());
        jsonServiceDTO.setBillID(failedTransaction.getBillID());
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO jsonServiceDTO, CLVoidResponse voidResponse) {
        // The error code maps through CLErrorStatus to a string resource; the model calls this
        // only when getError() is non-null.
        voidResponse.setMessage(applicationState.getCurrentContext().getResources().getString(
                CLErrorStatus.getErrorMessageByCode(jsonServiceDTO.getError().getCode())));
        voidPaymentHandlerCallback.onReversalBeforeVoidError(voidResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO jsonServiceDTO, CLVoidResponse voidResponse) {
        // The session is refreshed from the reply before the callback runs.
        super.updateSession(jsonServiceDTO);
        voidResponse.setMessage(applicationState.getCurrentContext().getResources().getString(R.string.reversal_before_void_success_info));
        // Unlike the error path, success forwards the reply DTO along with the response.
        voidPaymentHandlerCallback.onReversalBeforeVoidSuccess(jsonServiceDTO, voidResponse);
    }

    @Override
    public void onServiceUnauthorized(CLVoidResponse voidResponse) {
        // Revoked before the callback, so the callback already sees the session revoked.
        super.revokeSession();
        voidResponse.setMessage(unAuthorizedResponseMessage());
        voidPaymentHandlerCallback.onReversalBeforeVoidUnauthorized(voidResponse);
    }

    @Override
    public void onServiceFailed(CLVoidResponse clVoidResponse) {
        // No reply reached this path, so a generic failure message is used.
        clVoidResponse.setMessage(failedResponseMessage());
        voidPaymentHandlerCallback.onReversalBeforeVoidFailure(clVoidResponse);
    }
}
