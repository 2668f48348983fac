/*
 * Runs one TC advice call and turns its outcome into a user-facing message. doTCAdvice builds the
 * request DTO from the logged-in user, the reader's serial number and the transaction ID. It then
 * hands the DTO to a new CLTCAdviceModel that calls back into this presenter, passing along the
 * host URL, session key, HTTP helper and key from the shared application state. Each of the four
 * callbacks puts the localized payment_status_info label before an approval-status message and
 * forwards the response to the matching CLPaymentServiceCallback method.
 */
package com.prirerio.android.sdk.payment.noncash;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.payment.CLPaymentResponse;

public class CLTCAdvicePresenter extends CLBasePresenter
        implements CLServiceCallback<JSONServiceDTO, CLPaymentResponse>, ICLTCAdvicePresenter {

    public CLPaymentServiceCallback paymentServiceCallback;

    public CLTCAdvicePresenter(ICLApplicationState applicationState, CLPaymentServiceCallback paymentServiceCallback) {
		super(applicationState);
        this.paymentServiceCallback = paymentServiceCallback;
    }

    @Override
	public void doTCAdvice(CLReaderCompanion readerCompanion, String transactionId) {

        JSONServiceDTO jsonServiceDTO = getTCAdviceDto(readerCompanion, transactionId);
        String hostUrl = applicationState.getPropertyHolder().getHostUrl();

        // A new model for each call, so separate calls never share the model's response field.
        CLTCAdviceModel model = new CLTCAdviceModel(this);
        model.doProceedRequest(applicationState.getJsonHttpUtil(), applicationState.getSessionKey(), hostUrl, jsonServiceDTO, applicationState.getKeyJCE());
    }

    /**
     * Needs a logged-in user and a non-null reader. The service name is the enum constant's name,
     * so renaming TC_ADVICE changes the value that is sent.
     */
    public final JSONServiceDTO getTCAdviceDto(CLReaderCompanion readerCompanion, String transactionId) {
        JSONServiceDTO jsonServiceDTO = new JSONServiceDTO();
        jsonServiceDTO.setUserID(applicationState.getUser().getUserId());
        jsonServiceDTO.setReaderSerialNo(readerCompanion.getSerialNumber());
        jsonServiceDTO.setServiceName(ServiceName.TC_ADVICE.name());
        jsonServiceDTO.setTransactionID(transactionId);

        return jsonServiceDTO;
    }

    @Override
    public void onServiceError(JSONServiceDTO jsonServiceDTO, CLPaymentResponse clPaymentResponse) {
        String message = applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info);
        // An error reply still reports the advice as pending. With label L and pending message M,
        // the text is "L: M".
        clPaymentResponse.setMessage(String.format("%s: %s", message, ApprovalStatus.PENDING_TC_ADVICE.getMessage()));
        paymentServiceCallback.onTCAdviceError(clPaymentResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO jsonServiceDTO, CLPaymentResponse clPaymentResponse) {
        // Session data from the reply is applied before the message is built, so the callback runs
        // after the session update.
        super.updateSession(jsonServiceDTO);
        String message = applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info);
        // Only this path maps the server's request status to an approval message. The other three
        // always use PENDING_TC_ADVICE.
        clPaymentResponse.setMessage(String.format("%s: %s", message, ApprovalStatus.getApprovalCode(jsonServiceDTO.getRequestStatus()).getMessage()));
        paymentServiceCallback.onTCAdviceSuccess(jsonServiceDTO, clPaymentResponse);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentResponse clPaymentResponse) {
        // The session is revoked before the caller is notified.
        super.revokeSession();
        String message = applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info);
        clPaymentResponse.setMessage(String.format("%s: %s", message, ApprovalStatus.PENDING_TC_ADVICE.getMessage()));
        paymentServiceCallback.onTCAdviceUnAuthorized(clPaymentResponse);
    }

    @Override
    public void onServiceFailed(CLPaymentResponse clPaymentResponse) {
        String message = applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info);
        clPaymentResponse.setMessage(String.format("%s: %s", message, ApprovalStatus.PENDING_TC_ADVICE.getMessage()));
        paymentServiceCallback.onTCAdviceFailed(clPaymentResponse);
    }
}
