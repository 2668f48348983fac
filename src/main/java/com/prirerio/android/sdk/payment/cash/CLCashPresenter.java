/*
 * Builds a START_PAYMENT_CASH request from a CLPayment and the application state, then hands it to
 * a new CLCashModel with itself as the callback. The model reports back through the four service
 * callbacks here, and each one turns into a single call on cashCallback: success with a response,
 * or error with a CLErrorResponse. A successful reply refreshes the session from the DTO, and an
 * unauthorized reply revokes the session before the error is reported.
 */
package com.prirerio.android.sdk.payment.cash;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLCashPresenter extends CLBasePresenter
        implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>, ICLCashPresenter {

    /**
     * Receives the final success response or error for each payment.
     */
    public CLCashHandlerCallback cashCallback;

    public CLCashPresenter(ICLApplicationState applicationState, CLCashHandlerCallback cashCallback) {
        super(applicationState);
        this.cashCallback = cashCallback;
    }

    @Override
    public void doPayCash(CLPayment payment) {
        // A new model is made for each payment, with this presenter as its callback, so replies
        // come back to the methods below.
        ICLServiceModel clCashModel = new CLCashModel(this);
        String serviceUrl = applicationState.getPropertyHolder().getHostUrl();
        JSONServiceDTO serviceDTO = new JSONServiceDTO();
        serviceDTO.setServiceName(ServiceName.START_PAYMENT_CASH.name());
        serviceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        serviceDTO.setUserID(applicationState.getUser().getUserId());
        serviceDTO.setTotalAmount(payment.getAmount());
        serviceDTO.setItemDesc(payment.getDescription());
        serviceDTO.setItemImage(payment.getItemImage());
        serviceDTO.setTransactionType(payment.getTransactionType());
        // All three coordinates come from the payment's location model, so it and its location
        // must be set; each value is turned into its decimal string.
        serviceDTO.setAltitude(String.valueOf(payment.getLocationModel().getLocation().getAltitude()));
        serviceDTO.setLongitude(String.valueOf(payment.getLocationModel().getLocation().getLongitude()));
        serviceDTO.setLatitude(String.valueOf(payment.getLocationModel().getLocation().getLatitude()));
        serviceDTO.setClientTransactionTimeZone(payment.getClientTimeZone());

        clCashModel.doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                serviceUrl,
                serviceDTO,
                applicationState.getKeyJCE());
    }

    @Override
    public void onServiceError(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        // The code and message come from the DTO's error object; the response argument only
        // carries success false and is not used.
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(serviceDTO.getError().getCode());
        errorResponse.setErrorMessage(serviceDTO.getError().getMessage());
        cashCallback.onCashPaymentError(errorResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLPaymentResponse response) {
        // The session is refreshed from the reply before the result is passed on.
        super.updateSession(serviceDTO);
        // Replaces the transaction type the model copied from the payment type with the one held
        // in the application state.
        response.setTransactionType(applicationState.getTransactionType());
        String message = applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info);
        // Builds "<status label>: <approval message>", where the label is the localized resource
        // text and the message is looked up from the transaction status.
        response.setMessage(String.format("%s: %s", message, ApprovalStatus.getApprovalCode(serviceDTO.getTransactionDetail().getTransactionStatus()).getMessage()));
        cashCallback.onCashPaymentSuccess(response);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse response) {
        // The session is dropped first, so any later request has to authenticate again; the error
        // carries the UNAUTHORIZED_USER code and its localized text.
        super.revokeSession();
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext()
                .getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
        cashCallback.onCashPaymentError(errorResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse response) {
        // The HTTP code in the response is not passed on; the caller always gets REQUEST_FAILED
        // and the message looked up for that code.
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext()
                .getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));
        cashCallback.onCashPaymentError(errorResponse);
    }
}
