package com.prirerio.android.sdk.bean;

/**
 * The Enum ServiceName.
 */
public enum ServiceName {

    /** The Handshake. */
    HANDSHAKE(0),

    /** The Login. */
    LOGIN(1),

    /** The Logout. */
    LOGOUT(2),

    /** The Upload failed transaction. */
    UPLOAD_FAILED_TRANSACTION(3),

    /** The Sales History. */
    SALES_HISTORY(4),

    /** The Sales History Detail. */
    SALES_HISTORY_DETAIL(5),

    /** The Init payment. */
    INIT_PAYMENT(6),

    /** The Pre start payment. */
    PRE_START_PAYMENT(7),

    /** The Start payment. */
    START_PAYMENT(8),

    /** The Start local payment. */
    START_PAYMENT_LOCAL(9),

    /** The Start international payment. */
    START_PAYMENT_INTERNATIONAL(10),

    /** The Start cash payment. */
    START_PAYMENT_CASH(11),

    /** The Confirm signature. */
    CONFIRM_SIGNATURE(12),

    /** The Confirm pin. */
    CONFIRM_PIN(13),

    /** The Send receipt. */
    SEND_RECEIPT(14),

    /** The Reversal. */
    REVERSAL(15),

    /** The Void payment. */
    CONFIRM_VOID(16),

    /** The Credit settlement. */
    CREDIT_SETTLEMENT(17),

    /** The TC advice. */
    TC_ADVICE(18),

    /** The Settlement info. */
    SETTLEMENT_INFO(19),

    /** The Check reader. */
    CHECK_READER(20),

    /** The Activation. */
    ACTIVATION(21),

    /** The Help message. */
    HELP_MESSAGE(22),

    /**
     * Each number equals the constant's position in the list, running from 0 to 38 with no gaps.
     * Insert new constants at the end to keep existing numbers stable.
     */
    VOID_LIST(23),

    REVERSE_LIST(24),

    CHANGE_PASSWORD(25),

    FORGOT_PASSWORD(26),

    DOWNLOAD_LOGO(27),

    BILL_LIST(28),

    BILL_DETAIL(29),

    /**
     * The check-reader request sends name(), such as "CHECK_READER", not this number, so renaming
     * a constant changes what goes over the wire.
     */
    REQUEST_TOKEN(30),

    QUERY_LOGIN_PARAM(31),

    DIMO_CREATE_INVOICE(32),

    DIMO_CHECK_INVOICE(33),

    DIMO_CANCEL_INVOICE(34),

    INSTALLMENT(35),

    AGGREGATOR_LOGIN(36),

    TCASH_QR_PAYMENT(37),

    TCASH_QR_INQUIRY(38);


    /** The Service Number. */
    public final int value;

    /**
     * Instantiates a new service name.
     *
     * @param value the value
     */
    private ServiceName(final int value){
        this.value = value;
    }

    /**
     * Gets the service number.
     *
     * @return the service number
     */
    public int getValue(){
        return value;
    }

    /**
     * Gets the display value.
     *
     * @return the service number as text
     */
    public String getDisplayValue(){
        // Decimal text of the number, e.g. START_PAYMENT gives "8".
        return String.valueOf(value);
    }

}
