/*
 * Horizontal alignment choices for one line of printed output.
 */
package com.prirerio.android.sdk.service;

public enum CLPrintAlignEnum {
    LEFT,
    CENTER,
    RIGHT
}
