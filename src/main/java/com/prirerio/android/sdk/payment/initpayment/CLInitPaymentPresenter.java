/*
 * Drives the init-payment call. It builds the request DTO from a CLPayment and app state, then
 * runs it through a new CLInitPaymentModel with itself as the callback. It translates the model's
 * outcomes into CLErrorResponse or CLPaymentResponse results for the CLPaymentServiceCallback
 * given at construction. The unauthorized and reader-not-linked paths call revokeSession before
 * notifying, while the success path passes the response to updateSession first. Messages for the
 * fixed error codes are resolved as string resources from the current context.
 */
package com.prirerio.android.sdk.payment.initpayment;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLMiniAtmTransferPay;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentServiceCallback;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLLoggingHelper;

public class CLInitPaymentPresenter extends CLBasePresenter implements ICLInitPaymentHandler, ICLInitPaymentServiceCallback {

    /**
     * Final receiver of every init-payment outcome.
     */
    public CLPaymentServiceCallback serviceCallback;

    public CLInitPaymentPresenter(ICLApplicationState applicationState, CLPaymentServiceCallback serviceCallback) {
        super(applicationState);
        this.serviceCallback = serviceCallback;
    }

    @Override
    public void doInitPayment(CLPayment clPayment, String requestContainer) {
        JSONServiceDTO jsonServiceDTO = initPaymentDto(clPayment, requestContainer);
        CLLoggingHelper.verbose("CLInitPaymentPresenter", jsonServiceDTO.toString());
        String host = applicationState.getPropertyHolder().getHostUrl();
        // Each call creates its own model, so the responses of separate calls land in separate
        // objects.
        new CLInitPaymentModel(this).doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(), host, jsonServiceDTO, applicationState.getKeyJCE());
    }

    private JSONServiceDTO initPaymentDto(CLPayment clPayment, String requestContainer) {
        JSONServiceDTO jsonDto = new JSONServiceDTO();
        // EMV is the default; the mini-ATM branch below replaces it with the payment's own
        // security type.
        jsonDto.setSecurityType(JSONServiceDTO.SECURITY_TYPE.EMV);
        jsonDto.setServiceName(ServiceName.INIT_PAYMENT.name());
        jsonDto.setUserID(applicationState.getUser().getUserId());
        jsonDto.setReaderSerialNo(clPayment.getReaderCompanion().getSerialNumber());
        jsonDto.setTotalAmount(clPayment.getAmount());
        jsonDto.setItemImage(clPayment.getItemImage());
        jsonDto.setItemDesc(clPayment.getDescription());

        // Transaction type, device type, verification mode and request container are sent only for
        // mini-ATM transfers; other payments leave them unset, and requestContainer is ignored.
        if (clPayment.getTransactionType() == TransactionType.MINIATM_TRANSFER) {
            jsonDto.setTransactionType(clPayment.getTransactionType());
            jsonDto.setDeviceTypeEnum(clPayment.getReaderCompanion().getDeviceTypeEnum());
            jsonDto.setSecurityType(clPayment.getSecurityType());
            jsonDto.setVerificationMode(clPayment.getVerificationMode());
            jsonDto.setRequestContainer(requestContainer);

            // Transfer detail is attached only when the account's mini-ATM transfer type is MANUAL
            // and the payment carries a detail.
            if (applicationState.getPaymentCapability().getMiniAtm().getTransferPay().getTransferType() == CLMiniAtmTransferPay.CLTransferType.MANUAL) {
                if (clPayment.getTransferDetail() != null) {
                    jsonDto.setTransferDetail(clPayment.getTransferDetail());
                }
            }
        }

        return jsonDto;
    }

    @Override
    public void onServiceError(JSONServiceDTO response, CLPaymentResponse clPaymentResponse) {
        CLErrorResponse clErrorResponse = new CLErrorResponse();
        // Code and message come straight from the server error object, which onSuccess has already
        // found non-null.
        clErrorResponse.setErrorCode(response.getError().getCode());
        clErrorResponse.setErrorMessage(response.getError().getMessage());
        // A missing or non-numeric host code (such as "Z3") becomes 0 and a missing host message
        // becomes "".
        clErrorResponse.setHostErrorCode(response.getError().getHostResponseCode() != null && response.getError().getHostResponseCode().matches("\\d+") ? Integer.parseInt(response.getError().getHostResponseCode()) : 0);
        clErrorResponse.setHostErrorMessage(response.getError().getHostErrorMessage() != null ? response.getError().getHostErrorMessage() : "");

        serviceCallback.onInitPaymentError(clErrorResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO response, CLPaymentResponse clPaymentResponse) {
        // Session data from the reply is applied before the caller is notified.
        super.updateSession(response);
        String message = applicationState.getCurrentContext().getResources().getString(R.string.init_payment_success);
        clPaymentResponse.setMessage(message);
        serviceCallback.onInitPaymentSuccess(response, clPaymentResponse);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse clPaymentResponse) {
        // The session is revoked before the caller hears of the outcome.
        super.revokeSession();

        CLErrorResponse clErrorResponse = new CLErrorResponse();
        clErrorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        // getErrorMessageByCode gives the argument for getString, which resolves it against the
        // current context's resources.
        String errorMessage = applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode()));
        clErrorResponse.setErrorMessage(errorMessage);

        serviceCallback.onInitPaymentUnAuthorized(clErrorResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse clPaymentResponse) {
        CLErrorResponse clErrorResponse = new CLErrorResponse();
        clErrorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
        // Transport failures report the fixed REQUEST_FAILED code whatever the HTTP status was.
        String errorMessage = applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode()));
        clErrorResponse.setErrorMessage(errorMessage);

        serviceCallback.onInitPaymentFailure(clErrorResponse);
    }

    @Override
    public void onReaderNotLinked(JSONServiceDTO response, CLPaymentResponse clPaymentResponse) {
        super.revokeSession();
        // The localized text goes on clPaymentResponse, while the error response forwarded below
        // keeps the server's own code and message.
        String message = applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(response.getError().getCode()));
        clPaymentResponse.setMessage(message);

        CLErrorResponse clErrorResponse = new CLErrorResponse();
        clErrorResponse.setErrorCode(response.getError().getCode());
        clErrorResponse.setErrorMessage(response.getError().getMessage());

        serviceCallback.onReaderNotLinked(clErrorResponse);
    }

}
