/*
 * Receives the final success or error result of a reader check.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLErrorResponse;

public interface CLCheckCompanionHandlerCallback {

    void onCompanionSuccess (CLCompanionResponse response);

    void onCompanionError (CLErrorResponse response);
}
