/*
 * Callback pair through which a help-message send reports either its success response or an error.
 */
package com.prirerio.android.sdk.help;

import com.prirerio.android.sdk.CLErrorResponse;

public interface CLHelpCallback {

    public void onSendHelpSuccess(CLHelpResponse response);

    public void onSendHelpError(CLErrorResponse cLErrorResponse);
}
