/*
 * A status code that can be read as an int or a string, together with its message and name.
 */
package com.prirerio.android.sdk.bean;

public interface Status {
    int getCode();
    String getCodeInStringFormat();
    String getMessage();
    String getName();
}
