/*
 * Callback that passes a state-change message to its implementer.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

public interface CLCommonActivityInterface {

    void onStateChanged(final String message);
}
