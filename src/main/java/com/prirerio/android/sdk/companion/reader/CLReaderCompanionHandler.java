/*
 * Routes reader operations to a controller chosen by device type. The constructor fills a map from
 * CLDeviceTypeEnum to controller, and each method looks up the device type of the companion or
 * caller and forwards the call. When the type is null, most methods do nothing.
 * doInitReaderConnection instead marks the companion disconnected and reports that no reader is
 * paired. doInitReaderConnection is also the only method that stores the connection callback and
 * registers it with a controller before a connection starts.
 */
package com.prirerio.android.sdk.companion.reader;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.companion.hybrid.CLBBReaderHandler;
import com.prirerio.android.sdk.companion.reader.ingenico.CLICMPController;
import com.prirerio.android.sdk.model.CLDeviceTypeEnum;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;

import java.util.HashMap;

public class CLReaderCompanionHandler implements ICLReaderHandler{

    public static final String TAG = "CLReaderCompanionHandler";

    public Context context;

    public ICLReaderConnection readerConnection;

    public CLReaderCompanion companion;

    /**
     * This may be null, because getDefaultAdapter returns null on devices without Bluetooth, and
     * isBtEnabled checks for that.
     */
    public BluetoothAdapter btAdapter;

    /**
     * Only three types are mapped, so a type outside them finds no controller. The two BBPOS
     * entries hold separate CLBBReaderHandler instances built with the same context and flow.
     */
    public HashMap<CLDeviceTypeEnum, ICLReaderController> readerTypes;

    /**
     * The payment flow is handed to every controller and is not kept by the handler itself.
     */
    public CLReaderCompanionHandler(Context context, ICLPaymentFlow paymentFlow) {
        this.context = context;
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        readerTypes = new HashMap<>();
        // Controllers are built once here, so every later call for a given type reaches the same
        // instance.
        readerTypes.put(CLDeviceTypeEnum.INGENICO_ICMP_122, new CLICMPController(context, paymentFlow));
        readerTypes.put(CLDeviceTypeEnum.BBPOS_WISEPAD2, new CLBBReaderHandler(context, paymentFlow));
        readerTypes.put(CLDeviceTypeEnum.BBPOS_WISEPAD2_PLUS, new CLBBReaderHandler(context, paymentFlow));
    }

    @Override
    public void doInitReaderConnection(ICLReaderConnection readerConnection, CLReaderCompanion readerCompanion) {
        this.readerConnection = readerConnection;
        if(readerCompanion.getDeviceTypeEnum() != null) {
            // The callback is registered before startConnection, so the controller already has
            // readerConnection when the connection begins.
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).registerReceiver(readerConnection);
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).startConnection(readerCompanion);
        }else{
            // A missing device type means nothing was paired. The companion is updated first, so
            // onNoReaderPaired receives it already marked disconnected and carrying the localized
            // message.
            readerCompanion.setConnected(false);
            readerCompanion.setMessage(context.getString(R.string.no_reader_paired));
            readerConnection.onNoReaderPaired(readerCompanion);
        }
    }

    @Override
    public void onGetSerialNumber(CLDeviceTypeEnum deviceTypeEnum) {
        if(deviceTypeEnum != null)
            readerTypes.get(deviceTypeEnum).getSerialNumber();
    }

    @Override
    public void doCloseReaderConnection(CLReaderCompanion readerCompanion) {
        if(readerCompanion.getDeviceTypeEnum() != null)
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).closeReaderConnection();

    }

    @Override
    public void onUnRegisterReceiver(CLReaderCompanion readerCompanion) {
        // The controller gets only the companion's Bluetooth address here, not the companion
        // itself.
        if(readerCompanion.getDeviceTypeEnum() != null)
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).unRegisterReceiver(readerCompanion.getBtAddress());
    }

    @Override
    public boolean isBtEnabled() {
        // Short-circuits on a null adapter, so it returns false instead of failing on devices
        // without Bluetooth.
        return btAdapter != null && btAdapter.isEnabled();
    }

    @Override
    public void onCancelTransaction(ICLApplicationState appState, JSONServiceDTO prirerioRequest) {

    }

    @Override
    public void onExitApplication(ICLApplicationState appState) {

    }

    @Override
    public void onStartNonCashTransactionFlow(CLDeviceTypeEnum deviceTypeEnum, CLPayment payment) {
        // As in the other type-keyed methods, a null type skips the call without any callback
        // reporting it.
        if(deviceTypeEnum != null)
            readerTypes.get(deviceTypeEnum).startNonCashTransaction(payment);
    }

    @Override
    public void onProceedTransactionSuccess(CLReaderCompanion readerCompanion, JSONServiceDTO result) {
        if(readerCompanion.getDeviceTypeEnum() != null) {
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).transactionSuccess(result);
        }
    }

    @Override
    public void doProceedTransactionFailed(CLReaderCompanion readerCompanion, JSONServiceDTO result) {
        if(readerCompanion.getDeviceTypeEnum() != null)
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).transactionFailed(result);
    }

    @Override
    public void onProceedTransactionError(CLReaderCompanion readerCompanion, JSONServiceDTO result) {
        if(readerCompanion.getDeviceTypeEnum() != null)
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).proceedTransactionError(result);
    }

    @Override
    public void onDisplaySignatureTransactionResult(CLReaderCompanion readerCompanion) {
        if(readerCompanion.getDeviceTypeEnum() != null)
            readerTypes.get(readerCompanion.getDeviceTypeEnum()).displaySignatureTransactionResult();
    }

    @Override
    public void onCancelCheckingHandler(CLDeviceTypeEnum deviceType) {
        if(deviceType != null)
            readerTypes.get(deviceType).cancelReadingCheckingHandler();
    }

    @Override
    public void doRemoveCard(CLDeviceTypeEnum deviceType) {
        if(deviceType != null)
            readerTypes.get(deviceType).removeCard();
    }
}
