/*
 * Looks up a paired printer at construction and records it in the application state. It then
 * drives that printer through a CLBBReaderHandler: opening and closing the link, and printing
 * payment receipts, free text or a QR bitmap. Every result is forwarded to the ICLPrinterService
 * given at link time, successes as a printer companion and failures as an error response built by
 * onError. doInitPrinterConnection must run first, because every callback dereferences
 * printerService.
 */
package com.prirerio.android.sdk.printing;

import android.content.Context;
import android.graphics.Bitmap;

import com.prirerio.android.sdk.CLApplicationState;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.ICLApplicationState;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.CLConnectionStatus;
import com.prirerio.android.sdk.companion.hybrid.CLBBReaderHandler;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.printer.ICLPrinterConnection;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.prirerio.android.sdk.util.CLDeviceUtil;

import java.util.ArrayList;

/**
 * Prints on the printer paired under one of the printer name prefixes. The Bluetooth device
 * controller links it as a hybrid device, so its link and print results come back through
 * ICLPrinterConnection and go on to the ICLPrinterService.
 */
public class CLPrinterHandler implements ICLPrintingHandler, ICLPrinterConnection {
    public Context context;
    public ICLApplicationState applicationState;
    /**
     * Null until doInitPrinterConnection sets it; every callback below uses it.
     */
    public ICLPrinterService printerService;
    public CLBBReaderHandler printerController;

    /**
     * The printer shares the controller's reader link; what the link says about a reader is not
     * the printer's. A reader's own listener, once there, keeps the link's reader news.
     */
    public final ICLReaderConnection deviceConnection = new ICLReaderConnection() {
        public void onReaderConnecting(CLReaderCompanion companion) { }
        public void onReaderConnected(CLReaderCompanion companion) { }
        public void onReaderDisconnected(CLReaderCompanion companion, boolean isManualClose) { }
        public void onConnectionError(String message) { }
        public void onGetSerialNumberSucceeded(String serialNumber) { }
        public void onGetSerialNumberFailed(String message) { }
        public void onNoReaderPaired(CLReaderCompanion companion) { }
    };

    /**
     * Stores the paired printer (or null when none is paired) in the application state; a name
     * under the first printer prefix is a hybrid reader with a printer.
     */
    public CLPrinterHandler(Context context) {
        this.context = context;
        applicationState = CLApplicationState.getInstance(context);
        String[] prefixes = applicationState.getPropertyHolder().getPrinterNamePrefixes();
        // The result is read as a name at index 0 and a Bluetooth address at index 1; a null
        // result leaves the printer null.
        String[] paired = CLDeviceUtil.pairedCompanion(prefixes);
        CLPrinterCompanion printer = null;
        if (paired != null) {
            printer = new CLPrinterCompanion();
            printer.setCompanionName(paired[0]);
            printer.setBtAddress(paired[1]);
            // The hybrid flag tests the name against the prefix at index 1 of the array. With
            // prefixes {"A","B"}, a paired name "B12" is hybrid and "A12" is not.
            printer.setHybrid(paired[0].startsWith(prefixes[1]));
        }
        // Stored even when null, so a handler built with no paired printer clears any earlier
        // printer from the state.
        applicationState.setPrinterCompanion(printer);
        printerController = new CLBBReaderHandler(context);
    }

    @Override
    public void doInitPrinterConnection(ICLPrinterService printerService) {
        // Assigned before the null check so that the no-printer error below has a service to
        // report to.
        this.printerService = printerService;
        CLPrinterCompanion printer = applicationState.getPrinterCompanion();
        if (printer == null) {
            onError(CLErrorStatus.NO_PRINTER_PAIRED, null);
            return;
        }
        // Registers this handler for printer events before the link starts, so connection results
        // reach it.
        printerController.doRegisterPrinterReceiver(this);
        printerController.doInitPrinterConnection(printer);
        // The controller links through a reader companion copied from the printer and marked
        // hybrid.
        CLReaderCompanion device = new CLReaderCompanion();
        device.setCompanionName(printer.getCompanionName());
        device.setBtAddress(printer.getBtAddress());
        device.setHybrid(true);
        // Connected only when the shared link is up and points to the same address. CONNECTED with
        // the printer's address gives true; CONNECTED with another address gives false.
        device.setConnected(CLBBReaderHandler.connectionStatus == CLConnectionStatus.CONNECTED
                && device.getBtAddress().equals(CLBBReaderHandler.bluetoothAddress));
        if (CLBBReaderHandler.readerConnection == null) {
            printerController.registerReceiver(deviceConnection);
        }
        printerController.startConnection(device);
    }

    /**
     * A printer alone is disconnected; a hybrid reader keeps its link for the reader.
     */
    @Override
    public void doClosePrinterConnection() {
        // With no paired printer there is nothing to close, and no callback fires.
        CLPrinterCompanion printer = applicationState.getPrinterCompanion();
        if (printer == null) {
            return;
        }
        printerController.doClosePrinterConnection();
        if (!printer.isHybrid()) {
            printerController.closeReaderConnection();
        }
    }

    @Override
    public void doPrint(CLPaymentResponse response) {
        // Each print re-registers this handler, so the print results reach this handler's
        // printerService.
        printerController.doRegisterPrinterReceiver(this);
        // Transaction type is checked before verification mode. A CASH or DIMOPAY response gets
        // its own layout even if its mode is SIGNATURE; any other type gets the signed non-cash
        // layout only in SIGNATURE mode.
        if (response.getTransactionType() == TransactionType.CASH) {
            printerController.doPrintCash(response);
        } else if (response.getTransactionType() == TransactionType.DIMOPAY) {
            printerController.doPrintDimo(response);
        } else if (response.getVerificationMode() == CLVerificationMode.SIGNATURE) {
            printerController.doPrintNonCashWithSign(response);
        } else {
            printerController.doPrintNonCash(response);
        }
    }

    @Override
    public void doPrintFreeText(ArrayList<CLPrintObject> items) {
        printerController.doRegisterPrinterReceiver(this);
        printerController.doPrintFreeText(items);
    }

    @Override
    public void doPrintQR(Bitmap bitmap) {
        printerController.doRegisterPrinterReceiver(this);
        printerController.doPrintBarcode(bitmap);
    }

    @Override
    public void onPrinterConnecting(CLPrinterCompanion printerCompanion) {
        // Connecting and connected both go to the service as onPrintingSuccess with the companion.
        printerService.onPrintingSuccess(printerCompanion);
    }

    @Override
    public void onPrinterConnected(CLPrinterCompanion printerCompanion) {
        printerService.onPrintingSuccess(printerCompanion);
    }

    @Override
    public void onPrinterDisconnected(CLPrinterCompanion printerCompanion, boolean isManualClose) {
        // A manual close counts as success; any other disconnect is reported as
        // PRINTER_DISCONNECTED.
        if (isManualClose) {
            printerService.onPrintingSuccess(printerCompanion);
        } else {
            onError(CLErrorStatus.PRINTER_DISCONNECTED, null);
        }
    }

    @Override
    public void onConnectionError(String message) {
        // The controller's message replaces the default message for PRINTER_ERROR.
        onError(CLErrorStatus.PRINTER_ERROR, message);
    }

    @Override
    public void onPrintingFinished() {
        // A fresh companion, not the paired one, carries the finished message with the connected
        // flag set.
        CLPrinterCompanion printed = new CLPrinterCompanion();
        printed.setConnected(true);
        printed.setMessage(context.getString(R.string.printing_finished));
        printerService.onPrintingSuccess(printed);
    }

    @Override
    public void onPrintingFailed() {
        onError(CLErrorStatus.PRINTER_FAILED, null);
    }

    @Override
    public void onPaperEmpty() {
        onError(CLErrorStatus.PAPER_EMPTY, null);
    }

    @Override
    public void onOverHeat() {
        onError(CLErrorStatus.PRINTER_OVERHEAT, null);
    }

    private void onError(CLErrorStatus status, String message) {
        // A null message falls back to the status's default string resource. For example,
        // onPaperEmpty passes null and gets the PAPER_EMPTY default, while onConnectionError
        // passes the controller's text.
        printerService.onPrintingError(new CLErrorResponse(status.getCode(),
                message != null ? message : context.getString(status.getDefaultMessage())));
    }
}
