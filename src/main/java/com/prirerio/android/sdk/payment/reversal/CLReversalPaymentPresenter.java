/*
 * Turns a failed payment into a reversal request and relays the outcome to a payment callback.
 * doReversalPayment builds the request DTO from the payment and the application state. It then
 * hands that DTO, with the session key, host URL, HTTP helper and key object, to a new
 * CLReversalPaymentModel and gives it this presenter as its callback. The four onService methods
 * each set messages on the CLPaymentResponse they receive and forward it to
 * paymentServiceCallback.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallbackPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentServiceCallback;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLReversalPaymentPresenter extends CLBasePresenter implements
        CLServiceCallbackPayment<JSONServiceDTO, CLPaymentResponse>, ICLReversalPayment {
    /**
     * Receives every forwarded outcome. It is set in the constructor and is dereferenced by each
     * onService method.
     */
    public CLPaymentServiceCallback paymentServiceCallback;

    public CLReversalPaymentPresenter(ICLApplicationState applicationState, CLPaymentServiceCallback paymentServiceCallback) {
        super(applicationState);
        this.paymentServiceCallback = paymentServiceCallback;
    }

    @Override
    public void doReversalPayment(CLPaymentFailed payment) {
        // The DTO is built before the model is created, so a non-numeric transaction id in S mode
        // throws NumberFormatException before any request is made.
        JSONServiceDTO jsonServiceDTO = getReversalDto(payment);
        String hostUrl = applicationState.getPropertyHolder().getHostUrl();
        new CLReversalPaymentModel(this).doReversalPayment(
                applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                hostUrl,
                jsonServiceDTO,
                applicationState.getKeyJCE(),
                payment
        );
    }

    /**
     * Device, user id, service name REVERSAL, bill id and merchant transaction id are always set.
     * The mode and id depend on the payment's mode, compared ignoring case. For example, mode "s"
     * with id "1024" gives mode "S" and transactionRequestID 1024 as a Long, while "v" with "1024"
     * gives mode "V" and transactionID "1024" as text. Any other mode leaves the mode and both ids
     * unset, and a null mode throws.
     */
    public final JSONServiceDTO getReversalDto(CLPaymentFailed payment) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        if (payment.getReversalMode().equalsIgnoreCase("S")) {
            jsonServiceDTO.setReversalMode("S");
            jsonServiceDTO.setTransactionRequestID(Long.valueOf(payment.getTransactionId()));
        } else if (payment.getReversalMode().equalsIgnoreCase("V")) {
            jsonServiceDTO.setReversalMode("V");
            jsonServiceDTO.setTransactionID(payment.getTransactionId());
        }
        jsonServiceDTO.setServiceName(ServiceName.REVERSAL.name());
        jsonServiceDTO.setBillID(payment.getBillID());
        jsonServiceDTO.setMerchantTransactionID(payment.getMerchantTransactionID());
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // Needs a response that carries an error, since its code is mapped to a string resource id
        // and resolved through the current context.
        paymentResponse.setMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(response.getError().getCode())));
        paymentServiceCallback.onReversalError(response, paymentResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO response, CLPaymentResponse paymentResponse) {
        // The session is refreshed from the response before the caller is notified.
        super.updateSession(response);
        paymentResponse.setMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getDefaultMessage()));
        paymentResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getDefaultMessage()));
        paymentServiceCallback.onReversalSuccess(response, paymentResponse);
    }

    @Override
    public void onServiceUnauthorized( CLPaymentResponse paymentResponse) {
        // The session is revoked before the callback runs, while onServiceFailed leaves it
        // untouched.
        super.revokeSession();
        paymentResponse.setMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getDefaultMessage()));
        paymentResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getDefaultMessage()));
        paymentServiceCallback.onReversalUnauthorized(paymentResponse);
    }

    @Override
    public void onServiceFailed( CLPaymentResponse paymentResponse) {
        paymentResponse.setMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getDefaultMessage()));
        paymentResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.ERROR_CONNECTION_TIMED_OUT.getDefaultMessage()));
        paymentServiceCallback.onReversalFailed(paymentResponse);
    }
}
