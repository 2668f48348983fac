/*
 * Starts sending a help message given as plain text.
 */
package com.prirerio.android.sdk.help;

public interface ICLHelpHandler {
    void doSendMessage(String message);
}
