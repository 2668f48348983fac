/*
 * Detail and image results come through separate success and error callbacks. The detail arrives
 * as a CLPaymentHistoryDetailResponse, the image as a CLDownloadImageResponse, and either error as
 * a CLErrorResponse.
 */
package com.prirerio.android.sdk.paymenthistorydetail;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.imagehandler.CLDownloadImageResponse;

/**
 * The detail arrives first; the item image, when the transaction has one, follows on its own.
 */
public interface ICLPaymentHistoryDetailService {
    void onSalesHistoryDetailSuccess(CLPaymentHistoryDetailResponse response);
    void onSalesHistoryDetailError(CLErrorResponse errorResponse);
    void onSalesHistoryImageSuccess(CLDownloadImageResponse response);
    void onSalesHistoryImageError(CLErrorResponse errorResponse);
}
