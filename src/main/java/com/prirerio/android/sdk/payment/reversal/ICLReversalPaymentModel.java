/*
 * Contract for the model that sends a payment reversal request.
 */
package com.prirerio.android.sdk.payment.reversal;

import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.service.ICLJsonHttpUtil;

public interface ICLReversalPaymentModel {
    /**
     * CLReversalPaymentPresenter passes the DTO from getReversalDto here, with the failed payment
     * itself as the last argument.
     */
    void doReversalPayment(ICLJsonHttpUtil jsonUtil, String sessionKey, String hostUrl,
            JSONServiceDTO jsonServiceDTO, CLKeyJCE keyJCE, CLPaymentFailed paymentFailed);
}
