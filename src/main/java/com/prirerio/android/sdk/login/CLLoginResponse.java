/*
 * Login result extending CLResponse with the user name, merchant and payment capability, all
 * public and set after construction. isGpn derives card-network support from the capability alone.
 */
package com.prirerio.android.sdk.login;

import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.CLPaymentCapability;
import com.prirerio.android.sdk.CLResponse;

public class CLLoginResponse extends CLResponse {
    public String userName;
    public CLMerchant merchant;
    public CLPaymentCapability paymentCapability;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public CLMerchant getMerchant() {
        return merchant;
    }

    public void setMerchant(CLMerchant merchant) {
        this.merchant = merchant;
    }

    public void setPaymentCapability(CLPaymentCapability paymentCapability) {
        this.paymentCapability = paymentCapability;
    }

    /**
     * GPN is the domestic card network: the merchant takes it when local card payments are among
     * its capabilities.
     */
    public boolean isGpn() {
        // Both null checks matter: no capability object, or one whose local card entry is null,
        // gives false. Any non-null local card value counts as true, whatever it holds.
        return paymentCapability != null && paymentCapability.getLocalCardPay() != null;
    }
}
