package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.CLErrorResponse;

/**
 * Contract between {@link CLPaymentHistoryDetailHandler}
 * and {@link CLPaymentHistoryDetailPresenter}
 */

public interface CLPaymentHistoryDetailHandlerCallback {

    /**
     * The detail history handler callback when trx-detail is success
     *
     * @param imageUrl The item image to download, may be empty
     * @param historyDetailResponse The success response
     */
    void onTransHistoryDetailSuccess(String imageUrl, CLPaymentHistoryDetailResponse historyDetailResponse);

    /**
     * The detail history handler callback when trx-detail is error
     *
     * @param errorResponse The info about error
     */
    void onTransHistoryDetailError(CLErrorResponse errorResponse);
}
