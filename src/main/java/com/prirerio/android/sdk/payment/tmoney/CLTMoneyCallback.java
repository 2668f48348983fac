/*
 * Reports three TMoney requests: the payment, its status check and its cancel. Each has a success
 * carrying a CLTMoneyResponse and an error carrying a CLErrorResponse.
 */
package com.prirerio.android.sdk.payment.tmoney;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.payment.CLTMoneyResponse;

/**
 * What the TMoney presenter reports to its handler.
 */
public interface CLTMoneyCallback {
    void onTMoneySuccess(CLTMoneyResponse tMoneyResponse);
    void onTMoneyError(CLErrorResponse error);
    void onCheckTMoneyStatusSuccess(CLTMoneyResponse tMoneyResponse);
    void onCheckTMoneyStatusError(CLErrorResponse error);
    void onCancelTMoneySuccess(CLTMoneyResponse tMoneyResponse);
    void onCancelTMoneyError(CLErrorResponse error);
}
