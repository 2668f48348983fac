/*
 * Commands for one card reader. It starts and closes the link, checks it by Bluetooth address,
 * reads the serial number, drives the card through a non-cash transaction and its success,
 * failure, error or cancel outcomes, removes the card and registers or unregisters a listener.
 */
package com.prirerio.android.sdk.companion.reader;

import android.content.Context;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;

/**
 * A card reader's controller: its link, its serial number and its side of a card transaction.
 */
public interface ICLReaderController {
    void startConnection(CLReaderCompanion companion);
    void closeReaderConnection();
    void proceedTransactionError(JSONServiceDTO serviceDTO);
    void transactionSuccess(JSONServiceDTO serviceDTO);
    void transactionFailed(JSONServiceDTO serviceDTO);
    void cancelTransaction(JSONServiceDTO serviceDTO);
    void displaySignatureTransactionResult();
    void cancelReadingCheckingHandler();
    void checkConnectionStatus(String btAddress);
    void getSerialNumber();
    void registerReceiver(ICLReaderConnection readerConnection);
    /**
     * Unlike registerReceiver, unregistering is keyed by the reader's Bluetooth address rather
     * than by the listener.
     */
    void unRegisterReceiver(String btAddress);
    void exitApplication(Context context);
    void startNonCashTransaction(CLPayment payment);
    void removeCard();
}
