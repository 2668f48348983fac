/*
 * Contract for starting a help-message send with the given text.
 */
package com.prirerio.android.sdk.help;

public interface ICLHelpPresenter {

    public void doSendMessage(String message);
}
