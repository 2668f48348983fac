/*
 * Starts activation with the given activation code.
 */
package com.prirerio.android.sdk.activation;

public interface ICLActivationHandler {
    void doActivate(String activationCode);
}
