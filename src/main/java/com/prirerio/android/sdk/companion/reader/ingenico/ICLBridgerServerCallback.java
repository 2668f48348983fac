/*
 * Events CLBridgeServer raises about its loopback socket's readiness, incoming data, write outcome
 * and closure.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

public interface ICLBridgerServerCallback {

    void onClientIsReady();

    void onClientReceive(String respond);

    void onWriteError();

    void onClientReadyTobeClosed();

    void onBridgeServerClosed();
}
