/*
 * Runs each request through a new CLPaymentHistoryDetailModel with itself as the callback, so all
 * four outcomes come back here. Success refreshes the session before the handler hears of it, and
 * unauthorized revokes it. Every failure kind reaches the handler as a single CLErrorResponse.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.CLBasePresenter;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.ServiceName;
import com.prirerio.android.sdk.service.CLErrorStatus;

/**
 * Builds the SALES_HISTORY_DETAIL request and hands the detail, with its item image name, or an
 * error to the handler.
 */
public class CLPaymentHistoryDetailPresenter extends CLBasePresenter implements
        CLServiceCallback<JSONServiceDTO, CLPaymentHistoryDetailResponse>, ICLPaymentHistoryDetailPresenter {

    /**
     * Receives every result of doGetSalesHistoryDetail, whether success or error.
     */
    public CLPaymentHistoryDetailHandlerCallback historyDetailCallback;

    public CLPaymentHistoryDetailPresenter(ICLApplicationState applicationState,
                                           CLPaymentHistoryDetailHandlerCallback historyDetailCallback) {
        super(applicationState);
        this.historyDetailCallback = historyDetailCallback;
    }

    @Override
    public void doGetSalesHistoryDetail(String transactionId) {
        JSONServiceDTO serviceDTO = new JSONServiceDTO();
        serviceDTO.setServiceName(ServiceName.SALES_HISTORY_DETAIL.name());
        serviceDTO.setDevice(applicationState.getPropertyHolder().getDevicePlatform());
        serviceDTO.setUserID(applicationState.getUser().getUserId());
        serviceDTO.setTransactionID(transactionId);
        // A new model is built per call. The session key, host URL and key object are read from
        // the application state at call time.
        new CLPaymentHistoryDetailModel(this).doProceedRequest(applicationState.getJsonHttpUtil(),
                applicationState.getSessionKey(),
                applicationState.getPropertyHolder().getHostUrl(),
                serviceDTO,
                applicationState.getKeyJCE());
    }

    @Override
    public void onServiceError(JSONServiceDTO serviceDTO, CLPaymentHistoryDetailResponse response) {
        // getError() is non-null here, because the model calls this only when the reply carries an
        // error; its code and message pass on unchanged.
        historyDetailCallback.onTransHistoryDetailError(
                new CLErrorResponse(serviceDTO.getError().getCode(), serviceDTO.getError().getMessage()));
    }

    @Override
    public void onServiceSuccess(JSONServiceDTO serviceDTO, CLPaymentHistoryDetailResponse response) {
        // Updates the session from the reply before handing the item image name and the detail to
        // the handler.
        super.updateSession(serviceDTO);
        historyDetailCallback.onTransHistoryDetailSuccess(serviceDTO.getItemImage(), response);
    }

    @Override
    public void onServiceUnauthorized(CLPaymentHistoryDetailResponse response) {
        // The session is revoked before the error is reported.
        super.revokeSession();
        onError(CLErrorStatus.UNAUTHORIZED_USER);
    }

    @Override
    public void onServiceFailed(CLPaymentHistoryDetailResponse response) {
        onError(CLErrorStatus.REQUEST_FAILED);
    }

    /**
     * Builds the error from the status code and its default message, read as a string resource of
     * the current context.
     */
    private void onError(CLErrorStatus status) {
        historyDetailCallback.onTransHistoryDetailError(new CLErrorResponse(status.getCode(),
                applicationState.getCurrentContext().getString(status.getDefaultMessage())));
    }
}
