/*
 * Holds one public JSONServiceDTO reference and has no behaviour of its own.
 */
package com.prirerio.android.sdk.bean;

public class InterfaceOfModule {


    public JSONServiceDTO serviceDTO;

}
