package com.prirerio.android.sdk;

import com.prirerio.android.sdk.bean.TransactionType;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represent a minatm transfer payment
 */
public class CLMiniAtmTransferPay extends CLBasePayment {

    /**
     * All Bank Code
     */
    public static final String ALL_BANK_CODES = "xxxx";

    /**
     * Constructor
     */
    public CLMiniAtmTransferPay() {
        // The fixed id "TRANSFER" names this payment kind.
        super(TransactionType.MINIATM_TRANSFER);
        id = "TRANSFER";
    }

    /**
     * The list of sender bank code filter
     */
    public Set<String> banks;

    /**
     * Get the list of sender bank code filter
     *
     * @return the list of sender bank code filter
     */
    public Set<String> getBanks() {
        return banks;
    }

    /**
     * Set the list of sender bank code filter
     *
     * @param banks the list of sender bank code filter
     */
    public void setBanks(Set<String> banks) {
        // The set is stored as given, not copied, so later addBank calls change the caller's set
        // too.
        this.banks = banks;
    }

    /**
     * Add sender bank filter
     *
     * @param bankCode add sender bank code filter
     */
    public void addBank(String bankCode) {
        // Creates the set lazily, so banks stays null until the first addBank or setBanks call.
        if(banks == null)
            banks = new HashSet<>();
        // Adding the same code twice keeps one entry, and a null code is stored as well.
        banks.add(bankCode);
    }

    /**
     * Transfer type enumeration
     */
    public enum CLTransferType {
        /**
         * Manual mode on transfer type
         */
        MANUAL,
        /**
         * Auto mode on transfer type
         */
        AUTO
    }

    /**
     * Transfer type object
     */
    public CLTransferType transferType;

    /**
     * Get transfer type object
     *
     * @return {@link CLTransferType} object
     */
    public CLTransferType getTransferType() {
        // Stays null until setTransferType is called; neither MANUAL nor AUTO is a default.
        return transferType;
    }

    /**
     * Set transfer type
     *
     * @param transferType   {@link CLTransferType} object
     */
    public void setTransferType(CLTransferType transferType) {
        this.transferType = transferType;
    }

    /**
     * String of bank code for transfer preset
     */
    public String transferBankCodePreset;

    /**
     * Get string of bank code for transfer preset
     *
     * @return the bank code for transfer preset
     */
    public String getTransferBankCodePreset() {
        return transferBankCodePreset;
    }

    /**
     * Set the bank code for transfer preset
     *
     * @param transferBankCodePreset the bank code.
     */
    public void setTransferBankCodePreset(String transferBankCodePreset) {
        this.transferBankCodePreset = transferBankCodePreset;
    }

    /**
     * To string method for {@link CLMiniAtmTransferPay} object
     *
     * @return String of {@link CLMiniAtmTransferPay} object
     */
    @Override
    public String toString() {
        // Every field is listed; a null banks, transfer type or preset prints as "null".
        return "MiniAtmTransferPay{" +
                "id='" + id + '\'' +
                ", transactionType=" + transactionType +
                ", banks=" + banks +
                ", transferType=" + transferType +
                ", transferBankCodePreset='" + transferBankCodePreset + '\'' +
                '}';
    }
}
