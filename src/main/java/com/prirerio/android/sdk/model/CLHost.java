/*
 * Holds a fixed set of card terminal parameters as strings, plus a list of supported card
 * applications, exposed through getters and printed by toString. Every value comes from a final
 * field initializer, so each instance carries identical values and no method here changes them
 * after construction.
 */
package com.prirerio.android.sdk.model;

import com.prirerio.android.sdk.bean.Application;

import java.util.Arrays;

public class CLHost {
    /**
     * Values are strings, so leading zeros such as those in "00000000" are kept; converting a
     * field to a number would drop them.
     */
    public final String terminalType = "21";
    public final String additionalTerminalCapabilities = "600000A001";
    public final String terminalCapabilities = "E040C0";
    public final String consecutiveTransactionCounter9F53 = "52";
    public final String DDOL = "9F3704";
    public final String countryCode = "0458";
    public final String transactionCurrencyCode = "0458";
    public final String transactionCurrencyExponent = "02";
    public final String floorLimit = "00000000";
    public final String forceTRM = "03";
    public final String recommendedCDAProcessing = "03";
    public final String TDOL = "9F3704";
    public final String transactionSequenceCounter = "0001";
    /**
     * transactionTime and transactionDate are constants rather than clock readings, so every call
     * returns the same pair of strings.
     */
    public final String transactionTime = "170505";
    public final String transactionDate = "150511";

    /**
     * Each instance builds its own array of eight Application objects, each made from a label, an
     * identifier string and four further strings, in the order the Application constructor takes
     * them.
     */
    public final Application[] supportedApplicationList = {
            new Application("VISA Debit/Credit (Classic)", "A0000000031010", "008C", "DC4004F800", "0010000000", "DC4000A800"),
            new Application("VISA Electron", "A0000000032010", "008C", "DC4004F800", "0010000000", "DC4000A800"),
            new Application("Visa", "A0000000032020", "008C", "DC4004F800", "0010000000", "DC4000A800"),
            new Application("VISA Plus", "A0000000038010", "008C", "DC4004F800", "0010000000", "DC4000A800"),
            new Application("MasterCard Credit", "A0000000041010", "0002", "FC50A88000", "0000000000", "FC50A80000"),
            new Application("Maestro (Debit)", "A0000000043060", "0002", "FC50A88000", "0000000000", "FC50A80000"),
            new Application("MasterCard PayPass", "A0000000049999", "0002", "FC50A88000", "0000000000", "FC50A80000"),
            new Application("Cirrus", "A0000000046000", "0002", "FC50A88000", "0000000000", "FC50A80000")};

    /**
     * Nothing to set here, since every field already has its value from its initializer.
     */
    public CLHost() {
    }

    /**
     * Returns the field's array itself, so writing to one of its slots changes what later calls on
     * this instance return.
     */
    public Application[] getSupportedApplicationList() {
        return supportedApplicationList;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getConsecutiveTransactionCounter9F53() {
        return consecutiveTransactionCounter9F53;
    }

    public String getDDOL() {
        return DDOL;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public String getTransactionCurrencyExponent() {
        return transactionCurrencyExponent;
    }

    public String getFloorLimit() {
        return floorLimit;
    }

    public String getForceTRM() {
        return forceTRM;
    }

    public String getRecommendedCDAProcessing() {
        return recommendedCDAProcessing;
    }

    public String getTDOL() {
        return TDOL;
    }

    public String getTransactionSequenceCounter() {
        return transactionSequenceCounter;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    /**
     * Arrays.toString renders each Application through its own toString, in brackets separated by
     * commas.
     */
    @Override
    public String toString() {
        return "CLHost{" +
                "terminalType='" + terminalType + '\'' +
                ", additionalTerminalCapabilities='" + additionalTerminalCapabilities + '\'' +
                ", terminalCapabilities='" + terminalCapabilities + '\'' +
                ", consecutiveTransactionCounter9F53='" + consecutiveTransactionCounter9F53 + '\'' +
                ", DDOL='" + DDOL + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", transactionCurrencyCode='" + transactionCurrencyCode + '\'' +
                ", transactionCurrencyExponent='" + transactionCurrencyExponent + '\'' +
                ", floorLimit='" + floorLimit + '\'' +
                ", forceTRM='" + forceTRM + '\'' +
                ", recommendedCDAProcessing='" + recommendedCDAProcessing + '\'' +
                ", TDOL='" + TDOL + '\'' +
                ", transactionSequenceCounter='" + transactionSequenceCounter + '\'' +
                ", transactionTime='" + transactionTime + '\'' +
                ", transactionDate='" + transactionDate + '\'' +
                ", supportedApplicationList=" + Arrays.toString(supportedApplicationList) +
                '}';
    }
}
