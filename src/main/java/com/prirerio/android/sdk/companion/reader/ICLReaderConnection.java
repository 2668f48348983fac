/*
 * Callbacks a reader controller makes as the reader's link changes state, when its serial number
 * lookup succeeds or fails, and when no reader is paired.
 */
package com.prirerio.android.sdk.companion.reader;

/**
 * What a reader controller reports back about the reader's link and its serial number.
 */
public interface ICLReaderConnection {
    void onReaderConnecting(CLReaderCompanion readerCompanion);
    void onReaderConnected(CLReaderCompanion readerCompanion);
    void onReaderDisconnected(CLReaderCompanion readerCompanion, boolean isManualClose);
    void onConnectionError(String message);
    void onGetSerialNumberSucceeded(String serialNumber);
    void onGetSerialNumberFailed(String message);
    void onNoReaderPaired(CLReaderCompanion readerCompanion);
}
