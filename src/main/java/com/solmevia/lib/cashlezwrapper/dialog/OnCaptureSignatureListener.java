/*
 * Callbacks that receive the Response of a signature capture, split into success and error.
 */
package com.solmevia.lib.cashlezwrapper.dialog;

import com.solmevia.lib.cashlezwrapper.model.Response;

public interface OnCaptureSignatureListener {
    void onCaptureSuccess(final Response response);
    void onCaptureError(final Response response);
}
