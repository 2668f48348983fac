/*
 * Callbacks from SignaturePad for stroke start, finger lift and clearing.
 */
package com.prirerio.android.sdk.signaturepad.views;

public interface OnSignedListener {
    void onStartSigning();
    void onSigned();
    void onClear();
}
