/*
 * Runs the void flow against a local store of unfinished transactions, so that a void cut off
 * midway can be reversed later. doVoidPayment first reverses the first stored entry, if any,
 * through CLReversalBeforeVoidPresenter. After that, or straight away, doVoidTransactionRequest
 * records or finds the entry for this transaction and sends the void through CLVoidModel. The
 * transactionFailed field holds the entry the answer handlers delete, so it must be set before any
 * request goes out. A void with no server answer starts a reversal of the same transaction through
 * CLReversalVoidPresenter, and each final outcome is reported through voidCallback.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.ICLServiceModel;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.model.CLUser;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailedModel;
import com.prirerio.android.sdk.payment.reversal.CLReversalBeforeVoidPresenter;
import com.prirerio.android.sdk.payment.reversal.CLReversalVoidPresenter;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLDateUtil;
import com.prirerio.android.sdk.util.CLLoggingHelper;

import java.util.List;

public class CLVoidPaymentPresenter extends CLBasePresenter
        implements CLVoidPaymentServiceCallback, ICLVoidPaymentPresenter {
    public static final String TAG = "CLVoidPaymentPresenter";
    /**
     * Transaction being voided; it is also what the reversal started after a failed void uses.
     */
    public String transId;
    public ICLServiceModel voidModel;
    public CLVoidPaymentHandlerCallback voidCallback;
    /**
     * Credentials from the handler; their pin and id go into the request.
     */
    public CLUser user;
    /**
     * Created anew by each doVoidPayment from the current context, so the lookup, insert and
     * delete steps need doVoidPayment to have run first.
     */
    public CLPaymentFailedModel transactionFailedModel;
    /**
     * The store entry that doDeleteLastSavedTransaction removes: either the entry being reversed
     * first, or the one for this void.
     */
    public CLPaymentFailed transactionFailed;

    public CLVoidPaymentPresenter(ICLApplicationState applicationState,
                                  CLVoidPaymentHandlerCallback voidCallback) {
        super(applicationState);
        this.voidCallback = voidCallback;
        // The model calls back into this presenter through CLVoidPaymentServiceCallback.
        voidModel = new CLVoidModel(this);
    }

    @Override
    public void doVoidPayment(CLUser user, String transId) {
        this.user = user;
        this.transId = transId;
        transactionFailedModel = new CLPaymentFailedModel(applicationState.getCurrentContext());
        // Only the first entry readAll returns is handled per call; any others stay for later
        // voids.
        List<CLPaymentFailed> failedTransactions = transactionFailedModel.readAll();
        if (failedTransactions.size() > 0){
            CLPaymentFailed lastFailedTransaction = failedTransactions.get(0);
            // Mode S marks a stored payment and V a stored void; an entry of any other type keeps
            // its existing mode.
            if (lastFailedTransaction.getTransactionType().equals(CLPaymentFailedModel.FailedTransactionType.PAYMENT.toString())){
                lastFailedTransaction.setReversalMode("S");
            }else if (lastFailedTransaction.getTransactionType().equals(CLPaymentFailedModel.FailedTransactionType.VOID.toString())){
                lastFailedTransaction.setReversalMode("V");
            }
            // The assignment keeps the entry so that a later success, or an already-reversed
            // error, can delete it.
            doReversalBeforeVoid(transactionFailed = lastFailedTransaction); // reversal old transaction
        } else {
            doVoidTransactionRequest();
        }
    }

    private void doReversalBeforeVoid(CLPaymentFailed transactionFailed) {
        new CLReversalBeforeVoidPresenter(applicationState, this).doReversalBeforeVoid(transactionFailed);
    }

    private void doVoidTransactionRequest(){
        // An empty status means no local record exists for this transaction and user. One is
        // inserted before sending, so an interrupted void leaves a record for a later reversal.
        // Otherwise the record already stored is the one the answer deletes.
        if (transactionFailedModel.getStatusByTransactionId(transId, applicationState.getUser().getUserId()).equals("")){
            doInsertFailedTransaction(transId);
        } else {
            // For an existing entry, the loop selects the one with this id and the current user.
            // If several match, the last one read wins.
            for (CLPaymentFailed failed : transactionFailedModel.readAll()) {
                if (transId.equals(failed.getTransactionId()) && applicationState.getUser().getUserId().equals(failed.getMobileUser())) {
                    transactionFailed = failed;
                }
            }
        }
        JSONServiceDTO dto = getVoidDto();
        String url = applicationState.getPropertyHolder().getHostUrl();
        voidModel.doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                url,
                dto,
                applicationState.getKeyJCE());

    }

    /**
     * The logged-in user's id goes in userID, while the supplied user's id and pin go in userAdmin
     * and userPIN, so two identities travel in one request.
     */
    private JSONServiceDTO getVoidDto() {
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        dto.setUserID(applicationState.getUser().getUserId());
        dto.setUserPIN(user.getPin());
        dto.setUserAdmin(user.getUserId());
        dto.setServiceName(ServiceName.CONFIRM_VOID.name());
        dto.setTransactionID(transId);
        dto.setClientTransactionTimeZone(CLDateUtil.getGMTCode());
        return dto;
    }

    @Override
    public void onReversalBeforeVoidSuccess(JSONServiceDTO jsonServiceDTO, CLVoidResponse clVoidResponse) {
        // The session is refreshed from the reversal answer and the reversed entry is deleted
        // before this void is sent with a fresh lookup.
        super.updateSession(jsonServiceDTO);
        if (doDeleteLastSavedTransaction() > 0){
            CLLoggingHelper.verbose(TAG, "Delete after reversal before payment");
        }
        doVoidTransactionRequest();
    }

    /**
     * New entries always get mode V and the logged-in user's id; the caller ignores create's
     * return value.
     */
    private long doInsertFailedTransaction(String transId){
        transactionFailed = new CLPaymentFailed();
        transactionFailed.setMobileUser(applicationState.getUser().getUserId());
        transactionFailed.setTransactionId(transId);
        transactionFailed.setReversalMode("V");
        return transactionFailedModel.create(transactionFailed);
    }

    /**
     * Returns the count of removed rows; callers only log when it is above zero.
     */
    private int doDeleteLastSavedTransaction(){
        return transactionFailedModel.delete(transactionFailed);
    }
    @Override
    public void onReversalBeforeVoidError(CLVoidResponse clVoidResponse) {
        // An already-reversed transaction has nothing left to reverse, so its entry is dropped;
        // any other error keeps it. Either way no void is sent, and the caller sees
        // ERROR_REVERSAL_BEFORE_VOID rather than the server's code.
        if (clVoidResponse.getErrorCode() == CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()){
            doDeleteLastSavedTransaction();
        }

        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.ERROR_REVERSAL_BEFORE_VOID.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.ERROR_REVERSAL_BEFORE_VOID.getCode())));
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onReversalBeforeVoidUnauthorized(CLVoidResponse clVoidResponse) {
        // The session is revoked and the stored entry is kept.
        super.revokeSession();
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onReversalBeforeVoidFailure(CLVoidResponse clVoidResponse) {
        // The stored entry stays for the next void to reverse; this one ends with the failure.
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onReversalVoidError(CLVoidResponse clVoidResponse) {
        // Same deletion rule as the earlier reversal error, but here the server's own code and
        // message are passed on.
        if (clVoidResponse.getErrorCode() == CLErrorStatus.APPLICATION_TRANSACTION_REVERSED.getCode()){
            doDeleteLastSavedTransaction();
        }
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(clVoidResponse.getErrorCode());
        errorResponse.setErrorMessage(clVoidResponse.getMessage());
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onReversalVoidSuccess(JSONServiceDTO jsonServiceDTO, CLVoidResponse clVoidResponse) {
        // After the session is refreshed and the entry deleted, a successful reversal of this void
        // is reported through onVoidPaymentSuccess with the reversal's response.
        super.updateSession(jsonServiceDTO);
        if (doDeleteLastSavedTransaction() > 0){
            CLLoggingHelper.verbose(TAG, "Reversal void berhasil");
        }
        voidCallback.onVoidPaymentSuccess(clVoidResponse);
    }

    @Override
    public void onReversalVoidFailure(CLVoidResponse clVoidResponse) {
        // The entry stays, so the next doVoidPayment reverses it first.
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.REQUEST_FAILED.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.REQUEST_FAILED.getCode())));
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onReversalVoidUnauthorized(CLVoidResponse clVoidResponse) {
        super.revokeSession();
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onServiceError(JSONServiceDTO result, CLVoidResponse voidResponse) {
        // The message looked up from the server's code is set only on voidResponse; the caller
        // receives the server's raw code and message.
        String msgError = applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(result.getError().getCode()));
        voidResponse.setMessage(msgError);
        // Any server answer handled here deletes this void's entry; only onServiceFailed leaves it
        // in place.
        if (doDeleteLastSavedTransaction() > 0){
            CLLoggingHelper.verbose(TAG, "Delete after onVoidPaymentError");
        }
        // The permission check reads the code that CLVoidModel copied from this same error, so a
        // user without void permission also loses the session.
        if (voidResponse.getErrorCode() == CLErrorStatus.APPLICATION_MOBILE_USER_NO_VOID_AND_SETTLEMENT_PERMISSION.getCode()){
            super.revokeSession();
        }
        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(result.getError().getCode());
        errorResponse.setErrorMessage(result.getError().getMessage());
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO result, CLVoidResponse voidResponse) {
        super.updateSession(result);
        // For example, if payment_status_info read "Status" and the approval message were
        // "Approved", the message would become "Status: Approved".
        String statusMessage = ApprovalStatus.getApprovalCode(result.getRequestStatus()).getMessage();
        String approvalMessage = String.format("%s: %s",applicationState.getCurrentContext().getResources().getString(R.string.payment_status_info), statusMessage);
        voidResponse.setMessage(approvalMessage);
        if (doDeleteLastSavedTransaction() > 0){
            CLLoggingHelper.verbose(TAG, "Delete after void success");
        }
        voidCallback.onVoidPaymentSuccess(voidResponse);
    }

    @Override
    public void onServiceUnauthorized(CLVoidResponse voidResponse) {
        // Unlike the unauthorized reversal paths, this one deletes the entry before reporting
        // UNAUTHORIZED_USER.
        super.revokeSession();
        voidResponse.setMessage(unAuthorizedResponseMessage());
        if (doDeleteLastSavedTransaction() > 0){
            CLLoggingHelper.verbose(TAG, "Delete after onVoidPaymentUnauthorized");
        }

        CLErrorResponse errorResponse = new CLErrorResponse();
        errorResponse.setErrorCode(CLErrorStatus.UNAUTHORIZED_USER.getCode());
        errorResponse.setErrorMessage(applicationState.getCurrentContext().getResources().getString(CLErrorStatus.getErrorMessageByCode(CLErrorStatus.UNAUTHORIZED_USER.getCode())));
        voidCallback.onVoidPaymentError(errorResponse);
    }

    @Override
    public void onServiceFailed(CLVoidResponse voidResponse) {
        // With no server answer, the entry is kept and a reversal of the same transaction id
        // starts. Its result arrives in the onReversalVoid handlers above, which decide whether to
        // delete the entry.
        voidResponse.setMessage(failedResponseMessage());
        new CLReversalVoidPresenter(applicationState, this).doReversalVoid(transId);
    }
}
