/*
 * Kinds of printed element, from text styles to codes and a logo.
 */
package com.prirerio.android.sdk.service;

public enum CLPrintEnum {
    NORMAL,
    NORMAL_BIG,
    BOLD,
    TITLE,
    BARCODE,
    QR_CODE,
    SMALL_LOGO
}
