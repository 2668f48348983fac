/*
 * Adds to the generic service callback a separate path for a reader not linked to the merchant.
 */
package com.prirerio.android.sdk.checkcompanion;

import com.prirerio.android.sdk.CLServiceCallback;
import com.prirerio.android.sdk.bean.JSONServiceDTO;

public interface CLCheckCompanionServiceCallback extends CLServiceCallback<JSONServiceDTO, CLCompanionResponse> {

    void onCheckCompanionNotValid (int messageId);
}
