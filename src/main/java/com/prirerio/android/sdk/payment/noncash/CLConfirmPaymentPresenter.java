/*
 * Drives the signature-confirmation step of a non-cash payment and reports its outcome to a
 * CLPaymentServiceCallback. doConfirmPayment builds a CONFIRM_SIGNATURE request from the
 * application state and the payment. It then hands that request to a new CLConfirmPaymentModel,
 * with this presenter as the model's callback. The model calls back into one of the four onService
 * methods, and each one adds a localized message or builds a CLErrorResponse before forwarding to
 * paymentServiceCallback. A success refreshes the session from the reply and an unauthorized
 * result revokes it, so session state follows the last confirm call.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLConfirmPaymentPresenter extends CLBasePresenter
        implements CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse>,
        ICLConfirmPaymentPresenter {

    public CLPaymentServiceCallback paymentServiceCallback;
    /**
     * Set on each doConfirmPayment call, so it holds the signature most recently sent.
     */
    public String signature;

    public CLConfirmPaymentPresenter(ICLApplicationState applicationState,
            CLPaymentServiceCallback paymentServiceCallback) {
        super(applicationState);
        this.paymentServiceCallback = paymentServiceCallback;
    }

    @Override
    public void doConfirmPayment(String signature, CLPayment clPayment,
            String transactionId) {
        this.signature = signature;
        JSONServiceDTO confirmPaymentDto = getConfirmPaymentDto(signature, clPayment,
                transactionId);
        String hostUrl = applicationState.getPropertyHolder().getHostUrl();
        // A new model is made for each call, so one confirmation's response field is never shared
        // with another.
        ICLServiceModel confirmPaymentModel = new CLConfirmPaymentModel(this);
        // Session key, host and key material are read from applicationState at call time, so a
        // session update or revoke takes effect on the next request.
        confirmPaymentModel.doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(), hostUrl, confirmPaymentDto,
                applicationState.getKeyJCE());
    }

    private JSONServiceDTO getConfirmPaymentDto(String signature, CLPayment clPayment,
            String transactionId) {
        JSONServiceDTO confirmPaymentDto = new JSONServiceDTO();
        confirmPaymentDto
                .setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        confirmPaymentDto.setUserID(applicationState.getUser().getUserId());
        confirmPaymentDto
                .setReaderSerialNo(clPayment.getReaderCompanion().getSerialNumber());
        // The enum constant's name is the service name sent to the server.
        confirmPaymentDto.setServiceName(ServiceName.CONFIRM_SIGNATURE.name());
        confirmPaymentDto
                .setDeviceTypeEnum(clPayment.getReaderCompanion().getDeviceTypeEnum());
        // String.valueOf on a null transactionId yields the text "null" rather than throwing.
        confirmPaymentDto.setTransactionID(String.valueOf(transactionId));
        confirmPaymentDto.setItemDesc(clPayment.getDescription());
        confirmPaymentDto.setItemImage(clPayment.getItemImage());
        confirmPaymentDto.setSignatureImage(signature);
        return confirmPaymentDto;
    }

    @Override
    public void onServiceError(JSONServiceDTO jsonServiceDTO, CLPaymentResponse response) {
        // getError() is non-null here because the model calls onServiceError only when the reply
        // has an error; its code selects a string resource through CLErrorStatus.
        response.setMessage(applicationState.getCurrentContext().getResources().getString(
                CLErrorStatus.getErrorMessageByCode(jsonServiceDTO.getError().getCode())));
        paymentServiceCallback.onConfirmPaymentError(jsonServiceDTO, response);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO jsonServiceDTO, CLPaymentResponse response) {
        // The session is updated from the reply before the caller hears of the success.
        super.updateSession(jsonServiceDTO);
        response.setMessage(applicationState.getCurrentContext().getResources()
                .getString(R.string.confirm_payment_success));
        paymentServiceCallback.onConfirmPaymentSuccess(jsonServiceDTO, response);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse response) {
        // The session is revoked before the caller is told. The response passed in is not
        // forwarded; a CLErrorResponse with the UNAUTHORIZED_USER code and its message goes out
        // instead.
        super.revokeSession();
        CLErrorResponse clErrorResponse = new CLErrorResponse();
        clErrorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        clErrorResponse.setErrorMessage(
                applicationState.getCurrentContext().getResources().getString(CLErrorStatus
                        .getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
        paymentServiceCallback.onConfirmPaymentUnauthorized(clErrorResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse response) {
        // As with unauthorized, the response is replaced by a CLErrorResponse carrying the
        // REQUEST_FAILED code and its localized message.
        CLErrorResponse clErrorResponse = new CLErrorResponse();
        clErrorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
        clErrorResponse.setErrorMessage(applicationState.getCurrentContext().getResources()
                .getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED
                        .getCode())));
        paymentServiceCallback.onConfirmPaymentFailed(clErrorResponse);
    }
}
