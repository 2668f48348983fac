package com.prirerio.android.sdk;

/**
 * This class represent a mini ATM
 */
public class CLMiniAtm {

    /**
     * {@link CLMiniAtmTransferPay} object
     */
    public CLMiniAtmTransferPay transferPay;

    /**
     * Get {@link CLMiniAtmTransferPay} object
     *
     * @return the {@link CLMiniAtmTransferPay} object
     */
    public CLMiniAtmTransferPay getTransferPay() {
        // Stays null until setTransferPay is called; this holder never creates one itself.
        return transferPay;
    }

    /**
     * Set  {@link CLMiniAtmTransferPay} object
     *
     * @param transferPay {@link CLMiniAtmTransferPay} object
     */
    public void setTransferPay(CLMiniAtmTransferPay transferPay) {
        this.transferPay = transferPay;
    }
}
