/*
 * Receives the result of a companion check: a CLCompanionResponse on success or a CLErrorResponse
 * on failure.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLErrorResponse;

public interface ICLCheckCompanionService {
    void onCompanionSuccess(CLCompanionResponse response);
    void onCompanionError(CLErrorResponse response);
}
