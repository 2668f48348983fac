/*
 * Contract for a model that sends a reversal request made before payment.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public interface ICLReversalBeforePaymentModel {
    /**
     * Takes the same request inputs as CLReversalVoidModel's doProceedRequest.
     */
    void doReversalBeforePayment(ICLJsonHttpUtil jsonUtil, String sessionKey, String hostUrl, JSONServiceDTO jsonServiceDTO, CLKeyJCE keyJCE);
}
