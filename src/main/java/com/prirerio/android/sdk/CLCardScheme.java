package com.prirerio.android.sdk;

/**
 * This enum represent a card scheme
 */
public enum CLCardScheme {
    /**
     * The first value is the lookup key and can differ from the enum name, e.g. MASTERCARD uses
     * "MASTER", so resolve with getCardSchemeByString rather than valueOf.
     */
    VISA("VISA", "VISA", "prefix 4 (including related/partner brands: Dankort, Electron, etc.)"),
    MASTERCARD("MASTER", "MASTERCARD", "prefix 5/2221-2720 (including related/partner brands: Diner's Club US, Maestro, etc.)"),
    JCB("JCB", "JCB", "prefix 3528-3589"),
    DINERS("DINERS", "Diners Club International", "prefix 300-305, 309, 36, 38-39"),
    AMEX("AMEX", "AMERICAN EXPRESS", "prefix 34, 37"),
    MAESTRO("MAESTRO", "MAESTRO", "prefix 50, 56-69"),
    CUP("CUP", "CHINA UNIONPAY", "prefix 62"),
    PRIVATE("PRIVATE", "PRIVATE LABEL", "Private Label"),
    GPN("GPN", "GPN", "Gerbang Pembayaran Nasional");

    /**
     * Application identity of this card scheme
     */
    public String appIdentifier;

    /**
     * Descriptional name of this card scheme
     */
    public String descriptionalName;

    /**
     * Additional info of this card scheme
     */
    public String additionalInfo;

    /**
     * Constructor
     *
     * @param appIdentifier       Application identity of this card scheme
     * @param descriptionalName   Descriptional name of this card scheme
     * @param additionalInfo      Additional info of this card scheme
     */
    CLCardScheme(String appIdentifier, String descriptionalName, String additionalInfo) {
        this.appIdentifier = appIdentifier;
        this.descriptionalName = descriptionalName;
        this.additionalInfo = additionalInfo;
    }

    /**
     * Getter method for application identity of this card scheme
     *
     * @return String of card identity
     */
    public String getAppIdentifier() {
        return appIdentifier;
    }

    /**
     * Getter method for descriptional name of this card scheme
     *
     * @return String of descriptional name
     */
    public String getDescriptionalName() {
        return descriptionalName;
    }

    /**
     * Getter method for additional info of this card scheme
     *
     * @return String of additional info
     */
    public String getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * Get {@link CLCardScheme} object by given application identity string
     *
     * @param appIdentifier String of application identity of specific {@link CLCardScheme} object
     * @return specific {@link CLCardScheme} object if exist otherwise null
     */
    public static CLCardScheme getCardSchemeByString(String appIdentifier) {
        // Exact, case-sensitive match on appIdentifier, first hit in declaration order; null or
        // unknown input falls through to null.
        for (CLCardScheme cardScheme : CLCardScheme.values())
            if(cardScheme.getAppIdentifier().equals(appIdentifier))
                return cardScheme;
        return null;
    }
}
