/*
 * The entry point the handler uses to start a settlement for given credentials.
 */
package com.prirerio.android.sdk.settlement;

import com.prirerio.android.sdk.model.CLUser;

public interface ICLSettlementPresenter {
    void doSettlement(CLUser user);
}
