/*
 * Drives a BBPOS card reader that may also hold a built-in printer. It turns the SDK's reader and
 * printer controller calls into BBDeviceController commands, and it turns the device's
 * asynchronous callbacks back into ICLReaderConnection, ICLPrinterConnection and ICLPaymentFlow
 * events. A payment runs as a chain: startNonCashTransaction clones the payment, checkCard writes
 * a terminal setting, and the setting result starts EMV. The card-read callbacks then build a
 * pipe-delimited reader response for the payment flow, and transactionSuccess, transactionFailed
 * or proceedTransactionError send the host outcome back to the card. Nearly all state is static
 * (controller, listener, connections, payment, card type, receipt queue), so every handler
 * instance shares one device session.
 */
package com.prirerio.android.sdk.companion.hybrid;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.prirerio.android.sdk.CLCardProcessingMode;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLPropertiesHolder;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.CLConnectionStatus;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.companion.printer.CLReceiptUtility;
import com.prirerio.android.sdk.companion.printer.ICLPrinterConnection;
import com.prirerio.android.sdk.companion.printer.ICLPrinterController;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.companion.reader.ICLReaderController;
import com.prirerio.android.sdk.model.CLPrintObject;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;
import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.CLStringUtil;
import com.prirerio.android.sdk.util.encryption.CLHexUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Serves both the reader and the printer role for one Bluetooth device; the isHybrid flag decides
 * whether connect, disconnect and error events are mirrored to the printer connection as well as
 * the reader connection.
 */
public class CLBBReaderHandler implements ICLPrinterController, ICLReaderController {
    public static final String TAG = CLBBReaderHandler.class.getSimpleName();
    /**
     * Pages waiting to be printed. The device fetches entries by index through onRequestPrintData
     * after startPrint, so the list must stay unchanged during a job until onPrintDataEnd or
     * onPrintDataCancelled clears it.
     */
    public static ArrayList<byte[]> receipts = new ArrayList<byte[]>();
    public Context context;
    public static ICLPrinterConnection printerConnection;
    public static ICLReaderConnection readerConnection;
    public static CLReaderCompanion readerCompanion;
    public JSONServiceDTO serviceDTO;
    /**
     * Clone of the payment in progress, replaced by each startNonCashTransaction; the listener
     * reads its amount, transaction type and verification mode, and writes the security type and
     * possibly the verification mode back into it.
     */
    public static CLPayment clPayment;
    /**
     * Becomes true when a printer receiver is registered or when the device serial number starts
     * with the printer prefix; while true, reader connect and disconnect events also produce
     * printer companion events.
     */
    public static boolean isHybrid = false;
    /**
     * True once EMV has been started from a successful terminal-setting update, false after a
     * swipe has been read.
     */
    public static boolean isDipCard;
    /**
     * Only START_CARD_REQUEST is assigned in this class, at the start of every transaction; a
     * decline tests it before checking tag95.
     */
    public static BBPOS_FLOW_ENUM flowEnum;
    /**
     * Created once, together with bbDeviceController. As an inner class it stays bound to the
     * handler instance that created it, so all callbacks use that instance's context, btAdapter
     * and tag95.
     */
    public static CLBBDeviceListener listener;
    public static String bluetoothAddress; // Bluetooth address of BBPOS device, can be get from CLReaderCompanion
    /**
     * Kind of the last card read: MSR after a swipe, USE_ICC_CARD once the device asks to go
     * online. It is not reset when a transaction starts, so it carries over until the next card
     * read, and the host-result methods branch on it.
     */
    public static BBDeviceController.CheckCardResult cardType;
    /**
     * SWIPE for mini-ATM transfers, otherwise swipe, insert or tap; recomputed before startEmv and
     * passed to it.
     */
    public static BBDeviceController.CheckCardMode checkCardMode;
    public static ICLPaymentFlow transactionFlow;
    /**
     * Set when the link is closed on purpose; onBTDisconnected passes it to the receivers and
     * skips rescanning while it is true. Nothing in this class sets it back to false.
     */
    public static boolean isManualClose;
    /**
     * Tracks whether a Bluetooth scan started here is running, so stopBTScan is called only while
     * one is active.
     */
    public static boolean isStartScan = false;
    /**
     * Process-wide controller, created only by the first constructor call and reused by every
     * later instance.
     */
    public static @SuppressLint("StaticFieldLeak") BBDeviceController bbDeviceController;
    public BluetoothAdapter btAdapter;
    /**
     * Raw tag 95 value taken from the last batch data and read by handleWrongVerificationMode
     * after a decline; it lives on the instance the listener is bound to.
     */
    public String tag95;

    public int checkReaderOnInterval = 1000*12;

    public Handler mHandler;
    /**
     * Starts classic Bluetooth device discovery on this instance's adapter each time it runs.
     */
    public Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            btAdapter.startDiscovery();
        }
    };

    /**
     * Shared link state. CONNECTING stops initBBDevice from issuing a second connectBT, CONNECTED
     * is set on success, and DISCONNECTED is set after a disconnect or after an error during
     * connecting.
     */
    public static CLConnectionStatus connectionStatus = CLConnectionStatus.DISCONNECTED;

    /**
     * Transaction stages; in this class only START_CARD_REQUEST is assigned and tested.
     */
    private enum BBPOS_FLOW_ENUM {
        START_CARD_REQUEST,
        INIT_PAYMENT_SUCCESS,
        INIT_PAYMENT_ERROR,
        PAYMENT_ERROR,
        READER_ERROR,
        READER_TIMEOUT,
        PAYMENT_CANCELLED,
        PROCESSING_ERROR,
        INVALID_CARD,
        CARD_EXPIRED,
        PAYMENT_DECLINED,
        IPEK_NULL,
        CONFIRM_PAYMENT_SUCCESS,
        START_PAYMENT_SUCCESS,
        CONFIRM_PAYMENT_REQUEST,
        START_PAYMENT_ERROR,
        CONFIRM_PAYMENT_ERROR,
    }

    /**
     * transactionFlow is static, so the newest constructor call decides where every transaction
     * event goes, including events raised by a listener bound to an earlier instance.
     */
    public CLBBReaderHandler(Context context, ICLPaymentFlow transactionFlow) {
        this(context);
        this.transactionFlow = transactionFlow;
    }

    /**
     * Each instance gets its own Handler, adapter and context, but only the first construction
     * creates the device controller and listener; later instances reuse them. new Handler() needs
     * a Looper on the calling thread, so construction must happen on such a thread, for example
     * the main thread.
     */
    public CLBBReaderHandler(Context context) {
        mHandler = new Handler();
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        this.context = context;
        if (bbDeviceController == null) {
            listener = new CLBBDeviceListener();
            bbDeviceController = BBDeviceController.getInstance(context, listener);
            // Debug logging off and audio-jack detection on are applied once, when the controller
            // is created, and not again for later instances.
            BBDeviceController.setDebugLogEnabled(false);
            bbDeviceController.setDetectAudioDevicePlugged(true);
        }
    }

    @Override
    public void doRegisterPrinterReceiver(ICLPrinterConnection printerConnection) {
        CLBBReaderHandler.printerConnection = printerConnection;
        isHybrid = true;
    }

    @Override
    public void doInitPrinterConnection(CLPrinterCompanion companion) {
        // No implementation, since BBPOS printer is hybrid
    }

    @Override
    public void doClosePrinterConnection() {
        if (!readerCompanion.isHybrid()) {
            isManualClose = true;
        }
    }

    @Override
    public void doPrintCash(CLPaymentResponse response) {
        printCashTransaction(response);
    }

    @Override
    public void doPrintNonCash(CLPaymentResponse response) {
        // A response whose status equals the VOIDED code gets the void layout; any other status,
        // including pending ones, gets the sale layout.
        boolean isVoid = (response.getTransactionStatus() == ApprovalStatus.VOIDED.getCode());

        if (isVoid) {
            printVoidNonCashTransaction(response);
        } else {
            printNonCashTransaction(response);
        }
    }

    @Override
    public void doPrintNonCashWithSign(CLPaymentResponse response) {
        boolean isVoid = (response.getTransactionStatus() == ApprovalStatus.VOIDED.getCode());

        if (isVoid) {
            printVoidNonCashTransactionWithSign(response);
        } else {
            printNonCashTransactionWithSign(response);
        }
    }

    @Override
    public void doPrintDimo(CLPaymentResponse response) {
        printDimoTransaction(response);
    }

    @Override
    public void doPrintFreeText(ArrayList<CLPrintObject> items) {
        receipts = new ArrayList<byte[]>();
        byte[] data = CLReceiptUtility.genReceiptFreeText(items);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    @Override
    public void doPrintBarcode(Bitmap bitmap) {
        receipts = new ArrayList<byte[]>();
        byte[] data = CLReceiptUtility.generateBarcode(bitmap);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    /**
     * Appends to the shared queue instead of replacing it. After a finished or cancelled job the
     * queue has been emptied, so the count passed to startPrint is normally 1 and the device asks
     * for index 0.
     */
    public final void printCashTransaction(CLPaymentResponse response) {
        byte[] data = CLReceiptUtility.genReceiptCash(response);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    /**
     * Passes the bank's print setting and false for the sale layout; the void variant below passes
     * true. getBankSetting() must be non-null in the response.
     */
    public final void printNonCashTransaction(CLPaymentResponse response) {
        byte[] data = CLReceiptUtility.genReceiptNonCashMandiri(context,
                response.getBankSetting().getbLForPrint(), response, false);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    /**
     * DIMO receipt with false for the non-void flag, queued and printed like the other receipt
     * methods.
     */
    public final void printDimoTransaction(CLPaymentResponse response) {
        byte[] data = CLReceiptUtility.genReceiptDimo(response, false);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    public final void printVoidNonCashTransaction(CLPaymentResponse response) {
        byte[] data = CLReceiptUtility.genReceiptNonCashMandiri(context,
                response.getBankSetting().getbLForPrint(), response, true);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    /**
     * Signature layout for a sale; the flag passed is false here and true in the void variant.
     */
    public final void printNonCashTransactionWithSign(CLPaymentResponse response) {
        byte[] data = CLReceiptUtility.genReceiptNonCashWithSignMandiri(context,
                response.getBankSetting().getbLForPrint(), response, false);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    public final void printVoidNonCashTransactionWithSign(CLPaymentResponse response) {
        byte[] data = CLReceiptUtility.genReceiptNonCashWithSignMandiri(context,
                response.getBankSetting().getbLForPrint(), response, true);

        if (data != null) {
            receipts.add(data);
            bbDeviceController.startPrint(receipts.size(), 0);
        } else {
            printerConnection.onPrintingFailed();
        }
    }

    @Override
    public void doUnregisterPrinterReceiver() {

    }

    @Override
    public void startConnection(CLReaderCompanion companion) {
        initBBDevice(companion);
    }

    /**
     * Records the companion and its address, then takes one of three paths. An already connected
     * companion is reported at once, a running attempt is left alone, and otherwise the state
     * moves to CONNECTING and connectBT is started. Success then arrives through onBTConnected and
     * failure through onError.
     */
    public final void initBBDevice(CLReaderCompanion companion) {
        bluetoothAddress = companion.getBtAddress();
        CLBBReaderHandler.readerCompanion = companion;

        if (companion.isConnected()) {
            connectionStatus = CLConnectionStatus.CONNECTED;
            companion.setConnected(true);
            companion.setMessage(context.getString(R.string.reader_connected));
            readerConnection.onReaderConnected(companion);
            // The printer is announced here only if isHybrid was already set by a printer
            // registration or by an earlier serial-number match.
            if (isHybrid) {
                CLPrinterCompanion bbPrinterCompanion = new CLPrinterCompanion();
                bbPrinterCompanion.setConnected(true);
                bbPrinterCompanion.setMessage(context.getString(R.string.printer_connected));
                printerConnection.onPrinterConnected(bbPrinterCompanion);
            }
        } else if (connectionStatus.getValue() == CLConnectionStatus.CONNECTING.getValue()) {
            // a connection attempt is already running
        } else {
            // Always true in this branch, because the first branch has already handled a connected
            // companion.
            if (!companion.isConnected()) {
                connectionStatus = CLConnectionStatus.CONNECTING;
                companion.setConnected(false);
                companion.setMessage(context.getString(R.string.reader_connecting));
                readerConnection.onReaderConnecting(companion);
                if (companion.isHybrid()) {
                    CLPrinterCompanion bbPrinterCompanion = new CLPrinterCompanion();
                    bbPrinterCompanion.setConnected(false);
                    bbPrinterCompanion.setMessage(context.getString(R.string.printer_connecting));
                    printerConnection.onPrinterConnecting(bbPrinterCompanion);
                }
                // getRemoteDevice builds the device object from the stored address; the outcome of
                // the connection comes back asynchronously through the listener.
                bbDeviceController.connectBT(btAdapter.getRemoteDevice(companion.getBtAddress()));
            }
        }
    }

    @Override
    public void closeReaderConnection() {
        isManualClose = true;
        bbDeviceController.disconnectBT();
    }

    @Override
    public void proceedTransactionError(final JSONServiceDTO serviceDTO) {
        CLLoggingHelper.verbose(TAG);
        if (cardType == BBDeviceController.CheckCardResult.MSR || serviceDTO == null) {
            bbDeviceController.sendOnlineProcessResult("8A023035");
            return;
        }

        if (cardType == BBDeviceController.CheckCardResult.USE_ICC_CARD) {
            if (serviceDTO.getError() != null) {
                String fld_55 = "";
                if (serviceDTO.getError().getHostResponseCode() != null) {
                    fld_55 =
                            CLHexUtil.asciiToHex(serviceDTO.getError().getHostResponseCode());
                } else {
                    fld_55 =
                            CLHexUtil.asciiToHex(String.valueOf(serviceDTO.getError().getCode()));
                }

                // Two hex characters per byte, so the length is half the string length; an
                // 8-character hex value gives 4, which is written in decimal directly after the
                // fixed tag prefix.
                String length = String.valueOf(fld_55.length() / 2);
                bbDeviceController.sendOnlineProcessResult("8A023035" + "DF83400" + length + fld_55);
            }

        }
    }

    @Override
    public void transactionSuccess(JSONServiceDTO serviceDTO) {
        this.serviceDTO = serviceDTO;

        // The payment's own mode wins; the server's mode fills it only when none was set, as
        // happens when a swipe was read with a null mode and went through PIN entry.
        if (clPayment.getVerificationMode() == null && serviceDTO.getVerificationMode() != null) {
            clPayment.setVerificationMode(serviceDTO.getVerificationMode());
        }

        if (clPayment.getVerificationMode() == CLVerificationMode.PIN) {
            onPendingTcAdvice(serviceDTO);
        } else if (clPayment.getVerificationMode() == CLVerificationMode.SIGNATURE) {
            transactionFlow.onConfirmPayment();
        } else if (clPayment.getVerificationMode() == CLVerificationMode.NO_PIN) {
            // Only PENDING_TC_ADVICE and PENDING_SIGNATURE move the flow forward; any other
            // status, or a code with no matching ApprovalStatus, is only logged and nothing is
            // sent to the device.
            ApprovalStatus status =
                    ApprovalStatus.getApprovalCode(serviceDTO.getTransactionDetail().getTransactionStatus());
            if (status != null) {
                if (status == ApprovalStatus.PENDING_TC_ADVICE) {
                    onPendingTcAdvice(serviceDTO);
                } else if (status == ApprovalStatus.PENDING_SIGNATURE) {
                    transactionFlow.onConfirmPayment();
                } else {
                    CLLoggingHelper.verbose(TAG, "Unhandled approval code: " + status.getMessage());
                }
            } else {
                CLLoggingHelper.verbose(TAG, "Unhandled approval code: NULL");
            }
        }
    }

    @Override
    public void displaySignatureTransactionResult() {
        sendOnlineProcessResult(serviceDTO);
    }

    /**
     * For a swiped card the flow is told of success right here. For a chip card success comes
     * later, when the device returns APPROVED to onReturnTransactionResult and the flow receives
     * onTcAdvice.
     */
    public final void onPendingTcAdvice(JSONServiceDTO serviceDTO) {
        sendOnlineProcessResult(serviceDTO);

        if (cardType == BBDeviceController.CheckCardResult.MSR) {
            transactionFlow.onTransactionSuccess();
        }
    }

    /**
     * Builds the result from a fixed prefix followed by the hex form of the approval code. When
     * the server returned a non-empty response container, the container goes first and the
     * approval part follows it; otherwise the approval part is sent alone.
     */
    public final void sendOnlineProcessResult(JSONServiceDTO serviceDTO) {
        String fld_55 = String.format("8A023030DF834006%s",
                CLHexUtil.asciiToHex(serviceDTO.getTransactionDetail().getApprovalCode()));

        if (!CLStringUtil.isNullOrEmpty(serviceDTO.getResponseContainer())) {
            String script = String.format("%s%s", serviceDTO.getResponseContainer(), fld_55);

            bbDeviceController.sendOnlineProcessResult(script);
        } else {
            bbDeviceController.sendOnlineProcessResult(fld_55);
        }
    }

    @Override
    public void transactionFailed(JSONServiceDTO serviceDTO) {
        if (cardType == BBDeviceController.CheckCardResult.USE_ICC_CARD) {
            bbDeviceController.sendOnlineProcessResult(null);
        }
    }

    @Override
    public void cancelReadingCheckingHandler() {

    }

    @Override
    public void checkConnectionStatus(String btAddress) {

    }

    @Override
    public void getSerialNumber() {
        bbDeviceController.getDeviceInfo();
    }

    @Override
    public void registerReceiver(ICLReaderConnection readerConnection) {
        CLBBReaderHandler.readerConnection = readerConnection;
    }

    @Override
    public void unRegisterReceiver(String btAddress) {

    }

    @Override
    public void exitApplication(Context context) {
        if (bbDeviceController.isAudioDevicePlugged()) {
            bbDeviceController.disconnectBT();
        }
    }

    @Override
    public void startNonCashTransaction(CLPayment clPayment) {
        flowEnum = BBPOS_FLOW_ENUM.START_CARD_REQUEST;

        try {
            this.clPayment = (CLPayment) clPayment.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        checkCard();
    }

    @Override
    public void cancelTransaction(JSONServiceDTO serviceDTO) {

    }

    @Override
    public void removeCard() {

    }

    /**
     * Does not read the card itself. It writes a terminal setting chosen by verification mode, and
     * onReturnUpdateTerminalSettingResult starts EMV once the device reports SUCCESS; any other
     * status is only logged, so the transaction goes no further.
     */
    public final void checkCard() {
        if (clPayment.getTransactionType() == TransactionType.MINIATM_TRANSFER) {
            checkCardMode = BBDeviceController.CheckCardMode.SWIPE;
        } else {
            checkCardMode = BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
        }

        // The three settings differ only in their last byte, chosen for PIN, for SIGNATURE or
        // NO_PIN, and for any other mode including null.
        CLVerificationMode verificationMode = clPayment.getVerificationMode();

        // the EMV flow is started once the terminal setting update returns
        if (verificationMode == CLVerificationMode.PIN) {
            String emvAppCfg = "DF84000102";
            bbDeviceController.updateTerminalSetting(emvAppCfg);

        } else if (verificationMode == CLVerificationMode.SIGNATURE || verificationMode == CLVerificationMode.NO_PIN) {
            String emvAppCfg = "DF84000101";
            bbDeviceController.updateTerminalSetting(emvAppCfg);
        } else {
            String emvAppCfg = "DF84000100";
            bbDeviceController.updateTerminalSetting(emvAppCfg);
        }
    }

    /**
     * Called from onRequestSetAmount and only forwards to promptForAmount.
     */
    public final void onPromptForAmount() {
        promptForAmount();
    }

    /**
     * Sends the payment amount with cashback "0", currency code "360", the GOODS type and the
     * display characters R, P and a dot. A false return from setAmount ends the transaction with
     * the terminated message.
     */
    public final void promptForAmount() {
        BBDeviceController.CurrencyCharacter[] currencyCharacters =
                new BBDeviceController.CurrencyCharacter[] { BBDeviceController.CurrencyCharacter.R,
                        BBDeviceController.CurrencyCharacter.P, BBDeviceController.CurrencyCharacter.DOT };

        if (bbDeviceController.setAmount(clPayment.getAmount(), "0", "360",
                BBDeviceController.TransactionType.GOODS, currencyCharacters)) {
            CLLoggingHelper.verbose(TAG, "Amount set successfully.");
        } else {
            transactionFlow.onTransactionErrorByInteraction(context.getString(R.string.transaction_terminated));
        }
    }

    /**
     * Starts PIN entry on the device for a swiped card; the result comes back in
     * onReturnPinEntryResult, which appends the PIN data to the stored reader response and
     * continues the payment.
     */
    public final void doInputPinRequest() {
        CLLoggingHelper.verbose(TAG, "inputPinRequest");

        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("pinEntryTimeout", "120");
        // A new random value is generated for every PIN entry request, 16 hex characters long.
        map.put("randomNumber", generateRandomNumberHex());

        bbDeviceController.startPinEntry(map);
    }

    /**
     * Eight secure random bytes become 16 uppercase hex characters. Masking with 0xFF keeps
     * negative bytes at two digits: byte -1 becomes 255 and prints as FF rather than a
     * sign-extended value.
     */
    private static String generateRandomNumberHex() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Receives every device callback. Card and PIN callbacks build readerResponse step by step and
     * hand it to initPaymentBBPOS. Connection callbacks update the static status and the
     * companions, and print callbacks serve and clear the receipt queue.
     */
    class CLBBDeviceListener implements BBDeviceController.BBDeviceControllerListener {
        private static final String TAG = "CLBBDeviceListener";

        /**
         * Decoded TLV fields of the latest online request; cleared at the start of each one so
         * fields from an earlier card do not leak in.
         */
        public HashMap<String, String> cardDataMap = new HashMap<>();
        public String cardHolderName;
        /**
         * Pipe-delimited data for the payment flow. After a swipe it holds ksn|encTrack2, extended
         * with ksn, epb and the hex cardholder name after PIN entry. For a chip card it holds the
         * online message fields.
         */
        public String readerResponse;

        public CLBBDeviceListener() {

        }

        @Override
        public void onReturnReversalData(final String tlv) {
            CLLoggingHelper.verbose(TAG, getString(R.string.reversal_data) + tlv);
        }

        @Override
        public void onError(final BBDeviceController.Error errorState, final String errorMessage) {
            String errorMsg = "";
            if (errorState == BBDeviceController.Error.CMD_NOT_AVAILABLE) {
                errorMsg = getString(R.string.command_not_available);
            } else if (errorState == BBDeviceController.Error.TIMEOUT) {
                errorMsg = getString(R.string.device_no_response);
            } else if (errorState == BBDeviceController.Error.UNKNOWN) {
                errorMsg = getString(R.string.unknown_error);
            } else if (errorState == BBDeviceController.Error.DEVICE_BUSY) {
                errorMsg = getString(R.string.device_busy);
            } else if (errorState == BBDeviceController.Error.INPUT_OUT_OF_RANGE) {
                errorMsg = getString(R.string.out_of_range);
            } else if (errorState == BBDeviceController.Error.INPUT_INVALID_FORMAT) {
                errorMsg = getString(R.string.invalid_format);
            } else if (errorState == BBDeviceController.Error.INPUT_INVALID) {
                errorMsg = getString(R.string.input_invalid);
            } else if (errorState == BBDeviceController.Error.CASHBACK_NOT_SUPPORTED) {
                errorMsg = getString(R.string.cashback_not_supported);
            } else if (errorState == BBDeviceController.Error.CRC_ERROR) {
                errorMsg = getString(R.string.crc_error);
            } else if (errorState == BBDeviceController.Error.COMM_ERROR) {
                errorMsg = getString(R.string.comm_error);
            } else if (errorState == BBDeviceController.Error.FAIL_TO_START_BT) {
                errorMsg = getString(R.string.fail_to_start_bluetooth);
            } else if (errorState == BBDeviceController.Error.FAIL_TO_START_AUDIO) {
                errorMsg = getString(R.string.fail_to_start_audio);
            } else if (errorState == BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE) {
                errorMsg = getString(R.string.invalid_function);
            } else if (errorState == BBDeviceController.Error.COMM_LINK_UNINITIALIZED) {
                errorMsg = getString(R.string.comm_link_uninitialized);
            } else if (errorState == BBDeviceController.Error.BTV4_NOT_SUPPORTED) {
                errorMsg = getString(R.string.bluetooth_4_not_supported);
            } else if (errorState == BBDeviceController.Error.CHANNEL_BUFFER_FULL) {
                errorMsg = getString(R.string.channel_buffer_full);
            } else if (errorState == BBDeviceController.Error.BLUETOOTH_PERMISSION_DENIED) {
                errorMsg = getString(R.string.bluetooth_permission_denied);
            } else if (errorState == BBDeviceController.Error.VOLUME_WARNING_NOT_ACCEPTED) {
                errorMsg = getString(R.string.volume_warning_not_accepted);
            } else if (errorState == BBDeviceController.Error.FAIL_TO_START_SERIAL) {
                errorMsg = getString(R.string.fail_to_start_serial);
            } else if (errorState == BBDeviceController.Error.USB_DEVICE_NOT_FOUND) {
                errorMsg = getString(R.string.usb_device_not_found);
            } else if (errorState == BBDeviceController.Error.USB_DEVICE_PERMISSION_DENIED) {
                errorMsg = getString(R.string.usb_device_permission_denied);
            } else if (errorState == BBDeviceController.Error.USB_NOT_SUPPORTED) {
                errorMsg = getString(R.string.usb_not_supported);
            }

            CLLoggingHelper.verbose(TAG, errorMsg);

            // a connection attempt that fails leaves the link down, so that it can be tried again
            if (connectionStatus == CLConnectionStatus.CONNECTING) {
                connectionStatus = CLConnectionStatus.DISCONNECTED;
            }

            // Reported for every error, whether or not a connection attempt was running, so
            // transaction-time device errors also arrive as reader connection errors.
            readerConnection.onConnectionError(errorMsg);

            if (readerCompanion.isHybrid()) {
                printerConnection.onConnectionError(errorMsg);
            }
        }

        @Override
        public void onDeviceHere(final boolean isDeviceReady) {
            CLLoggingHelper.verbose(TAG, "onDeviceHere: " + isDeviceReady);
        }

        @Override
        public void onAudioDevicePlugged() {
            CLLoggingHelper.verbose(TAG, "Device plugged");
        }

        @Override
        public void onAudioDeviceUnplugged() {
            CLLoggingHelper.verbose(TAG, "Device Unplugged");
        }

        @Override
        public void onBTScanTimeout() {
            CLLoggingHelper.verbose(TAG);
            String[] nameArray = new String[1];
            nameArray[0] = readerCompanion.getCompanionName();

            bbDeviceController.startBTScan(nameArray, 60);
            isStartScan = true;
        }

        @Override
        public void onBTScanStopped() {
            CLLoggingHelper.verbose(TAG);
            isStartScan = false;
        }

        @Override
        public void onBTReturnScanResults(final List<BluetoothDevice> devices) {
            CLLoggingHelper.verbose(TAG, "onReturnScanResults");
            if (devices.size() > 0) {
                if (devices.get(0).getAddress().equals(readerCompanion.getBtAddress())) {
                    if (isStartScan) {
                        // The scan is stopped before connecting, but only if this class started
                        // it.
                        bbDeviceController.stopBTScan();
                    }

                    bbDeviceController.connectBT(btAdapter.getRemoteDevice(devices.get(0).getAddress()));
                }
            }
        }

        @Override
        public void onBTConnected(final BluetoothDevice bluetoothDevice) {
            connectionStatus = CLConnectionStatus.CONNECTED;
            readerCompanion.setConnected(true);
            readerCompanion.setMessage(context.getString(R.string.reader_connected));
            readerConnection.onReaderConnected(readerCompanion);

            if (isHybrid) {
                CLPrinterCompanion bbPrinterCompanion = new CLPrinterCompanion();
                bbPrinterCompanion.setConnected(true);
                bbPrinterCompanion.setMessage(context.getString(R.string.printer_connected));
                printerConnection.onPrinterConnected(bbPrinterCompanion);
            }

            // The companion's serial number must be non-null here, because equals is called on it;
            // an empty string triggers the device-info request.
            if (readerCompanion.getSerialNumber().equals("")) {
                getSerialNumber();
            }

            if (isStartScan) {
                bbDeviceController.stopBTScan();
                isStartScan = false;
            }
        }

        @Override
        public void onBTDisconnected() {
            connectionStatus = CLConnectionStatus.DISCONNECTED;
            CLLoggingHelper.verbose(TAG, "Disconnected");

            if (readerConnection == null) return;

            readerCompanion.setConnected(false);
            readerCompanion.setMessage(context.getString(R.string.reader_disconnected));
            readerConnection.onReaderDisconnected(readerCompanion, isManualClose);

            if (isHybrid) {
                CLPrinterCompanion bbPrinterCompanion = new CLPrinterCompanion();
                bbPrinterCompanion.setConnected(false);
                bbPrinterCompanion.setMessage(context.getString(R.string.printer_disconnected));
                printerConnection.onPrinterDisconnected(bbPrinterCompanion, isManualClose);
            }

            // unless closed on purpose, scan for the reader again
            if (!isManualClose) {
                String[] nameArray = new String[1];
                nameArray[0] = readerCompanion.getCompanionName();

                // Same name-based scan as onBTScanTimeout; a matching result reconnects through
                // onBTReturnScanResults.
                bbDeviceController.startBTScan(nameArray, 60);
                isStartScan = true;
            }
        }

        @Override
        public void onWaitingReprintOrPrintNext() {
            CLLoggingHelper.verbose(TAG, "onWaitingReprintOrPrintNext");
        }

        @Override
        public void onRequestSetAmount() {
            CLLoggingHelper.verbose(TAG);
            // The device asks for the amount during EMV; promptForAmount answers with the amount
            // from the current payment clone.
            onPromptForAmount();
        }

        // check card result
        @Override
        public void onReturnCheckCardResult(BBDeviceController.CheckCardResult result, Hashtable<String, String> decodeData) {

            // FOR DEBUG
            String msg = "check card result: " + result.toString();
            CLLoggingHelper.verbose(TAG, msg);

            // No card, a non-chip insert and a bad swipe end the transaction with a message. A
            // chip card only sets EMV and waits for onRequestOnlineProcess, and a swipe builds the
            // reader response and continues by verification mode. Other results are only logged.
            if (result == BBDeviceController.CheckCardResult.NO_CARD) {
                msg = getString(R.string.no_card_detected);
                transactionFlow.onTransactionErrorByInteraction(msg);
            } else if (result == BBDeviceController.CheckCardResult.USE_ICC_CARD) {

                // old flow for EMV / credit
                clPayment.setSecurityType(JSONServiceDTO.SECURITY_TYPE.EMV);
                CLLoggingHelper.verbose(TAG, "old flow for EMV/credit");
            } else if (result == BBDeviceController.CheckCardResult.NOT_ICC) {
                msg = getString(R.string.card_inserted);
                transactionFlow.onTransactionErrorByInteraction(msg);
            } else if (result == BBDeviceController.CheckCardResult.BAD_SWIPE) {
                msg = getString(R.string.bad_swipe);
                transactionFlow.onTransactionErrorByInteraction(msg);
            } else if (result == BBDeviceController.CheckCardResult.MSR) {
                CLLoggingHelper.verbose("flow", "swiped card / debit");

                // handle swiped card
                clPayment.setSecurityType(JSONServiceDTO.SECURITY_TYPE.MSR);
                // Recording MSR here steers later host handling, because proceedTransactionError
                // and onPendingTcAdvice both branch on cardType.
                cardType = BBDeviceController.CheckCardResult.MSR;
                isDipCard = false;

                String ksn = decodeData.get("ksn");
                String encTrack2 = decodeData.get("encTrack2");
                CLLoggingHelper.verbose(TAG, "encTrack2:" + encTrack2);

                // For example, ksn "K1" and encTrack2 "T2" give "K1|T2"; PIN entry later appends
                // to this string, while signature and NO_PIN send it as it is.
                readerResponse = ksn + "|" + encTrack2;
                cardHolderName = decodeData.get("cardholderName");
                // The decoded data must contain the cardholder name. It is trimmed and, when
                // non-empty, replaced by its uppercase hex form, which is the last field appended
                // after PIN entry.
                cardHolderName = cardHolderName.trim();

                if (!cardHolderName.isEmpty()) {
                    cardHolderName = CLHexUtil.asciiToHex(cardHolderName).toUpperCase();
                }

                // An empty encrypted track 2 is treated as a bad swipe and ends the transaction.
                if (!encTrack2.isEmpty()) {
                    CLVerificationMode verificationMode = clPayment.getVerificationMode();

                    // PIN and an unset mode both go to PIN entry, whose result then calls
                    // initPaymentBBPOS; signature and NO_PIN send the swipe data straight away.
                    if (verificationMode == CLVerificationMode.PIN) {
                        doInputPinRequest();
                    } else if (verificationMode == CLVerificationMode.SIGNATURE
                            || verificationMode == CLVerificationMode.NO_PIN) {
                        initPaymentBBPOS(readerResponse);
                    } else if (verificationMode == null) {
                        doInputPinRequest();
                    }
                } else {
                    msg = getString(R.string.bad_swipe);
                    transactionFlow.onTransactionErrorByInteraction(msg);
                }
            } else if (result == BBDeviceController.CheckCardResult.MAG_HEAD_FAIL) {
                CLLoggingHelper.verbose(TAG, getString(R.string.mag_head_fail));
            } else if (result == BBDeviceController.CheckCardResult.USE_ICC_CARD) {
                msg = getString(R.string.use_icc_card) + "\n";

                if (decodeData != null) {
                    String formatID = decodeData.get("formatID");
                    String maskedPAN = decodeData.get("maskedPAN");
                    String PAN = decodeData.get("PAN");
                    String expiryDate = decodeData.get("expiryDate");
                    String cardholderName = decodeData.get("cardholderName");
                    String ksn = decodeData.get("ksn");
                    String serviceCode = decodeData.get("serviceCode");
                    String track1Length = decodeData.get("track1Length");
                    String track2Length = decodeData.get("track2Length");
                    String track3Length = decodeData.get("track3Length");
                    String encTracks = decodeData.get("encTracks");
                    String encTrack1 = decodeData.get("encTrack1");
                    String encTrack2 = decodeData.get("encTrack2");
                    String encTrack3 = decodeData.get("encTrack3");
                    String track1Status = decodeData.get("track1Status");
                    String track2Status = decodeData.get("track2Status");
                    String track3Status = decodeData.get("track3Status");
                    String partialTrack = decodeData.get("partialTrack");
                    String productType = decodeData.get("productType");
                    String trackEncoding = decodeData.get("trackEncoding");
                    String randomNumber = decodeData.get("randomNumber");
                    String encWorkingKey = decodeData.get("encWorkingKey");
                    String mac = decodeData.get("mac");

                    msg += getString(R.string.format_id) + " " + formatID + "\n";
                    msg += getString(R.string.masked_pan) + " " + maskedPAN + "\n";
                    msg += getString(R.string.pan) + " " + PAN + "\n";
                    msg += getString(R.string.expiry_date) + " " + expiryDate + "\n";
                    msg += getString(R.string.cardholder_name) + " " + cardholderName + "\n";
                    msg += getString(R.string.ksn) + " " + ksn + "\n";
                    msg += getString(R.string.service_code) + " " + serviceCode + "\n";
                    msg += getString(R.string.track_1_length) + " " + track1Length + "\n";
                    msg += getString(R.string.track_2_length) + " " + track2Length + "\n";
                    msg += getString(R.string.track_3_length) + " " + track3Length + "\n";
                    msg += getString(R.string.encrypted_tracks) + " " + encTracks + "\n";
                    msg += getString(R.string.encrypted_track_1) + " " + encTrack1 + "\n";
                    msg += getString(R.string.encrypted_track_2) + " " + encTrack2 + "\n";
                    msg += getString(R.string.encrypted_track_3) + " " + encTrack3 + "\n";
                    msg += getString(R.string.track_1_status) + " " + track1Status + "\n";
                    msg += getString(R.string.track_2_status) + " " + track2Status + "\n";
                    msg += getString(R.string.track_3_status) + " " + track3Status + "\n";
                    msg += getString(R.string.partial_track) + " " + partialTrack + "\n";
                    msg += getString(R.string.product_type) + " " + productType + "\n";
                    msg += getString(R.string.track_encoding) + " " + trackEncoding + "\n";
                    msg += getString(R.string.random_number) + " " + randomNumber + "\n";
                    msg += getString(R.string.encrypted_working_key) + " " + encWorkingKey + "\n";
                    msg += getString(R.string.mac) + " " + mac + "\n";
                }

                CLLoggingHelper.verbose(TAG, msg);
            } else if (result == BBDeviceController.CheckCardResult.TAP_CARD_DETECTED) {
                msg = getString(R.string.tap_card_detected);
                CLLoggingHelper.verbose(TAG, msg);
            } else if (result == BBDeviceController.CheckCardResult.TAP_CARD_DETECTED) {
                msg = getString(R.string.start_emv);
                CLLoggingHelper.verbose(TAG, msg);
            }
        }

        // handling proceed to go online
        public final void proceedOnlineProcess(String tlv) {
            // The chip path continues here. The card is marked ICC and the TLV is decoded into
            // cardDataMap. onlineMessageKsn|encOnlineMessage is then built, with onlinePinKsn and
            // epb added only when present, so it has two parts without PIN fields and four with
            // both, and goes to the flow like a swiped card's data.
            cardType = BBDeviceController.CheckCardResult.USE_ICC_CARD;
            cardDataMap.clear();

            Hashtable<String, String> decodeData = BBDeviceController.decodeTlv(tlv);

            Object[] keys = decodeData.keySet().toArray();
            Arrays.sort(keys);

            for(Object nextKey:keys){
                String key = (String)nextKey;
                String value = decodeData.get(key);

                cardDataMap.put(key, value);
            }

            for (HashMap.Entry<String, String> entry : cardDataMap.entrySet()) {
                CLLoggingHelper.verbose(TAG, entry.getKey() + " = " + entry.getValue());
            }

            StringBuilder emvBBPOSData = new StringBuilder();
            // A missing key appends the text "null", because StringBuilder.append writes that word
            // for a null String.
            emvBBPOSData.append(cardDataMap.get("onlineMessageKsn"))
                    .append("|") // delimiter
                    .append(cardDataMap.get("encOnlineMessage"));

            if (cardDataMap.get("onlinePinKsn") != null) {
                emvBBPOSData.append("|") // delimiter
                        .append(cardDataMap.get("onlinePinKsn"));
            }

            if (cardDataMap.get("epb") != null) {
                emvBBPOSData.append("|") // delimiter
                        .append(cardDataMap.get("epb"));
            }

            readerResponse = emvBBPOSData.toString();

            CLLoggingHelper.verbose(TAG, "reader response BBPOS EMV/Credit: " + readerResponse);

            initPaymentBBPOS(readerResponse);
        }

        public void onRequestClearDisplay() {

        }

        /**
         * Answers with the local time as 12 digits, two each for year, month, day, hour, minute
         * and second; Locale.US keeps the digits ASCII.
         */
        public void onRequestTerminalTime() {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
            String formattedDate = df.format(calendar.getTime());
            bbDeviceController.sendTerminalTime(formattedDate);

            CLLoggingHelper.verbose(TAG, getString(R.string.request_terminal_time) + " " + formattedDate);
        }

        public void onRequestDisplayText(BBDeviceController.DisplayText displayText) {
            // Only REMOVE_CARD reaches the payment flow; SHOW_THANK_YOU and every other text are
            // ignored.
            if (displayText == BBDeviceController.DisplayText.SHOW_THANK_YOU) {
                // nothing to show
            } else if (displayText == BBDeviceController.DisplayText.REMOVE_CARD) {
                transactionFlow.onRemoveCard();
            }
        }

        public void onRequestDisplayAsterisk(int asterisk) {

        }

        public void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus) {

        }

        public void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone) {

        }

        public void onRequestSelectApplication(ArrayList<String> appLabelList) {

        }

        /**
         * Always confirms, so the device never waits for a final confirmation from the user here.
         */
        public void onRequestFinalConfirm() {
            CLLoggingHelper.verbose(TAG);
            bbDeviceController.sendFinalConfirmResult(true);
        }

        /**
         * The device asks for pages by zero-based index, up to the count given to startPrint; the
         * index must fall within receipts, which is why the queue must not be replaced during a
         * job.
         */
        public void onRequestPrintData(int index, boolean isParamExpired) {
            bbDeviceController.sendPrintData(receipts.get(index));
        }

        public void onRequestStartEmv() {

        }

        /**
         * Only logs the PIN source; PIN entry for swipes is started by doInputPinRequest. For a
         * keypad source on a card that is not international, the verification mode must be
         * non-null because toString is called on it.
         */
        @Override
        public void onRequestPinEntry(BBDeviceController.PinEntrySource pinEntrySource) {
            CLLoggingHelper.verbose(TAG);
            if (pinEntrySource == BBDeviceController.PinEntrySource.KEYPAD) {
                if (clPayment.getCardProcessingMode() == CLCardProcessingMode.INTERNATIONAL_CARD) {
                    CLLoggingHelper.verbose(TAG, "KEYPAD getIsUsingPIN " +
                            clPayment.getCardProcessingMode().name());
                } else {
                    CLLoggingHelper.verbose(TAG, "KEYPAD getIsUsingPIN " +
                            clPayment.getVerificationMode().toString());
                }
            } else {
                CLLoggingHelper.verbose(TAG, "pin source non-keypad, get from Android/app ?");
            }
        }

        /**
         * The device's request to go online for a chip card; the chip transaction continues from
         * here.
         */
        @Override
        public void onRequestOnlineProcess(String tlv) {
            proceedOnlineProcess(tlv);
        }

        /**
         * A cancelled job empties the queue so the next print starts at index 0; no printer
         * callback is raised.
         */
        @Override
        public void onPrintDataCancelled() {
            // empty receipts
            receipts.clear();
        }

        /**
         * The queue is cleared before reporting, so a receiver that starts a new print from
         * onPrintingFinished begins with an empty list.
         */
        @Override
        public void onPrintDataEnd() {
            // empty receipts
            receipts.clear();

            printerConnection.onPrintingFinished();
        }

        public void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus) {
            if (batteryStatus == BBDeviceController.BatteryStatus.LOW) {
                CLLoggingHelper.verbose(TAG, getString(R.string.battery_low));
            } else if (batteryStatus == BBDeviceController.BatteryStatus.CRITICALLY_LOW) {
                CLLoggingHelper.verbose(TAG, getString(R.string.battery_critically_low));
            }
        }

        @Override
        public void onAudioAutoConfigProgressUpdate(double v) {

        }

        @Override
        public void onAudioAutoConfigCompleted(boolean b, String s) {

        }

        @Override
        public void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError audioAutoConfigError) {

        }

        @Override
        public void onNoAudioDeviceDetected() {

        }

        @Override
        public void onWaitingForCard(BBDeviceController.CheckCardMode checkCardMode) {
            CLLoggingHelper.verbose(TAG, checkCardMode.toString());
        }

        @Override
        public void onPowerDown() {

        }

        /**
         * Only logs the status; the value read from the terminal is not passed on.
         */
        @Override
        public void onReturnReadTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus, String value) {
            if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.SUCCESS) {
                CLLoggingHelper.verbose(TAG, "SUCCESS");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TAG_NOT_FOUND) {
                CLLoggingHelper.verbose(TAG, "TAG_NOT_FOUND");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.LENGTH_INCORRECT) {
                CLLoggingHelper.verbose(TAG, "LENGTH_INCORRECT");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TLV_INCORRECT) {
                CLLoggingHelper.verbose(TAG, "TLV_INCORRECT");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.BOOTLOADER_NOT_SUPPORT) {
                CLLoggingHelper.verbose(TAG, "BOOTLOADER_NOT_SUPPORT");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS) {
                CLLoggingHelper.verbose(TAG, "TAG_NOT_ALLOWED_TO_ACCESS");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.USER_DEFINED_DATA_NOT_ENALBLED) {
                CLLoggingHelper.verbose(TAG, "USER_DEFINED_DATA_NOT_ENALBLED");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TAG_NOT_WRITTEN_CORRECTLY) {
                CLLoggingHelper.verbose(TAG, "TAG_NOT_WRITTEN_CORRECTLY");
            }
        }

        /**
         * Second step of a transaction started by checkCard. On SUCCESS it recomputes the card
         * mode by the same rule as checkCard and marks the payment EMV and dip. It then starts EMV
         * with force-online, the amount, empty cashback, currency code "360", GOODS and a
         * setAmountTimeout of "200". Any other status is only logged and no card reading starts.
         */
        @Override
        public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {
            if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.SUCCESS) {
                if (clPayment.getTransactionType() == TransactionType.MINIATM_TRANSFER) {
                    checkCardMode = BBDeviceController.CheckCardMode.SWIPE;
                } else {
                    checkCardMode = BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
                }

                Hashtable<String, Object> map = new Hashtable<String, Object>();
                map.put("emvOption", BBDeviceController.EmvOption.START_WITH_FORCE_ONLINE);
                // checkCardMode is always assigned just above, so the key is always present.
                if (checkCardMode != null) {
                    map.put("checkCardMode", checkCardMode);
                }

                // Set up front; if the card is then swiped, onReturnCheckCardResult overwrites the
                // security type with MSR.
                clPayment.setSecurityType(JSONServiceDTO.SECURITY_TYPE.EMV);
                isDipCard = true;

                BBDeviceController.CurrencyCharacter[] currencyCharacters =
                        new BBDeviceController.CurrencyCharacter[] { BBDeviceController.CurrencyCharacter.R,
                                BBDeviceController.CurrencyCharacter.P, BBDeviceController.CurrencyCharacter.DOT };

                map.put("amount", clPayment.getAmount());
                map.put("cashbackAmount", "");
                map.put("currencyCode", "360");
                map.put("transactionType", BBDeviceController.TransactionType.GOODS);
                map.put("currencyCharacters", currencyCharacters);
                map.put("setAmountTimeout", "200");

                bbDeviceController.startEmv(map);
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TAG_NOT_FOUND) {
                CLLoggingHelper.verbose(TAG, "TAG_NOT_FOUND");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.LENGTH_INCORRECT) {
                CLLoggingHelper.verbose(TAG, "LENGTH_INCORRECT");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TLV_INCORRECT) {
                CLLoggingHelper.verbose(TAG, "TLV_INCORRECT");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.BOOTLOADER_NOT_SUPPORT) {
                CLLoggingHelper.verbose(TAG, "BOOTLOADER_NOT_SUPPORT");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TAG_NOT_ALLOWED_TO_ACCESS) {
                CLLoggingHelper.verbose(TAG, "TAG_NOT_ALLOWED_TO_ACCESS");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.USER_DEFINED_DATA_NOT_ENALBLED) {
                CLLoggingHelper.verbose(TAG, "USER_DEFINED_DATA_NOT_ENALBLED");
            } else if (terminalSettingStatus == BBDeviceController.TerminalSettingStatus.TAG_NOT_WRITTEN_CORRECTLY) {
                CLLoggingHelper.verbose(TAG, "TAG_NOT_WRITTEN_CORRECTLY");
            }
        }

        public void onReturnEmvCardDataResult(boolean b, String emvData) {
            CLLoggingHelper.verbose(TAG, emvData);
        }

        public void onReturnEmvCardNumber(boolean b, String cardNumber) {
            CLLoggingHelper.verbose(TAG, cardNumber);
        }

        @Override
        public void onReturnEmvReportList(Hashtable<String, String> hashtable) {

        }

        @Override
        public void onReturnEmvReport(String s) {

        }

        /**
         * A successful cancel ends the transaction as aborted by the user; a failed cancel is
         * ignored.
         */
        @Override
        public void onReturnCancelCheckCardResult(boolean isSuccess) {
            if (isSuccess) {
                transactionFlow.onTransactionErrorByInteraction(context.getResources()
                        .getString(R.string.aborted_by_user));
            }
        }

        /**
         * Reads the third byte of tag95 (hex characters 4 and 5), writes it as eight binary digits
         * and tests the fifth digit from the left, the bit worth 8. For example, "0000080000"
         * gives "08", then 8, then "00001000", whose fifth digit is 1, so the flow gets the
         * wrong-verification-mode error. tag95 must hold at least six valid hex characters.
         */
        public final void handleWrongVerificationMode() {
            String preBinary = "";

            if (tag95 == null) {
                return;
            }

            // Integer.toBinaryString drops leading zeros, so %8s pads to width 8 with spaces, and
            // replace turns those spaces into zeros.
            String binary = String.format("%8s", Integer.toBinaryString(Integer.parseInt(tag95.substring(4,6), 16))).replace(' ', '0');
            preBinary = binary.substring(4, 5);

            if (preBinary.equals("1")) {
                transactionFlow.onTransactionErrorByInteraction("Wrong card " +
                        "verification mode");
            }
        }

        /**
         * Final device verdict for a chip transaction. APPROVED moves the flow to TC advice,
         * ICC_CARD_REMOVED is reported as an unexpected removal, and every other listed result
         * ends the transaction with its own message. A result that is not listed is ignored.
         */
        public void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult) {
            if (transactionResult == BBDeviceController.TransactionResult.APPROVED) {
                CLLoggingHelper.verbose(TAG, "on Return transaction result: APPROVED");
                transactionFlow.onTcAdvice();
            } else if (transactionResult == BBDeviceController.TransactionResult.TERMINATED) {
                String error = getString(R.string.transaction_terminated);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.DECLINED) {
                String error = getString(R.string.transaction_declined);

                // startNonCashTransaction always sets this stage, so a decline checks tag95 from
                // the last batch data before the decline message is sent.
                if (flowEnum == BBPOS_FLOW_ENUM.START_CARD_REQUEST) {
                    handleWrongVerificationMode();
                }
                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.CANCELED) {
                String error = context.getString(R.string.transaction_cancel);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.TIMEOUT) {
                String error = getString(R.string.timeout);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.CANCELED_OR_TIMEOUT) {
                String error = getString(R.string.timeout);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.CAPK_FAIL) {
                String error = getString(R.string.transaction_capk_fail);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.NOT_ICC) {
                String error = getString(R.string.transaction_not_icc);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.SELECT_APP_FAIL) {
                String error = getString(R.string.transaction_app_fail);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.DEVICE_ERROR) {
                String error = getString(R.string.transaction_device_error);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.APPLICATION_BLOCKED) {
                String error = getString(R.string.transaction_application_blocked);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.ICC_CARD_REMOVED) {
                String error = getString(R.string.transaction_icc_card_removed);

                transactionFlow.onCardRemovedUnExpected(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.CARD_BLOCKED) {
                String error = getString(R.string.transaction_card_blocked);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.CARD_NOT_SUPPORTED) {
                String error = getString(R.string.transaction_card_not_supported);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.CONDITION_NOT_SATISFIED) {
                String error = getString(R.string.transaction_condition_not_satisfied);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.INVALID_ICC_DATA) {
                String error = getString(R.string.transaction_invalid_icc_data);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.MISSING_MANDATORY_DATA) {
                String error = getString(R.string.transaction_missing_mandatory_data);

                transactionFlow.onTransactionErrorByInteraction(error);
            } else if (transactionResult == BBDeviceController.TransactionResult.NO_EMV_APPS) {
                String error = getString(R.string.transaction_no_emv_apps);

                transactionFlow.onTransactionErrorByInteraction(error);
            }
        }

        /**
         * Decodes the batch TLV into a sorted key listing and keeps tag 95 for the decline check;
         * if the batch lacks that tag, tag95 becomes null and handleWrongVerificationMode returns
         * at once.
         */
        public void onReturnBatchData(final String tlv) {
            StringBuilder sb = new StringBuilder(getString(R.string.batch_data) + "\n");

            Hashtable<String, String> decodeData = BBDeviceController.decodeTlv(tlv);

            Object[] keys = decodeData.keySet().toArray();
            Arrays.sort(keys);

            for(Object nextKey:keys){
                String key = (String)nextKey;
                String value = decodeData.get(key);

                sb.append(key);
                sb.append(": ");
                sb.append(value);
                sb.append("\n");
            }

            // TVR, checked when a transaction is declined
            tag95 = decodeData.get("95");
        }

        /**
         * Logs the device info, then decides the printer role: a serial number that starts with
         * the fourth reader-name prefix marks the device hybrid and reports a connected printer.
         * The serial number is always passed to readerConnection, and it must be non-null because
         * startsWith is called on it.
         */
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData) {
            String isSupportedTrack1 = deviceInfoData.get("isSupportedTrack1");
            String isSupportedTrack2 = deviceInfoData.get("isSupportedTrack2");
            String isSupportedTrack3 = deviceInfoData.get("isSupportedTrack3");
            String bootloaderVersion = deviceInfoData.get("bootloaderVersion");
            String firmwareVersion = deviceInfoData.get("firmwareVersion");
            String mainProcessorVersion = deviceInfoData.get("mainProcessorVersion");
            String coprocessorVersion = deviceInfoData.get("coprocessorVersion");
            String coprocessorBootloaderVersion = deviceInfoData.get("coprocessorBootloaderVersion");
            String isUsbConnected = deviceInfoData.get("isUsbConnected");
            String isCharging = deviceInfoData.get("isCharging");
            String batteryLevel = deviceInfoData.get("batteryLevel");
            String batteryPercentage = deviceInfoData.get("batteryPercentage");
            String hardwareVersion = deviceInfoData.get("hardwareVersion");
            String productId = deviceInfoData.get("productId");
            String pinKsn = deviceInfoData.get("pinKsn");
            String emvKsn = deviceInfoData.get("emvKsn");
            String trackKsn = deviceInfoData.get("trackKsn");
            String terminalSettingVersion = deviceInfoData.get("terminalSettingVersion");
            String deviceSettingVersion = deviceInfoData.get("deviceSettingVersion");
            String formatId = deviceInfoData.get("formatID");
            String vendorId = deviceInfoData.get("vendorID");
            String csn = deviceInfoData.get("csn");
            String uid = deviceInfoData.get("uid");
            String serialNumber = deviceInfoData.get("serialNumber");

            String modelName = deviceInfoData.get("modelName");
            String macKsn = deviceInfoData.get("macKsn");
            String nfcKsn = deviceInfoData.get("nfcKsn");
            String messageKsn = deviceInfoData.get("messageKsn");
            String bId = deviceInfoData.get("bID");
            String publicKeyVersion = deviceInfoData.get("publicKeyVersion");

            String vendorString = "";
            // The ASCII form is produced only for a non-empty vendor ID whose first two hex
            // characters are not 00; otherwise it stays empty. A non-empty ID must hold at least
            // two characters for the substring.
            if (vendorId != null && !vendorId.equals("")) {
                if (!vendorId.substring(0,2).equalsIgnoreCase("00")) {
                    vendorString = CLStringUtil.hexString2AsciiString(vendorId);
                }
            }

            String msg = getString(R.string.format_id) + formatId + "\n";
            msg += getString(R.string.vendor_id_hex) + vendorId + "\n";
            msg += getString(R.string.vendor_id_ascii) + vendorString + "\n";
            msg += getString(R.string.bootloader_version) + bootloaderVersion + "\n";
            msg += getString(R.string.firmware_version) + firmwareVersion + "\n";
            msg += getString(R.string.main_processor_version) + mainProcessorVersion + "\n";
            msg += getString(R.string.coprocessor_version) + coprocessorVersion + "\n";
            msg += getString(R.string.coprocessor_bootloader_version) + coprocessorBootloaderVersion + "\n";
            msg += getString(R.string.usb) + isUsbConnected + "\n";
            msg += getString(R.string.charge) + isCharging + "\n";
            msg += getString(R.string.battery_level) + batteryLevel + "\n";
            msg += getString(R.string.battery_percentage) + batteryPercentage + "\n";
            msg += getString(R.string.hardware_version) + hardwareVersion + "\n";
            msg += getString(R.string.track_1_supported) + isSupportedTrack1 + "\n";
            msg += getString(R.string.track_2_supported) + isSupportedTrack2 + "\n";
            msg += getString(R.string.track_3_supported) + isSupportedTrack3 + "\n";
            msg += getString(R.string.product_id) + productId + "\n";
            msg += getString(R.string.pin_ksn) + pinKsn + "\n";
            msg += getString(R.string.emv_ksn) + emvKsn + "\n";
            msg += getString(R.string.track_ksn) + trackKsn + "\n";
            msg += getString(R.string.terminal_setting_version) + terminalSettingVersion + "\n";
            msg += getString(R.string.device_setting_version) + deviceSettingVersion + "\n";
            msg += getString(R.string.csn) + csn + "\n";
            msg += getString(R.string.uid) + uid + "\n";
            msg += getString(R.string.serial_number) + serialNumber + "\n";

            if (modelName != null && !modelName.equals("")) {
                msg += getString(R.string.model_name) + modelName + "\n";
            }

            if (macKsn != null && !macKsn.equals("")) {
                msg += getString(R.string.mac_ksn) + macKsn + "\n";
            }

            if (nfcKsn != null && !nfcKsn.equals("")) {
                msg += getString(R.string.nfc_ksn) + nfcKsn + "\n";
            }

            if (messageKsn != null && !messageKsn.equals("")) {
                msg += getString(R.string.message_ksn) + messageKsn + "\n";
            }

            if (bId != null && !bId.equals("")) {
                msg += getString(R.string.b_id) + "  :" + bId + "\n";
            }

            if (publicKeyVersion != null && !publicKeyVersion.equals("")) {
                msg += getString(R.string.public_key_version) + "  :" + publicKeyVersion + "\n";
            }

            CLLoggingHelper.verbose(TAG, msg);

            CLPropertiesHolder clPropertiesHolder = new CLPropertiesHolder();
            // Entry 3 of the reader name prefixes is the one compared with the serial number.
            String printerPrefix = clPropertiesHolder.getReaderNamePrefixes()[3];

            if (serialNumber.startsWith(printerPrefix)) {
                // This match marks the device hybrid even when no printer receiver was registered;
                // printerConnection must then already be set, since it is called at once.
                isHybrid = true;
                CLPrinterCompanion bbPrinterCompanion = new CLPrinterCompanion();
                bbPrinterCompanion.setConnected(true);
                bbPrinterCompanion.setMessage(context.getString(R.string.printer_connected));
                printerConnection.onPrinterConnected(bbPrinterCompanion);
            }

            readerConnection.onGetSerialNumberSucceeded(serialNumber);
        }

        public void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String param) {

        }

        @Override
        public void onReturnCAPKList(List<CAPK> list) {

        }

        @Override
        public void onReturnCAPKDetail(CAPK capk) {

        }

        @Override
        public void onReturnCAPKLocation(String s) {

        }

        @Override
        public void onReturnUpdateCAPKResult(boolean b) {

        }

        @Override
        public void onReturnAmount(Hashtable<String, String> result) {
            String amount = result.get("amount");
            String cashbackAmount = result.get("cashbackAmount");
            String currencyCode = result.get("currencyCode");

            String msg = getString(R.string.amount_with_colon) + amount + "\n";
            msg += getString(R.string.cashback_with_colon) + cashbackAmount + "\n";
            msg += getString(R.string.currency_with_colon) + currencyCode + "\n";
        }

        /**
         * A rejected amount confirmation is reported as a reader connection error rather than a
         * transaction error.
         */
        public void onReturnAmountConfirmResult(boolean isBalanceConfirmed) {
            if (isBalanceConfirmed) {
                CLLoggingHelper.verbose(TAG, getString(R.string.amount_confirmed));
            } else {
                CLLoggingHelper.verbose(TAG, getString(R.string.amount_canceled));
                readerConnection.onConnectionError(getString(R.string.amount_canceled));
            }
        }

        /**
         * Paper-out and overheat have their own printer callbacks, and a printer error goes to
         * onConnectionError with the enum's name. SUCCESS and a wrong command are only logged.
         */
        public void onReturnPrintResult(BBDeviceController.PrintResult printResult) {
            if (printResult == BBDeviceController.PrintResult.SUCCESS) {
                CLLoggingHelper.verbose(TAG, "SUCCESS");
            } else if (printResult == BBDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED) {
                printerConnection.onPaperEmpty();
            } else if (printResult == BBDeviceController.PrintResult.WRONG_PRINTER_COMMAND) {
                CLLoggingHelper.verbose(TAG, "WRONG_CMD");
            } else if (printResult == BBDeviceController.PrintResult.OVERHEAT) {
                CLLoggingHelper.verbose(TAG, "OVERHEAT");
                printerConnection.onOverHeat();
            } else if (printResult == BBDeviceController.PrintResult.PRINTER_ERROR) {
                CLLoggingHelper.verbose(TAG, "PRINTER_ERROR");
                printerConnection.onConnectionError(printResult.toString());
            }
        }

        @Override
        public void onBarcodeReaderConnected() {

        }

        @Override
        public void onBarcodeReaderDisconnected() {

        }

        @Override
        public void onReturnBarcode(String s) {

        }

        public void onReturnVasResult(BBDeviceController.VASResult vasResult, Hashtable<String, Object> data) {
        }

        public void onReturnAccountSelectionResult(BBDeviceController.AccountSelectionResult accountSelectionResult, int selection) {

        }

        public void onReturnDisableInputAmountResult(boolean b) {

        }

        public void onReturnEnableInputAmountResult(boolean b) {

        }

        public void onDeviceReset() {

        }

        @Override
        public void onSerialConnected() {

        }

        @Override
        public void onSerialDisconnected() {

        }

        @Override
        public void onUsbConnected() {

        }

        @Override
        public void onUsbDisconnected() {

        }

        @Override
        public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

        }

        @Override
        public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable) {

        }

        @Override
        public void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

        }

        @Override
        public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {

        }

        @Override
        public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

        }

        @Override
        public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable) {

        }

        @Override
        public void onReturnPowerOnIccResult(boolean b, String s, String s1, int i) {

        }

        @Override
        public void onReturnPowerOffIccResult(boolean isSuccess) {
            if (isSuccess) {
                CLLoggingHelper.verbose(TAG, getString(R.string.power_off_icc_success));
            } else {
                CLLoggingHelper.verbose(TAG, getString(R.string.power_off_icc_failed));
            }
        }

        @Override
        public void onReturnApduResult(boolean b, Hashtable<String, Object> hashtable) {

        }

        @Override
        public void onReturnControlLEDResult(boolean b, String s) {

        }

        @Override
        public void onReturnDisableAccountSelectionResult(boolean b) {

        }

        @Override
        public void onReturnEnableAccountSelectionResult(boolean b) {

        }

        @Override
        public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> result) {
            if (isSuccess) {
                String encData = "";

                if (result.containsKey("ksn")) {
                    String ksn = result.get("ksn");
                    encData += getString(R.string.ksn) + ksn + "\n";
                }

                if (result.containsKey("randomNumber")) {
                    String randomNumber = result.get("randomNumber");
                    encData += getString(R.string.random_number) + randomNumber + "\n";
                }

                if (result.containsKey("encData")) {
                    encData += getString(R.string.encrypted_data) + result.get("encData") + "\n";
                }

                if (result.containsKey("mac")) {
                    encData += getString(R.string.mac) + result.get("mac") + "\n";
                }

                CLLoggingHelper.verbose(TAG, encData);
            } else {
                CLLoggingHelper.verbose(TAG);
            }
        }

        @Override
        public void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable) {

        }

        @Override
        public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable) {

        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable) {

        }

        @Override
        public void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable) {

        }

        /**
         * After a swipe with PIN, ENTERED appends ksn, epb and the hex cardholder name to
         * readerResponse, keeping empty fields when a key is missing. BYPASS sends the swipe data
         * unchanged, and cancel, timeout and wrong length end the transaction.
         */
        @Override
        public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> hashtable) {
            CLLoggingHelper.verbose(TAG);
            if (pinEntryResult == BBDeviceController.PinEntryResult.ENTERED) {
                String cardData = getString(R.string.pin_entered);

                String ksn = "";
                String epb = "";

                if (hashtable.containsKey("epb")) {
                    epb = hashtable.get("epb");
                    cardData += "\n" + getString(R.string.epb) + hashtable.get("epb");
                }

                if (hashtable.containsKey("ksn")) {
                    ksn = hashtable.get("ksn");
                    cardData += "\n" + getString(R.string.ksn) + hashtable.get("ksn");
                }

                if (hashtable.containsKey("randomNumber")) {
                    cardData += "\n" + getString(R.string.random_number) + hashtable.get("randomNumber");
                }

                if (hashtable.containsKey("encWorkingKey")) {
                    cardData += "\n" + getString(R.string.encrypted_working_key) + hashtable.get("encWorkingKey");
                }

                // Example: "K1|T2" with PIN ksn "K2", epb "E" and an empty name becomes
                // "K1|T2|K2|E|", so the debit response always has five fields even when some are
                // empty.
                CLLoggingHelper.verbose(TAG, "card data:" + cardData);

                // debit card
                readerResponse = readerResponse + "|" + ksn + "|" + epb + "|" + cardHolderName;
                CLLoggingHelper.verbose(TAG, "final reader response for Debit : " + readerResponse);

                initPaymentBBPOS(readerResponse);
            } else if (pinEntryResult == BBDeviceController.PinEntryResult.BYPASS) {
                CLLoggingHelper.verbose(TAG, "PIN BYPASS");

                // Without a PIN block the response stays as built at swipe time, ksn|encTrack2,
                // without the cardholder name.
                initPaymentBBPOS(readerResponse);
            } else if (pinEntryResult == BBDeviceController.PinEntryResult.CANCEL) {
                CLLoggingHelper.verbose(TAG, "PIN CANCEL");

                String msg = getString(R.string.pin_canceled);
                transactionFlow.onTransactionErrorByInteraction(msg);
            } else if (pinEntryResult == BBDeviceController.PinEntryResult.TIMEOUT) {
                CLLoggingHelper.verbose(TAG, "TIMEOUT");

                String msg = getString(R.string.pin_timeout);
                transactionFlow.onTransactionErrorByInteraction(msg);
            } else if (pinEntryResult == BBDeviceController.PinEntryResult.WRONG_PIN_LENGTH) {
                CLLoggingHelper.verbose(TAG, "WRONG_PIN_LENGTH");

                String msg = getString(R.string.wrong_length);
                transactionFlow.onTransactionErrorByInteraction(msg);
            }
        }

        /**
         * Single exit to the payment flow for both swipe and chip data; the current payment clone
         * is passed along with the data and the flag true.
         */
        public final void initPaymentBBPOS(String readerResponse) {
            transactionFlow.onInitPayment(readerResponse, true, clPayment);
        }

        public void onEnterStandbyMode() {

        }

        /**
         * Resolves strings through the context of the handler instance this listener is bound to,
         * which is the first instance constructed.
         */
        public final String getString(int resId) {
            return context.getResources().getString(resId);
        }

        public void onSessionError(BBDeviceController.SessionError sessionError, String errorMessage) {

        }

        public void onSessionInitialized() {

        }

        @Override
        public void onPowerButtonPressed() {

        }
    }
}
