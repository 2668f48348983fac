/*
 * Drives a card reader companion through the PCL service. It starts and binds the service, listens
 * for state broadcasts and reads the reader's serial number. It then runs a payment over a bridge
 * server on port 8888. startNonCashTransaction opens the bridge, and from there the bridge and
 * reader callbacks send a PIN or signature card request, pass the reader data to the
 * ICLPaymentFlow, and, once the flow reports the host result, either write an issuer script (dip)
 * or close the bridge (swipe). Card removal and a result screen on the reader follow, guarded by a
 * 30-second Handler watchdog. registerReceiver must run before startConnection, because the
 * connection callbacks use readerConnection.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.companion.reader.ICLReaderController;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;
import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.encryption.CLHexUtil;
import com.alnolix.pclservice.PclService;
import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;
import com.alnolix.pclutilities.PclUtilities;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CLICMPController implements ICLReaderController,
        CLCommonActivityInterface, ICLBridgerServerCallback, ICLTransactionExResult {

    private static final String TAG = "CLICMPController";

    /**
     * Appended to every reader command built here. DD is followed by 24, and exactly 0x24 = 36
     * bytes come after it, giving 38 bytes that each enclosing length byte has to count.
     */
    public static String DD24 = "DD2" +
            "438353662343064652D653738332D346536362D623330612" +
            "D636239386661363566333061";
    /**
     * FC, then the byte count of the rest in hex. DC01 and 49 are 3 bytes and DD24 adds 38, so 41
     * = 0x29. Changing DD24's length means changing this count.
     */
    public static final String REMOVE_CARD_REQUEST = "FC" +
            "29" +
            "DC01" +
            "49" +
            DD24;

    /**
     * onClientIsReady appends a 12-digit amount and a title to this, and the 4C length already
     * counts them: 3 (DC0146) + 38 (DD24) + 5 + 4 (ending DF920606) + 6 amount bytes + 20 title
     * bytes = 76 = 0x4C. The trailing 06 is why the amount must be exactly 12 hex digits.
     */
    public static String PIN_REQUEST = "FC4CDC0146DD2430666130363734612D643532652D346462372D623138662D373134363535383861613166DF92040102DF920606";

    /**
     * Same layout and length as PIN_REQUEST. Only the byte after DF920401 differs: 01 here, 02
     * there.
     */
    public static String SIGNATURE_REQUEST = "FC4CDC0146DD2430666130363734612D643532652D346462372D623138662D373134363535383861613166DF92040101DF920606";

    /**
     * Each title is DF9207, the length 10 (16 bytes), then 32 hex digits. That makes 20 bytes in
     * all, the size that PIN_REQUEST and SIGNATURE_REQUEST count on.
     */
    public static String SALE_TITLE = "DF92071020202020202053414C45202020202020";

    public static String CARD_VER_TITLE = "DF92071020202020434152442056455220202020";

    public static String COMPLETION_TITLE = "DF920710202020434F4D504C4554494F4E202020";

    public static String BILL_TITLE = "DF92071020202020205441474948414E20202020";

    /**
     * The status builders assemble DC014C, the lines and DD24, then put FC and the body's byte
     * count in front.
     */
    public static String FC = "FC";
    public static String DC014C = "DC014C";

    /**
     * Each line marker ends in length 10, so the text after it must be exactly 16 bytes (32 hex
     * digits). TRANSAKSI, BERHASIL, GAGAL, APP_CODE, ERR_CODE and constructHexHostResponseCode all
     * supply that size.
     */
    public static String FIRST_LINE = "DF9209" + "10";
    public static String SECOND_LINE = "DF920A" + "10";
    public static String THIRD_LINE = "DF920B" + "10";
    public static String FOURTH_LINE = "DF920C" + "10";
    /**
     * Five bytes. The success and null status screens add BEEP_ON, and the failed screen adds
     * neither beep flag.
     */
    public static String BEEP_ON = "DF920D010" + "1";
    public static String BEEP_OFF = "DF920D010" + "0";

    public static String TRANSAKSI = "202020205452414E53414B5349202020";
    public static String BERHASIL = "20202020424552484153494C20202020";
    public static String GAGAL = "202020202020474147414C2020202020";
    public static String APP_CODE = "2020202041505020434F44453A202020";
    public static String ERR_CODE = "2020202045525220434F44453A202020";

    /**
     * parseReaderResponse returns eight hex digits read after ERR_TAG, or ipek_null. Only this
     * value counts as success.
     */
    public static String SUCCESS_TAG = "00000000";
    public static String ERR_TAG = "ce04";

    public final PclUtilities mPclUtil;
    public PclService mPclService = null;
    public PclServiceConnection mServiceConnection;
    public StateReceiver m_StateReceiver = null;
    /**
     * Set from bindService's result, so a failed bind leaves it false and initService tries again.
     */
    public boolean mBound = false;
    public boolean mServiceStarted;

    /**
     * The first four bytes of the full serial buffer, read as a little-endian int by
     * FullSerialNumberTask.
     */
    public int SN;
    /**
     * Stops onStateChanged from launching a second FullSerialNumberTask while one is running.
     * onPostExecute clears it.
     */
    public boolean isGettingSerialNumber;

    public Handler mHandler;
    public int checkReaderOnInterval = 5 * 1000;

    /**
     * Set only by registerReceiver. startConnection, onStateChanged and the service and serial
     * callbacks all call it, so registerReceiver has to come first.
     */
    public ICLReaderConnection readerConnection;

    /**
     * Holds the result of payment.clone() taken when the transaction starts. The amount,
     * verification mode and transaction name are read from it.
     */
    public CLPayment payment;

    public ICLPaymentFlow transactionFlow;

    public Context context;
    /**
     * Set by closeReaderConnection and passed with every disconnect report, so readerConnection
     * can tell a requested close from a lost link. Nothing in this class resets it.
     */
    public boolean isManualClose;
    public CLReaderCompanion readerCompanion;

    /**
     * Passed to CLDoTransactionExTask with each command: the card request, the removal prompt and
     * the result screen each have their own code.
     */
    public static int CARD_REQUEST_CODE = 46;
    public static int REMOVE_CARD_REQUEST_CODE = 50;
    public static int DISPLAY_TRANSACTION_RESULT_CODE = 51;

    public FullSerialNumberTask fullSerialNumberTask = null;

    /**
     * Starts as a no-argument instance so calls made before openBridgeServer have an object.
     * openBridgeServer replaces it with one built for port 8888 and this callback.
     */
    public CLBridgeServer bridgeServer = new CLBridgeServer();
    /**
     * Set true when the bridge delivers reader data or on cancelTransaction, and cleared only when
     * the result screen finishes. It picks the issuer-script path in closeBridgeConnection and the
     * remove-card path in onBridgeServerClosed. It also stops onTransactionExSucceed from treating
     * the reply as a swipe.
     */
    public boolean isDipCard;
    public String readerResponse;
    public JSONServiceDTO serviceResponse;
    public int responseInterval = 150 * 1000;
    /**
     * Delay before transactionExChecker runs.
     */
    public int transactionExInterval = 30 * 1000;
    /**
     * True only when the host response carries a transaction detail. It chooses between the
     * success and failed result screens and decides whether TC advice is sent.
     */
    public boolean isTransactionExSucceed;
    /**
     * Reset at each transaction start. Set by proceedTransactionError so that onBridgeServerClosed
     * shows the result screen directly.
     */
    public boolean isStartPaymentError;

    /**
     * The time the transaction started. It is used only for the waiting-time log in
     * proceedFailedResponse.
     */
    public long startSession;

    /**
     * new Handler() binds to the constructing thread's Looper, so the controller must be created
     * on a thread that has one. PclUtilities keeps the paired address in pairing_addr.txt, the
     * same file name initService and startPclService pass to the service.
     */
    public CLICMPController(Context context) {
        this.context = context;
        mPclUtil = new PclUtilities(context, context.getPackageName(), "pairing_addr.txt");
        mHandler = new Handler();
    }

    public CLICMPController(Context context, ICLPaymentFlow transactionFlow) {
        this(context);
        this.transactionFlow = transactionFlow;
    }

    /**
     * Watchdog body, run if no reply arrives within transactionExInterval after
     * closeBridgeConnection or removeCardCommand. It does what onTransactionRemoveCard would do,
     * minus the confirm. After success, a PIN payment gets the result screen and a signature
     * payment goes straight to TC advice. After failure, the failed screen is shown.
     */
    public Runnable transactionExChecker = new Runnable() {

        @Override
        public void run() {
            // Removes any other pending posts of this runnable, since both closeBridgeConnection
            // and removeCardCommand may have posted it.
            stopTransactionExTask();
            if (isTransactionExSucceed) {
                if (payment.getVerificationMode() == CLVerificationMode.PIN) {
                    displayTransactionStatus(serviceResponse);
                } else {
                    transactionFlow.onTcAdvice();
                }
            } else {
                displayTransactionStatus(serviceResponse);
            }
        }
    };

    public final void startTransactionExTask() {
        mHandler.postDelayed(transactionExChecker, transactionExInterval);
    }

    public final void stopTransactionExTask() {
        mHandler.removeCallbacks(transactionExChecker);
    }

    @Override
    public void removeCard() {

    }

    @Override
    public void cancelReadingCheckingHandler() {

    }

    @Override
    public void startConnection(CLReaderCompanion readerCompanion) {
        this.readerCompanion = readerCompanion;
        if (readerCompanion.isConnected()) {
            readerConnection.onReaderConnected(readerCompanion);
        }
        mPclUtil.ActivateCompanion(readerCompanion.getBtAddress());
        startPclService();
        initService();
    }

    @Override
    public void closeReaderConnection() {
        // Set before stopping the service so later disconnect reports carry isManualClose true.
        // The binding and the receiver stay until unRegisterReceiver.
        isManualClose = true;
        stopPclService(context);
    }

    @Override
    public void cancelTransaction(JSONServiceDTO serviceResponse) {
        // Forcing the dip flag makes closeBridgeConnection take the issuer-script path, so the
        // reader receives one issuer script, built from the given response.
        isDipCard = true;
        this.serviceResponse = serviceResponse;
        closeBridgeConnection();
    }

    @Override
    public void proceedTransactionError(JSONServiceDTO serviceResponse) {
        // When the dip flag is not set, this flag makes onBridgeServerClosed show the result
        // screen instead of asking for card removal.
        this.isStartPaymentError = true;
        this.serviceResponse = serviceResponse;
        closeBridgeConnection();
    }

    public final void cancelTransaction() {
        // Writes the fixed failed script directly, without the watchdog that closeBridgeConnection
        // starts.
        isTransactionExSucceed = false;
        String issuerScript = constructFailedIssuerScript();
        bridgeServer.writeIssuerScriptThread(issuerScript);
    }

    public final String constructFailedIssuerScript() {
        // The body DF920100 is 4 bytes, so the length is fixed at 04 and the result is always
        // FD04DF920100.
        String failedIssuerScript = "";
        failedIssuerScript += "DF920100";
        failedIssuerScript = "FD" + "04" + failedIssuerScript;
        return failedIssuerScript;
    }

    @Override
    public void exitApplication(Context context) {
        // Cancels a running serial-number read before stopping the service it reads from.
        if (fullSerialNumberTask != null) {
            fullSerialNumberTask.cancel(true);
        }
        stopPclService(context);
    }

    @Override
    public void checkConnectionStatus(String btAddress) {
    }

    @Override
    public void getSerialNumber() {
        // The task reads from mPclService in the background and reports through readerConnection.
        // With no bound service it reports failure.
        isGettingSerialNumber = true;
        fullSerialNumberTask = new FullSerialNumberTask();
        fullSerialNumberTask.execute();
    }

    @Override
    public void registerReceiver(ICLReaderConnection readerConnection) {
        this.readerConnection = readerConnection;
        initStateReceiver();
    }

    @Override
    public void unRegisterReceiver(String btAddress) {
        // Undoes registerReceiver and initService. A started service keeps running until
        // stopPclService.
        releaseStateReceiver();
        releaseService(context);
    }

    @Override
    public void startNonCashTransaction(CLPayment payment) {
        // If clone throws, the stack trace is printed and payment keeps its previous value. The
        // rest of the flow is driven by the bridge callbacks, starting with onClientIsReady.
        try {
            this.payment = (CLPayment) payment.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.startSession = System.currentTimeMillis();
        this.isStartPaymentError = false;
        openBridgeConnection();
    }

    @Override
    public void transactionSuccess(JSONServiceDTO serviceResponse) {
        // Success and failure both go through closeBridgeConnection, which decides the outcome
        // from the response content, not from which method was called.
        this.serviceResponse = serviceResponse;
        closeBridgeConnection();
    }

    @Override
    public void transactionFailed(JSONServiceDTO serviceResponse) {
        this.serviceResponse = serviceResponse;
        closeBridgeConnection();
    }

    @Override
    public void displaySignatureTransactionResult() {
        // On success, a signature payment gets no result screen from onBridgeServerClosed or
        // onTransactionRemoveCard. The flow shows it through this method.
        displayTransactionStatus(serviceResponse);
    }

    public final void closeBridgeConnection() {
        // On the dip path the reader must get an issuer script. No response, or one with neither
        // detail nor error, gives the fixed failed script. A transaction detail gives a success
        // script, which carries the response container when that is non-empty. An error with a
        // host response code gives a failed script with that code, plus its container when
        // present; without a code it gets the fixed script. On the swipe path only the success
        // flag is set and the bridge server is destroyed.
        if (isDipCard) {
            String issuerScript = "";
            if (this.serviceResponse == null) {
                isTransactionExSucceed = false;
                issuerScript = constructFailedIssuerScript();
            } else if (this.serviceResponse.getTransactionDetail() != null) {
                isTransactionExSucceed = true;
                if (TextUtils.isEmpty(this.serviceResponse.getResponseContainer())) {
                    issuerScript = constructSuccessIssuerScriptWithoutBit55(this.serviceResponse);
                } else {
                    issuerScript = constructSuccessIssuerScriptWithBit55(this.serviceResponse);
                }
            } else if (this.serviceResponse.getError() != null) {
                if (this.serviceResponse.getError().getHostResponseCode() != null) {
                    if (this.serviceResponse.getError().getResponseContainer() == null) {
                        issuerScript = constructFailedIssuerScriptWithoutBit55(this.serviceResponse);
                    } else {
                        issuerScript = constructFailedIssuerScriptWithBit55(this.serviceResponse);
                    }
                } else {
                    issuerScript = constructFailedIssuerScript();
                }
                isTransactionExSucceed = false;
            } else {
                isTransactionExSucceed = false;
                issuerScript = constructFailedIssuerScript();
            }
            // Started before the write so the timeout also covers a reader that never answers this
            // script.
            startTransactionExTask();
            CLLoggingHelper.verbose(TAG, "Issuerscript: " + issuerScript);
            bridgeServer.writeIssuerScriptThread(issuerScript);
        } else {
            if (this.serviceResponse == null) {
                isTransactionExSucceed = false;
            } else if (this.serviceResponse.getTransactionDetail() != null) {
                isTransactionExSucceed = true;
            } else if (this.serviceResponse.getError() != null) {
                isTransactionExSucceed = false;
            } else {
                isTransactionExSucceed = false;
            }
            bridgeServer.onDestroy();
        }
    }

    /**
     * DF9201 with length 00 (no container), then 8A02 with the host code, then 8906 with the
     * approval code, all behind FD and the body's byte count. With a 2-character host code and a
     * 6-character approval code turned into 4 and 12 hex digits, the body is 4 + 4 + 8 = 16 bytes.
     * The fixed 02 and 06 lengths need codes of exactly those sizes.
     */
    public final String constructSuccessIssuerScriptWithoutBit55(JSONServiceDTO serviceResponse) {
        String successIssuerScript = "";
        successIssuerScript += "DF9201";
        successIssuerScript += "00";
        successIssuerScript += "8A02";
        successIssuerScript += CLHexUtil.asciiToHex(serviceResponse.getTransactionDetail().getHostResponseCode());
        successIssuerScript += "8906";
        successIssuerScript += CLHexUtil.asciiToHex(serviceResponse.getTransactionDetail().getApprovalCode());
        successIssuerScript = String.format("%s%s%s", "FD", CLHexUtil.decToHex(successIssuerScript.length() / 2), successIssuerScript);
        return successIssuerScript;
    }

    public final String constructSuccessIssuerScriptWithBit55(JSONServiceDTO serviceResponse) {
        // The container is a hex string, so half its length is its byte count; for example, 40 hex
        // digits give 20. That count replaces the 00 after DF9201 used in the variant without a
        // container.
        int bit55Length = serviceResponse.getResponseContainer().length() / 2;
        String hexBit55Length = CLHexUtil.decToHex(bit55Length);

        String successIssuerScript = "";
        successIssuerScript += "DF9201";
        successIssuerScript += (hexBit55Length + serviceResponse.getResponseContainer());
        successIssuerScript += "8A02";
        successIssuerScript += CLHexUtil.asciiToHex(serviceResponse.getTransactionDetail().getHostResponseCode());
        successIssuerScript += "8906";
        successIssuerScript += CLHexUtil.asciiToHex(serviceResponse.getTransactionDetail().getApprovalCode());
        successIssuerScript = String.format("%s%s%s", "FD", CLHexUtil.decToHex(successIssuerScript.length() / 2), successIssuerScript);
        return successIssuerScript;
    }

    /**
     * The failed form has no container and no approval code, just the host response code after
     * 8A02. A 2-character code gives a 4 + 4 = 8 byte body.
     */
    public final String constructFailedIssuerScriptWithoutBit55(JSONServiceDTO serviceResponse) {
        String errorIssuerScript = "";
        errorIssuerScript += "DF9201";
        errorIssuerScript += "00";
        errorIssuerScript += "8A02";
        errorIssuerScript += CLHexUtil.asciiToHex(serviceResponse.getError().getHostResponseCode());
        errorIssuerScript = String.format("%s%s%s", "FD", CLHexUtil.decToHex(errorIssuerScript.length() / 2), errorIssuerScript);
        return errorIssuerScript;
    }

    /**
     * Like the success form with a container, but without the 8906 approval part.
     */
    public final String constructFailedIssuerScriptWithBit55(JSONServiceDTO serviceResponse) {
        String errorIssuerScript = "";
        errorIssuerScript += "DF9201";
        errorIssuerScript += CLHexUtil.decToHex(serviceResponse.getError().getResponseContainer().length() / 2);
        errorIssuerScript += serviceResponse.getError().getResponseContainer();
        errorIssuerScript += "8A02";
        errorIssuerScript += CLHexUtil.asciiToHex(serviceResponse.getError().getHostResponseCode());
        errorIssuerScript = String.format("%s%s%s", "FD", CLHexUtil.decToHex(errorIssuerScript.length() / 2), errorIssuerScript);
        return errorIssuerScript;
    }

    public final String generatePadding(String amount) {
        // Zero-pads the amount on the left to the 12 digits of the 6-byte amount field in
        // PIN_REQUEST and SIGNATURE_REQUEST; for example, 15000 gets 7 zeros, giving 000000015000.
        // An amount longer than 12 characters makes the array size negative, and new char[]
        // throws.
        int paddingLength = 12 - amount.length();
        return new String(new char[paddingLength]).replace("\0", "0");
    }

    @Override
    public void onStateChanged(String state) {
        // Only the exact string CONNECTED counts as connected, and then only a serial-number read
        // is started; FullSerialNumberTask reports the connection when it succeeds. Any other
        // state marks the companion disconnected at once.
        if (state.equals("CONNECTED")) {
            if (!isGettingSerialNumber) {
                getSerialNumber();
            }
        } else {
            this.readerCompanion.setConnected(false);
            this.readerCompanion.setMessage(context.getString(R.string.reader_disconnected));
            readerConnection.onReaderDisconnected(this.readerCompanion, this.isManualClose);
        }
    }

    @Override
    public void onClientIsReady() {
        // The command is the request header, the 12-digit padded amount, then the 20-byte title,
        // matching the 4C length inside both request constants. The verification mode picks the
        // header.
        if (this.payment.getVerificationMode() == CLVerificationMode.PIN) {
            runDoTransactionEx(String.format("%s%s%s%s", PIN_REQUEST, generatePadding(this.payment.getAmount()), this.payment.getAmount(), getHexTransactionName()), CARD_REQUEST_CODE);
        } else {
            runDoTransactionEx(String.format("%s%s%s%s", SIGNATURE_REQUEST, generatePadding(this.payment.getAmount()), this.payment.getAmount(), getHexTransactionName()), CARD_REQUEST_CODE);
        }
    }

    /**
     * Maps the four known transaction names to their titles. Any other name gives null.
     */
    public final String getHexTransactionName() {
        if (this.payment.getTransactionNameEnum().equals(CLTransactionNameEnum.SALE)) {
            return SALE_TITLE;
        } else if (this.payment.getTransactionNameEnum().equals(CLTransactionNameEnum.CARD_VER)) {
            return CARD_VER_TITLE;
        } else if (this.payment.getTransactionNameEnum().equals(CLTransactionNameEnum.COMPLETION)) {
            return COMPLETION_TITLE;
        } else if (this.payment.getTransactionNameEnum().equals(CLTransactionNameEnum.BILL)) {
            return BILL_TITLE;
        }
        return null;
    }

    @Override
    public void onClientReceive(String readerResponse) {
        // Data pushed over the bridge is the dip route. Swipe data comes back through
        // onTransactionExSucceed instead.
        proceedDipInitPayment(readerResponse);
    }

    public final void proceedDipInitPayment(String readerResponse) {
        this.readerResponse = readerResponse;
        isDipCard = true;
        this.transactionFlow.onInitPayment(this.readerResponse, isDipCard, payment);
    }

    @Override
    public void onClientReadyTobeClosed() {
        // Stops the watchdog first so it can't fire after the bridge is gone.
        stopTransactionExTask();
        bridgeServer.onDestroy();
    }

    @Override
    public void onWriteError() {
        transactionFlow.onTransactionErrorByInteraction(context.getString(R.string.transaction_terminated));
    }

    @Override
    public void onBridgeServerClosed() {
        if (isDipCard) {
            removeCardCommand();
            transactionFlow.onRemoveCard();
        } else if (isStartPaymentError) {
            displayTransactionStatus(serviceResponse);
        } else {
            if (isTransactionExSucceed) {
                if (payment.getVerificationMode() == CLVerificationMode.PIN) {
                    displayTransactionStatus(serviceResponse);
                }
            } else {
                displayTransactionStatus(serviceResponse);
            }
        }
    }

    public final void runDoTransactionEx(String cData, int requestCode) {
        // Fills the fixed TransactionIn fields and turns the hex command into bytes. It then runs
        // the command on CLDoTransactionExTask with a 5000-byte output buffer, and results come
        // back through this class's ICLTransactionExResult methods.
        final TransactionIn transIn = new TransactionIn();
        final TransactionOut transOut = new TransactionOut();
        transIn.setAmount(this.payment.getAmount());
        transIn.setCurrencyCode("978");
        transIn.setOperation("C");
        transIn.setTermNum("58");
        transIn.setAuthorizationType("2");
        transIn.setCtrlCheque("2");
        transIn.setUserData1("");

        byte[] hexData = null;
        try {
            // cData must have an even number of hex digits. Each pair becomes one byte, and an odd
            // length makes the second loop read past the end.
            hexData = cData.getBytes("ISO-8859-1");
            byte[] hexDataOut = new byte[hexData.length / 2];

            // convert hex characters to their nibble values
            for (int i = 0; i < hexData.length; i++) {
                // Characters outside 0-9, a-f and A-F are left as their raw byte values.
                if ((hexData[i] >= 'a') && (hexData[i] <= 'f')) {
                    hexData[i] = (byte) ((hexData[i] - 'a') + 10);
                } else if ((hexData[i] >= 'A') && (hexData[i] <= 'F')) {
                    hexData[i] = (byte) ((hexData[i] - 'A') + 10);
                } else if ((hexData[i] >= '0') && (hexData[i] <= '9')) {
                    hexData[i] -= '0';
                }
            }
            for (int i = 0, j = 0; i < hexData.length; ) {
                // High nibble times 16 plus low nibble; for 4C that is 4 * 16 + 12 = 76 = 0x4C.
                // Formatting and reparsing as hex leaves the value unchanged before the byte cast.
                String hex = String.format("%02x", hexData[i] * 16 + hexData[i + 1]);
                hexDataOut[j++] = (byte) Integer.parseInt(hex, 16);
                i += 2;
            }

            hexData = hexDataOut;
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
            return;
        }

        byte extDataOut[] = new byte[5000];

        CLLoggingHelper.verbose(TAG, "Amount:" + transIn.getAmount() +
                " Currency:" + transIn.getCurrencyCode() + " Operation:" + transIn.getOperation());
        CLLoggingHelper.verbose(TAG, "TermNum:" + transIn.getTermNum() +
                " AuthoType:" + transIn.getAuthorizationType() + " CtrlCheque:" + transIn.getCtrlCheque());
        CLLoggingHelper.verbose(TAG, "UserData:" + transIn.getUserData1());

        new CLDoTransactionExTask(this, this.mPclService, transIn, transOut, 0, hexData, extDataOut, requestCode).execute();
    }

    @Override
    public void onTransactionExSucceed(String result, int requestCode) {
        CLLoggingHelper.verbose(TAG, "Response Via TransactionEx: " + result);
        this.readerResponse = result;
        // Only swipe replies are parsed here. During a dip flow only readerResponse is updated.
        if (!isDipCard) {
            proceedSwipeReaderResponse(readerResponse);
        }
    }

    public final void proceedDipReaderResponse(String readerResponse) {
        this.readerResponse = readerResponse;
        String statusCode = parseReaderResponse(this.readerResponse);

        // Confirms the payment only when the reader's status is SUCCESS_TAG. Any other status does
        // nothing further.
        if (statusCode.equals(SUCCESS_TAG)) {
            this.transactionFlow.onConfirmPayment();
        }
    }

    public final void proceedSwipeReaderResponse(String readerResponse) {
        this.readerResponse = readerResponse;
        String statusCode = parseReaderResponse(this.readerResponse);
        // A swipe with a good status goes on to the host. Otherwise the status is mapped to an
        // error message and the bridge is closed.
        if (statusCode.equals(SUCCESS_TAG)) {
            this.transactionFlow.onInitPayment(this.readerResponse, isDipCard, payment);
        } else {
            isTransactionExSucceed = false;
            proceedFailedResponse(statusCode);
        }
    }

    public final String parseReaderResponse(String readerResponse) {
        // Expects lowercase hex containing ce04 and df9201, since indexOf is case-sensitive. The
        // status is the 8 digits right after ce04; for example, ...ce04200c0009... gives 200c0009.
        // If the two digits after df9201 are 00, the result becomes ipek_null, which
        // proceedFailedResponse maps to its own message.
        int startIndex = readerResponse.indexOf(ERR_TAG);
        int endIndex = startIndex + 12;
        String statusCode = readerResponse.substring(startIndex + 4, endIndex);
        startIndex = readerResponse.indexOf("df9201");
        String respondCode = readerResponse.substring(startIndex + 6, startIndex + 8);
        if (respondCode.equals("00")) {
            statusCode = "ipek_null";
        }
        return statusCode;
    }

    @Override
    public void onTransactionDisplayTransactionResult(String result) {
        // The result screen is the last step. Clearing isDipCard readies the next transaction, and
        // only a success goes on to TC advice.
        isDipCard = false;
        CLLoggingHelper.verbose(TAG, result);
        if (isTransactionExSucceed) {
            transactionFlow.onTcAdvice();
        }
    }

    @Override
    public void onTransactionExFailed() {
        // Stops the watchdog so a failed command doesn't also trigger transactionExChecker.
        stopTransactionExTask();
        transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.no_response_from_reader));
    }

    @Override
    public void onTransactionRemoveCard(String readerResponse) {
        // The reply to removeCardCommand. On success, a PIN payment first shows the result screen.
        // Then, with a host response, a success status in the reader's reply confirms the payment;
        // without a response, TC advice is sent. On failure the failed screen is shown.
        stopTransactionExTask();
        if (isTransactionExSucceed) {
            if (payment.getVerificationMode() == CLVerificationMode.PIN) {
                displayTransactionStatus(serviceResponse);
            }
            if (serviceResponse != null) {
                proceedDipReaderResponse(readerResponse);
            } else {
                transactionFlow.onTcAdvice();
            }
        } else {
            displayTransactionStatus(serviceResponse);
        }
    }

    public final void proceedFailedResponse(String statusCode) {
        // Maps reader status codes from parseReaderResponse to messages, and any unlisted code
        // gets the generic failure text. The bridge server is destroyed for every code.
        CLLoggingHelper.verbose(TAG, "ICMP waiting duration: " + (System.currentTimeMillis() - startSession) + " ms.");
        switch (statusCode) {
            case "200c0008":
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.reader_waiting_timeout));
                break;
            case "200c0009":
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.aborted_by_user));
                break;
            case "200c0020":
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.processing_error));
                break;
            case "200c0038":
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.expired_card));
                break;
            case "ipek_null":
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.ipek_null));
                break;
            case "200c008c":
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.invalid_card_data));
                break;
            case "200c0024":
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.transaction_declined));
                break;
            default:
                transactionFlow.onTransactionErrorByInteraction(context.getResources().getString(R.string.transaction_failed));
                break;
        }
        bridgeServer.onDestroy();
    }

    public final void removeCardCommand() {
        // The watchdog starts before the command, so a reader that never reports removal still
        // ends the flow through transactionExChecker.
        startTransactionExTask();
        runDoTransactionEx(REMOVE_CARD_REQUEST, REMOVE_CARD_REQUEST_CODE);
    }

    public final void displayTransactionStatus(JSONServiceDTO transaction) {
        // No response gives the short screen. Otherwise isTransactionExSucceed picks the success
        // or failed screen, which is sent as a reader command.
        String transactionStatus = "";
        if (transaction == null) {
            transactionStatus = constructNullTransactionStatus();
        } else if (isTransactionExSucceed) {
            transactionStatus = constructSuccessTransactionStatus(transaction);
        } else {
            transactionStatus = constructFailedTransactionStatus(transaction);
        }
        CLLoggingHelper.verbose(TAG, "TransactionStatusDisplay: " + transactionStatus);
        runDoTransactionEx(transactionStatus, DISPLAY_TRANSACTION_RESULT_CODE);
    }

    public final String constructSuccessTransactionStatus(JSONServiceDTO transaction) {
        // Four 20-byte lines, the beep flag and DD24 follow the 3-byte DC014C: 3 + 80 + 5 + 38 =
        // 126 bytes, and that count goes after FC. The approval code is read from the transaction
        // detail, which exists whenever isTransactionExSucceed is true.
        String successStatus = "";
        successStatus += DC014C;
        successStatus += FIRST_LINE;
        successStatus += TRANSAKSI;
        successStatus += SECOND_LINE;
        successStatus += BERHASIL;
        successStatus += THIRD_LINE;
        successStatus += APP_CODE;
        successStatus += FOURTH_LINE;
        successStatus += constructHexHostResponseCode(transaction.getTransactionDetail().getApprovalCode());
        successStatus += BEEP_ON;
        successStatus += DD24;
        String hexLength = CLHexUtil.decToHex(successStatus.length() / 2);
        successStatus = String.format("%s%s%s", FC, hexLength, successStatus);
        return successStatus;
    }

    public final String constructFailedTransactionStatus(JSONServiceDTO transaction) {

        String failedStatus = "";
        failedStatus += DC014C;
        failedStatus += FIRST_LINE;
        failedStatus += TRANSAKSI;
        failedStatus += SECOND_LINE;
        failedStatus += GAGAL;
        failedStatus += THIRD_LINE;
        failedStatus += ERR_CODE;
        failedStatus += FOURTH_LINE;

        if (transaction.getError() == null) {
            failedStatus += constructHexHostResponseCode("00000");
        } else {
            if (transaction.getError().getHostResponseCode() == null) {
                failedStatus += constructHexHostResponseCode(String.valueOf(transaction.getError().getCode()));
            } else {
                failedStatus += constructHexHostResponseCode(transaction.getError().getHostResponseCode());
            }
        }
        failedStatus += DD24;
        String hexLength = CLHexUtil.decToHex(failedStatus.length() / 2);
        failedStatus = String.format("%s%s%s", FC, hexLength, failedStatus);
        return failedStatus;
    }

    public final String constructNullTransactionStatus() {
        // Only two lines, placed in the second and third line slots, plus the beep flag: 3 + 40 +
        // 5 + 38 = 86 bytes.
        String nullStatus = "";
        nullStatus += DC014C;
        nullStatus += SECOND_LINE;
        nullStatus += TRANSAKSI;
        nullStatus += THIRD_LINE;
        nullStatus += GAGAL;
        nullStatus += BEEP_ON;
        nullStatus += DD24;
        String hexLength = CLHexUtil.decToHex(nullStatus.length() / 2);
        nullStatus = String.format("%s%s%s", FC, hexLength, nullStatus);
        return nullStatus;
    }

    public final String constructHexHostResponseCode(String hostResponseCode) {
        // Centres the hex text in 32 hex digits (16 bytes) using pairs of 20, with spcs counting
        // the pairs per side. A 6-character code gives 12 digits, spcs = 5, and 10 + 12 + 10 = 32.
        // With an uneven remainder the left side gets the extra: a 5-character code gives 10
        // digits and a total of 30, so the left becomes 5 + 1 = 6 pairs. Codes of up to 16
        // characters fit.
        String hex = CLHexUtil.asciiToHex(hostResponseCode);
        int spcs = (32 - hex.length()) / 4;
        String appCode = String.format("%s%s%s",
                generateSpacePadding(spcs), hex, generateSpacePadding(spcs));
        if (appCode.length() != 32) {
            appCode = String.format("%s%s%s",
                    generateSpacePadding(spcs + (32 - appCode.length()) / 2), hex, generateSpacePadding(spcs));
        }
        return appCode;
    }

    public final String generateSpacePadding(int paddingLength) {
        // Returns n copies of 20, which is 2n hex digits.
        return new String(new char[paddingLength]).replace("\0", "20");
    }

    private class StateReceiver extends BroadcastReceiver {
        /**
         * Forwards the state extra of each PCL state broadcast to its owner's onStateChanged.
         */
        public CLCommonActivityInterface viewOwner = null;

        public StateReceiver(CLCommonActivityInterface owner) {
            viewOwner = owner;
        }

        @SuppressLint("UseValueOf")
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            CLLoggingHelper.verbose(TAG, String.format("receiver: State %s", state));
            viewOwner.onStateChanged(state);
        }
    }

    private class PclServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            PclService.LocalBinder binder = (PclService.LocalBinder) service;
            mPclService = binder.getService();
            mPclService.addDynamicBridge(8888, 1);
            if (!readerCompanion.getSerialNumber().equals("") && readerCompanion.isConnected()) {
                readerCompanion.setConnected(true);
                readerCompanion.setMessage(context.getString(R.string.reader_connected));
                readerConnection.onReaderConnected(readerCompanion);
            } else if (!readerCompanion.getSerialNumber().equals("") && !readerCompanion.isConnected()) {
                readerCompanion.setConnected(false);
                readerCompanion.setMessage(context.getString(R.string.reader_disconnected));
                readerConnection.onReaderDisconnected(readerCompanion, isManualClose);
            } else {
                readerCompanion.setConnected(false);
                readerCompanion.setMessage(context.getString(R.string.reader_connecting));
                readerConnection.onReaderConnecting(readerCompanion);
                getSerialNumber();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing mPclService makes isCompanionConnected false and the serial task fail until
            // the service is bound again.
            mPclService = null;
            CLLoggingHelper.verbose(TAG, "onServiceDisconnected");
            readerCompanion.setConnected(false);
            readerCompanion.setMessage(context.getString(R.string.reader_disconnected));
            readerConnection.onReaderDisconnected(readerCompanion, isManualClose);
        }
    }

    private class FullSerialNumberTask extends AsyncTask<Void, Void, Boolean> {

        public byte[] fullSN;

        @Override
        public Boolean doInBackground(Void... params) {

            CLLoggingHelper.verbose(TAG, "isCancelled: " + !isCancelled());
            if (!isCancelled() && mPclService != null) {
                fullSN = new byte[30];
                boolean result = mPclService.getFullSerialNumber(fullSN);
                ByteBuffer bb = ByteBuffer.wrap(fullSN);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                SN = bb.getInt();
                return result;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {

            isGettingSerialNumber = false;

            if (result) {
                // The whole buffer is turned into text with the platform default charset. trim
                // also strips the zero bytes left in the unused part of the buffer.
                String serialNumber = (new String(this.fullSN));
                serialNumber = serialNumber.trim();
                CLLoggingHelper.verbose(TAG, String.format("SN: %s", serialNumber));
                readerCompanion.setSerialNumber(serialNumber);
                readerCompanion.setConnected(true);
                readerCompanion.setMessage(context.getString(R.string.reader_connected));
                readerConnection.onReaderConnected(readerCompanion);
                readerConnection.onGetSerialNumberSucceeded(serialNumber);
            } else {
                readerConnection.onGetSerialNumberFailed(context.getResources().getString(R.string.check_your_reader));
            }
        }
    }

    public final void initService() {
        // Binds with BIND_AUTO_CREATE, passing the package, the pairing file and the ENABLE_LOG
        // preference, which defaults to true.
        if (!mBound) {
            Log.d(TAG, "initService");
            SharedPreferences prefs = context.getSharedPreferences("PCLSERVICE", Context.MODE_PRIVATE);
            boolean enableLog = prefs.getBoolean("ENABLE_LOG", true);
            mServiceConnection = new PclServiceConnection();
            Intent intent = new Intent(context, PclService.class);
            intent.putExtra("PACKAGE_NAME", context.getPackageName());
            intent.putExtra("FILE_NAME", "pairing_addr.txt");
            intent.putExtra("ENABLE_LOG", enableLog);
            mBound = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public final void releaseService(Context context) {
        // Guarded by mBound, so calling it twice, or before a successful bind, does nothing.
        if (mBound) {
            CLLoggingHelper.verbose("releaseService");
            context.unbindService(mServiceConnection);
            mBound = false;
        }
    }

    public final boolean isCompanionConnected() {
        if (mPclService != null) {
            byte[] state = new byte[1];
            boolean ret = mPclService.serverStatus(state);
            // 16 = server connected
            if (ret && state[0] == 16) {
                return true;
            }
        }
        return false;
    }

    public final void initStateReceiver() {
        // Registers only once, so repeated registerReceiver calls don't stack receivers.
        if (m_StateReceiver == null) {
            m_StateReceiver = new StateReceiver(this);
            IntentFilter filtre =
                    new IntentFilter("com.alnolix.pclservice.intent.action.STATE_CHANGED");
            context.registerReceiver(m_StateReceiver, filtre);
            CLLoggingHelper.verbose(TAG, "Init Service");
        }
    }

    public final void releaseStateReceiver() {
        if (m_StateReceiver != null) {
            context.unregisterReceiver(m_StateReceiver);
            m_StateReceiver = null;
        }
    }

    public final void startPclService() {

        if (!mServiceStarted) {
            SharedPreferences prefs = context.getSharedPreferences("PCLSERVICE", Context.MODE_PRIVATE);
            boolean enableLog = prefs.getBoolean("ENABLE_LOG", true);
            Intent intent = new Intent(context, PclService.class);
            intent.putExtra("PACKAGE_NAME", context.getPackageName());
            intent.putExtra("FILE_NAME", "pairing_addr.txt");
            intent.putExtra("ENABLE_LOG", enableLog);
            ComponentName componentName = context.startService(intent);
            if (componentName != null)
                mServiceStarted = true;
        }
        CLLoggingHelper.verbose(TAG, "mServiceStarted");
    }

    public final void stopPclService(Context context) {
        // mServiceStarted stays true if stopService reports that nothing was stopped.
        if (mServiceStarted) {
            if (context.stopService(new Intent(context, PclService.class)))
                mServiceStarted = false;
        }
    }

    public final void openBridgeConnection() {
        // Needs a connected companion and a known serial number. Otherwise no bridge is created
        // and none of the bridge callbacks follow.
        if (isCompanionConnected() && !TextUtils.isEmpty(readerCompanion.getSerialNumber())) {
            openBridgeServer(1, true);
        }
    }

    public final void openBridgeServer(int mode, boolean dynamic) {
        // Port 8888 must match the one given to addDynamicBridge at bind time. The new
        // CLBridgeServer receives this controller as its ICLBridgerServerCallback.
        if (mPclService != null) {
            mPclService.addDynamicBridgeLocal(8888, mode);
        }
        bridgeServer = new CLBridgeServer(8888, 2000, 5000, dynamic, this);
    }

}
