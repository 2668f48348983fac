package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represent an installment payment
 */
public class CLInstallmentPay extends CLBasePayment {

    /**
     * Constructor
     */
    public CLInstallmentPay() {
        // The fixed id "INSTALLMENT" names this payment kind.
        super(TransactionType.INSTALLMENT);
        id = "INSTALLMENT";

        // PIN and SIGNATURE are allowed by default; a HashSet keeps no order and stores each mode
        // once.
        verificationModes = new HashSet<>();
        verificationModes.add("PIN");
        verificationModes.add("SIGNATURE");
    }

    /**
     * List of available installment verification modes
     */
    public Set<String> verificationModes;

    /**
     * List of available installment item
     */
    public Set<CLInstallmentProductItem> installmentItemList;

    /**
     * Get list of available installment item
     *
     * @return a set of {@link CLInstallmentProductItem} object
     */
    public Set<CLInstallmentProductItem> getInstallmentItemList() {
        // Stays null until setInstallmentItemList is called.
        return installmentItemList;
    }

    /**
     * Setter of available installment item
     *
     * @param installmentItemList      A set of {@link CLInstallmentProductItem} object
     */
    public void setInstallmentItemList(Set<CLInstallmentProductItem> installmentItemList) {
        this.installmentItemList = installmentItemList;
    }
}
