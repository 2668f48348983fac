/*
 * Starts a payment reversal from a failed transaction and turns the model's outcomes into messages
 * from string resources for a CLPaymentServiceCallback. doReversalBeforePayment builds the request
 * DTO from the transaction and the application state, then hands it to a new
 * CLReversalBeforePaymentModel that reports back to this presenter. Each of the four callback
 * methods sets a message on the response and forwards the result; success first updates the
 * session from the reply and unauthorized first revokes it.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentServiceCallback;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Reversal Before Payment Presenter
 *
 *
 * @see ICLReversalBeforePaymentPresenter
 */

public class CLReversalBeforePaymentPresenter extends CLBasePresenter
        implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>, ICLReversalBeforePaymentPresenter {

    public static final String TAG = "CLReversalBeforePaymentPresenter";
    public CLPaymentServiceCallback paymentServiceCallback;
    /**
     * Holds the transaction passed to the latest doReversalBeforePayment call.
     */
    public CLPaymentFailed transactionFailed;

    public CLReversalBeforePaymentPresenter(ICLApplicationState iclApplicationState, CLPaymentServiceCallback paymentServiceCallback) {
        super(iclApplicationState);
        this.paymentServiceCallback = paymentServiceCallback;
    }

    @Override
    public void doReversalBeforePayment(CLPaymentFailed transactionFailed) {
        this.transactionFailed = transactionFailed;

        JSONServiceDTO jsonServiceDTO = getReversalDto(transactionFailed);
        String hostURL = applicationState.getPropertyHolder().getHostUrl();
        // A new model per call gives each reversal its own response field.
        CLReversalBeforePaymentModel reversalBeforePaymentModel = new CLReversalBeforePaymentModel(this);
        reversalBeforePaymentModel.doReversalBeforePayment(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(),
                hostURL, jsonServiceDTO, applicationState.getKeyJCE());
    }

    /**
     * The reversal mode picks which ID is sent, case-insensitively: "s" or "S" sends mode "S" with
     * the transaction ID parsed to a Long as transactionRequestID, so "12345" becomes 12345L and a
     * non-numeric ID throws NumberFormatException; "v" or "V" sends mode "V" with the ID as
     * transactionID text. Any other mode sends neither mode nor ID, and a null mode throws
     * NullPointerException.
     */
    private JSONServiceDTO getReversalDto(CLPaymentFailed failedTransaction) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        if(failedTransaction.getReversalMode().equalsIgnoreCase("S")) {
            jsonServiceDTO.setReversalMode("S");
            jsonServiceDTO.setTransactionRequestID(Long.valueOf(failedTransaction.getTransactionId()));
        } else if(failedTransaction.getReversalMode().equalsIgnoreCase("V")) {
            jsonServiceDTO.setReversalMode("V");
            jsonServiceDTO.setTransactionID(failedTransaction.getTransactionId());
        }
        // Service name, bill ID and merchant transaction ID are set whatever the mode.
        jsonServiceDTO.setServiceName(ServiceName.REVERSAL.name());
        jsonServiceDTO.setBillID(failedTransaction.getBillID());
        jsonServiceDTO.setMerchantTransactionID(failedTransaction.getMerchantTransactionID());
        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO jsonServiceDTO, CLPaymentResponse clPaymentResponse) {
        // The server's error code is mapped through CLErrorStatus to a string resource; getError()
        // is non-null here because the model calls this only for replies that carry one.
        clPaymentResponse.setMessage(applicationState.getCurrentContext().getResources().getString(
                CLErrorStatus.getErrorMessageByCode(jsonServiceDTO.getError().getCode())));
        paymentServiceCallback.onReversalBeforePaymentError(jsonServiceDTO, clPaymentResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO jsonServiceDTO, CLPaymentResponse clPaymentResponse) {
        // The session is refreshed from the reply before the callback runs.
        super.updateSession(jsonServiceDTO);
        clPaymentResponse.setMessage(applicationState.getCurrentContext().getResources().getString(R.string.reversal_before_payment_success));
        // Only the reply DTO is passed on; the response carrying the success message is not.
        paymentServiceCallback.onReversalBeforePaymentSuccess(jsonServiceDTO);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse clPaymentResponse) {
        // The session is revoked before the callback, so the callback already sees it revoked.
        super.revokeSession();
        clPaymentResponse.setMessage(unAuthorizedResponseMessage());
        paymentServiceCallback.onReversalBeforePaymentUnauthorized(clPaymentResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse clPaymentResponse) {
        // No reply DTO exists on this path, so only a generic failure message can be set.
        clPaymentResponse.setMessage(failedResponseMessage());
        paymentServiceCallback.onReversalBeforePaymentFailure(clPaymentResponse);
    }
}
