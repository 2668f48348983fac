package com.prirerio.android.sdk;

/**
 * A product that may be paid in installments.
 */
public class CLInstallmentProductItem {
}
