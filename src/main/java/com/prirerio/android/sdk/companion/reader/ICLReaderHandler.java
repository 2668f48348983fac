/*
 * The reader as the payment flow drives it, with the device type or companion passed on every call
 * so one handler can serve any reader model. CLPaymentPresenter opens the link with itself as
 * listener, starts the card flow, then hands the host's START_PAYMENT answer back through the
 * success, error or failed methods. After that it asks the reader to show the signature result.
 */
package com.prirerio.android.sdk.companion.reader;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;

/**
 * The card reader as the payment flow sees it, whatever its type.
 */
public interface ICLReaderHandler {
    void doInitReaderConnection(ICLReaderConnection readerConnection, CLReaderCompanion readerCompanion);
    void onGetSerialNumber(CLDeviceTypeEnum deviceTypeEnum);
    void doCloseReaderConnection(CLReaderCompanion readerCompanion);
    void onUnRegisterReceiver(CLReaderCompanion readerCompanion);
    boolean isBtEnabled();
    void onCancelTransaction(ICLApplicationState appState, JSONServiceDTO prirerioRequest);
    void onExitApplication(ICLApplicationState appState);
    void onStartNonCashTransactionFlow(CLDeviceTypeEnum deviceTypeEnum, CLPayment payment);
    void onProceedTransactionSuccess(CLReaderCompanion readerCompanion, JSONServiceDTO result);
    /**
     * CLPaymentPresenter passes null here when the payment fails, and the INIT_PAYMENT answer when
     * a debit transfer is cancelled.
     */
    void doProceedTransactionFailed(CLReaderCompanion readerCompanion, JSONServiceDTO result);
    void onProceedTransactionError(CLReaderCompanion readerCompanion, JSONServiceDTO result);
    void onDisplaySignatureTransactionResult(CLReaderCompanion readerCompanion);
    void onCancelCheckingHandler(CLDeviceTypeEnum deviceType);
    void doRemoveCard(CLDeviceTypeEnum deviceType);
}
