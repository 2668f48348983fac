/*
 * Three verification modes: signature, PIN, or no PIN.
 */
package com.prirerio.android.sdk.payment;

public enum CLVerificationMode {
    SIGNATURE,
    PIN,
    NO_PIN
}
