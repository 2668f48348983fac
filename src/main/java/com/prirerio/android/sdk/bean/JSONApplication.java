/*
 * Carries an application's name, MID, TID and bank code as public fields, with matching accessors
 * and a toString that lists all four.
 */
package com.prirerio.android.sdk.bean;

public class JSONApplication {
    public String applicationName;
    public String MID;
    public String TID;
    public String bankCode;

    /**
     * The parameters come in a different order from the fields: MID and TID first, then
     * applicationName and bankCode.
     */
    public JSONApplication(String MID, String TID, String applicationName, String bankCode) {
        this.MID = MID;
        this.TID = TID;
        this.applicationName = applicationName;
        this.bankCode = bankCode;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * bankCode has no setter, so after construction it changes only when the public field is
     * written directly.
     */
    public String getBankCode() {
        return bankCode;
    }


    @Override
    public String toString() {
        return "JSONApplication{" +
                "applicationName='" + applicationName + '\'' +
                ", MID='" + MID + '\'' +
                ", TID='" + TID + '\'' +
                ", bankCode='" + bankCode + '\'' +
                '}';
    }


}
