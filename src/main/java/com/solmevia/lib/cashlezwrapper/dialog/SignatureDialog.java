/*
 * Contract for opening, closing and querying a signature capture dialog.
 */
package com.solmevia.lib.cashlezwrapper.dialog;

public interface SignatureDialog {
    void openDialog(final OnCaptureSignatureListener listener);
    void closeDialog();
    boolean isDialogShowing();
}
