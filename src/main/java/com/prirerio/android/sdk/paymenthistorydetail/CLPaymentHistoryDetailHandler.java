/*
 * Fetches the detail of one transaction and relays every outcome to an
 * ICLPaymentHistoryDetailService. doGetSalesHistoryDetail checks the ID and hands it to a
 * CLPaymentHistoryDetailPresenter, which answers through onTransHistoryDetailSuccess or
 * onTransHistoryDetailError. On success with an image URL, a second request downloads the item
 * image and attaches it to the stored response. historyResponse is the state these callbacks
 * share.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

import android.content.Context;
import android.text.TextUtils;

import com.prirerio.android.sdk.CLBaseRequestHandler;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.imagehandler.CLDownloadHandler;
import com.prirerio.android.sdk.imagehandler.CLDownloadImageResponse;
import com.prirerio.android.sdk.imagehandler.ICLDownloadService;
import com.prirerio.android.sdk.service.CLErrorStatus;

public class CLPaymentHistoryDetailHandler extends CLBaseRequestHandler implements ICLDownloadService,
        CLPaymentHistoryDetailHandlerCallback, ICLPaymentHistoryDetailHandler {

    public ICLPaymentHistoryDetailService historyDetailService;
    /**
     * Reset on each request, replaced by the presenter's response on success, and then updated by
     * the image download.
     */
    public CLPaymentHistoryDetailResponse historyResponse;

    public CLPaymentHistoryDetailHandler(Context context, ICLPaymentHistoryDetailService historyDetailService) {
        super(context);
        this.historyDetailService = historyDetailService;
    }

    @Override
    public void doGetSalesHistoryDetail(String transactionId) {
        this.historyResponse = new CLPaymentHistoryDetailResponse();
        ICLPaymentHistoryDetailPresenter presenter =
                new CLPaymentHistoryDetailPresenter(applicationState, this);
        // TextUtils.isEmpty is true for null or zero length. In that case the error is reported at
        // once and the presenter is never called.
        if (TextUtils.isEmpty(transactionId)) {
            CLErrorResponse response = new CLErrorResponse();
            response.setErrorCode(CLErrorStatus.TRANSACTION_ID_REQUIRED.getCode());
            response.setErrorMessage(context.getString(
                    CLErrorStatus.getErrorMessageByCode(CLErrorStatus.TRANSACTION_ID_REQUIRED.getCode())));
            historyDetailService.onSalesHistoryDetailError(response);
        } else if (isRequestValid()) {
            presenter.doGetSalesHistoryDetail(transactionId);
        }
    }

    @Override
    public void onTransHistoryDetailSuccess(String imageUrl, CLPaymentHistoryDetailResponse response) {
        this.historyResponse = response;
        // The detail is delivered before the download starts, so the image arrives later as a
        // separate callback.
        historyDetailService.onSalesHistoryDetailSuccess(response);
        // With no image URL, neither image callback is ever fired for this request.
        if (!TextUtils.isEmpty(imageUrl)) {
            new CLDownloadHandler(context, this)
                    .doDownload(imageUrl);
        }
    }

    @Override
    public void onTransHistoryDetailError(CLErrorResponse error) {
        historyDetailService.onSalesHistoryDetailError(error);
    }

    @Override
    public void onDownloadImageSuccess(CLDownloadImageResponse response) {
        // This relies on onTransHistoryDetailSuccess having stored the response first, since the
        // photo is written into that object.
        this.historyResponse.getPaymentResponse().setItemImage(response.getPhoto());
        historyDetailService.onSalesHistoryImageSuccess(response);
    }

    @Override
    public void onDownloadImageError(CLErrorResponse error) {
        historyDetailService.onSalesHistoryImageError(error);
    }

    @Override
    public void onHandleSessionNotValid() {
        // Session and network failures go to the detail error callback, not to the image error
        // callback.
        historyDetailService.onSalesHistoryDetailError(sessionNotValidResponse());
    }

    @Override
    public void onHandleNoNetwork() {
        historyDetailService.onSalesHistoryDetailError(noNetworkResponse());
    }
}
