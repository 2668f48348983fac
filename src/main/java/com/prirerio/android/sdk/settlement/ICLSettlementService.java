/*
 * Callback pair for a settlement, carrying a CLResponse to one method or a CLErrorResponse to the
 * other.
 */
package com.prirerio.android.sdk.settlement;

import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLResponse;

/**
 * Every server outcome, success or not, arrives at onGetSettlementSuccess; check isSuccess.
 */
public interface ICLSettlementService {
    void onGetSettlementSuccess(CLResponse response);
    void onGetSettlementError(CLErrorResponse response);
}
