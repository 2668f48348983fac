/*
 * Lets the presenter return any settlement response to its handler.
 */
package com.prirerio.android.sdk.settlement;

import com.prirerio.android.sdk.CLResponse;

public interface CLSettlementHandlerCallback {

    void onGetSettlementResponse(CLResponse response);

}
