/*
 * Payment method types, each carrying a text value that two lookups match case-insensitively to
 * turn text back into a constant.
 */
package com.prirerio.android.sdk.bean;

/**
 * Describes the enum for transaction type.
 *
 */
public enum TransactionType {


    CASH("CASH"),
    CREDIT("CREDIT"),
    DEBIT("DEBIT"),
    PRIRERIO_LINK("PRIRERIO_LINK"),
    ECOMM("ECOMM"),
    TCASH_QR("TCASH_QR"),
    /**
     * Its value is "PAY BY QR", not its name, so a lookup with "DIMOPAY" finds nothing; PRE_AUTH
     * likewise matches only "PRE-AUTH".
     */
    DIMOPAY("PAY BY QR"),
    QR("QR"),
    MINIATM_TRANSFER("MINIATM_TRANSFER"),
    INSTALLMENT("INSTALLMENT"),
    RECURRING("RECURRING"),
    PRE_AUTH("PRE-AUTH"),
    OFFLINE("OFFLINE");

    public final String value;

    TransactionType(String value) {
        this.value = value;
    }


    public String getValue() {
        return value;
    }

    public static TransactionType getTransactionType(String type) {

        TransactionType transactionType = null;

        // Scans every constant against its value. A null type matches nothing because
        // equalsIgnoreCase(null) is false, so both no match and null give null; for example,
        // "credit" gives CREDIT.
        for(TransactionType candidate:TransactionType.values()){
            if( candidate.getValue().equalsIgnoreCase(type) ){
                transactionType = candidate;
                break;
            }
        }
        return transactionType;
    }

    /**
     * Recognises only CASH, CREDIT, DEBIT, PRIRERIO_LINK, ECOMM, PAY BY QR, MINIATM_TRANSFER and
     * INSTALLMENT, and returns null for any other value such as "QR" or "OFFLINE". A null argument
     * throws NullPointerException.
     */
    public static TransactionType getTransactionTypeByString(String type){

        // Branch order does not matter because the values are distinct; each comparison ignores
        // case, so "debit" gives DEBIT.
        if(type.equalsIgnoreCase(TransactionType.CASH.getValue())){
            return CASH;
        }else if(type.equalsIgnoreCase(TransactionType.CREDIT.getValue())){
            return CREDIT;
        }else if(type.equalsIgnoreCase(TransactionType.DEBIT.getValue())){
            return DEBIT;
        }else if(type.equalsIgnoreCase(TransactionType.PRIRERIO_LINK.getValue())){
            return PRIRERIO_LINK;
        }else if(type.equalsIgnoreCase(TransactionType.ECOMM.getValue())){
            return ECOMM;
        }else if(type.equalsIgnoreCase(TransactionType.DIMOPAY.getValue())){
            return TransactionType.DIMOPAY;
        }else if(type.equalsIgnoreCase(TransactionType.MINIATM_TRANSFER.getValue())){
            return TransactionType.MINIATM_TRANSFER;
        }else if(type.equalsIgnoreCase(TransactionType.INSTALLMENT.getValue())){
            return TransactionType.INSTALLMENT;
        }else{
            return null;
        }

    }


    /**
     * Wraps the value, so CASH prints as TransactionType{value='CASH'}; use getValue() or name()
     * where the bare text is needed.
     */
    @Override
    public String toString() {
        return "TransactionType{" +
                "value='" + value + '\'' +
                '}';
    }
}
