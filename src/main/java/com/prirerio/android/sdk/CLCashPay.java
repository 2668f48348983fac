package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

import java.util.List;

/**
 * This class represent a cash payment
 */
public class CLCashPay extends CLBasePayment {

    /**
     * Constructor
     */
    public CLCashPay() {
        // The fixed id "CASH" names this payment kind.
        super(TransactionType.CASH);
        id = "CASH";
    }

    /**
     * The list of available cash verification modes
     */
    public List<String> cashVerModes;

    /**
     * Get the list of available cash verification modes
     *
     * @return the list of cash verification modes
     */
    public List<String> getCashVerModes() {
        // Stays null until setCashVerModes is called.
        return cashVerModes;
    }

    /**
     * Set the list of available cash verification modes
     *
     * @param cashVerModes the list of cash verification modes
     */
    public void setCashVerModes(List<String> cashVerModes) {
        this.cashVerModes = cashVerModes;
    }
}
