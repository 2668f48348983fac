/*
 * A name and value pair, both strings; only the value has an accessor.
 */
package com.prirerio.android.sdk.bean;

public class JSONParameter {
    public String paramName;
    public String paramValue;

    public String getParamValue() {
        return paramValue;
    }
}
