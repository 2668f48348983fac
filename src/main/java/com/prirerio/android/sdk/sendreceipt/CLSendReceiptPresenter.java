/*
 * Builds the send-receipt request from a payment and the shared application state, hands it to the
 * model, and turns each of the model's four outcomes into one success or error call on the handler
 * callback. It also changes the session: a success updates the session from the reply, and an
 * unauthorized reply revokes it before the error is reported.
 */
package com.prirerio.android.sdk.sendreceipt;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

import static com.prirerio.android.sdk.service.CLErrorStatus.REQUEST_FAILED;
import static com.prirerio.android.sdk.service.CLErrorStatus.UNAUTHORIZED_USER;
import static com.prirerio.android.sdk.service.CLErrorStatus.getErrorMessageByCode;

public class CLSendReceiptPresenter extends CLBasePresenter implements CLServiceCallback<JSONServiceDTO, CLSendReceiptResponse> {

    /**
     * Source of the host URL, HTTP helper, session key, key, user and current context for every
     * request.
     */
    public ICLApplicationState applicationState;

    public ICLServiceModel clSendReceiptModel;

    public CLSendReceiptHandlerCallback handlerCallback;

    public CLSendReceiptPresenter(final ICLApplicationState applicationState, final CLSendReceiptHandlerCallback handlerCallback) {
        super(applicationState);
        this.applicationState = applicationState;
        this.handlerCallback = handlerCallback;
        // The model gets this presenter as its callback, so its results return to the methods
        // below.
        this.clSendReceiptModel = new CLSendReceiptModel(this);
    }

    /**
     * Builds the request first, then reads the host URL, HTTP helper, session key and key from the
     * application state at call time, so each request uses the values current at that moment.
     */
    public void doSendReceipt(final CLPaymentResponse paymentResponse) {
        JSONServiceDTO jsonServiceDTO = getSendReceiptRequest(paymentResponse);
        String hostUrl = applicationState
                .getPropertyHolder()
                .getHostUrl();

        clSendReceiptModel.doProceedRequest(
                applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                hostUrl,
                jsonServiceDTO,
                applicationState.getKeyJCE()
        );

    }

    /**
     * Copies the contacts and their remember flags from the payment as they stand, so a phone
     * cleared by the handler goes out as null with a false flag. Device platform and user ID come
     * from the application state, and the service name is the name of the SEND_RECEIPT constant.
     */
    public final JSONServiceDTO getSendReceiptRequest(final CLPaymentResponse paymentResponse) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        jsonServiceDTO.setEmail(paymentResponse.getEmailAddress());
        jsonServiceDTO.setRememberEmail(paymentResponse.isEmailAddressChecked());
        jsonServiceDTO.setMobileNo(paymentResponse.getHpNo());
        jsonServiceDTO.setRememberMobileNo(paymentResponse.isHPChecked());
        jsonServiceDTO.setTransactionID(paymentResponse.getTransactionId());
        jsonServiceDTO.setServiceName(ServiceName.SEND_RECEIPT.name());
        jsonServiceDTO.setHideLocation(paymentResponse.isHideLocation());

        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO responseDTO, CLSendReceiptResponse response) {
        CLErrorResponse errorResponse = new CLErrorResponse();
        // Code and message come straight from the server's error object, not from local resources.
        errorResponse.setErrorCode(responseDTO.getError().getCode());
        errorResponse.setErrorMessage(responseDTO.getError().getMessage());

        handlerCallback.onSendReceiptError(errorResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO responseDTO, CLSendReceiptResponse response) {
        // The session is updated from the reply before the caller is notified.
        super.updateSession(responseDTO);

        // The success message is a fixed local string, not text taken from the reply.
        response.setMessage(applicationState
                .getCurrentContext()
                .getString(R.string.send_receipt_success_info));

        handlerCallback.onSendReceiptSuccess(response);
    }

    @Override
    public void onServiceUnauthorized(CLSendReceiptResponse response) {
        // The session is revoked first, so by the time the caller hears of the error it is already
        // gone.
        super.revokeSession();

        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(UNAUTHORIZED_USER.getCode());
        errorResponse.setErrorMessage(applicationState
                .getCurrentContext()
                .getResources()
                .getString(getErrorMessageByCode(UNAUTHORIZED_USER.getCode())));

        handlerCallback.onSendReceiptError(errorResponse);
    }

    @Override
    public void onServiceFailed(CLSendReceiptResponse response) {
        CLErrorResponse errorResponse = new CLErrorResponse();
        // Every transport failure maps to the same REQUEST_FAILED code, and the HTTP status on the
        // response is not copied into the error.
        errorResponse.setErrorCode(REQUEST_FAILED.getCode());
        errorResponse.setErrorMessage(applicationState
                .getCurrentContext()
                .getResources()
                .getString(getErrorMessageByCode(REQUEST_FAILED.getCode())));

        handlerCallback.onSendReceiptError(errorResponse);
    }
}
