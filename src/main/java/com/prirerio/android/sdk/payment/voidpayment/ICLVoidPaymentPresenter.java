/*
 * Starts a void for a transaction id on behalf of the given user.
 */
package com.prirerio.android.sdk.payment.voidpayment;

import com.prirerio.android.sdk.model.CLUser;

public interface ICLVoidPaymentPresenter {
    void doVoidPayment(CLUser user, String transId);
}
