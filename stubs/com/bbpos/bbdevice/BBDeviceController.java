// Stands in for the card reader vendor SDK's device controller (a Bluetooth reader with a built-in
// printer): the Bluetooth link, the device info, the printer and the card reader. Answers come through
// the listener on the main looper. The system property "bbdevice.print.result" (a PrintResult name)
// plays a printer fault; every receipt printed is kept in `printed`.
// The reader reads `card`, the simulated card the run presents (inserted chip or swipe). NOTHING IS
// ENCRYPTED: encOnlineMessage and encTrack2 are the hex of the ASCII
// "PAN=<pan>;EXP=<yymm>;NAME=<name>;AMT=<amount>;ENTRY=CHIP|SWIPE" (the amount given to startEmv), epb is the hex of
// "PIN=<pin>", each KSN is "FFFF" + a 16-hex-digit counter. TLVs are BER-TLV hex. Online request: C0
// onlineMessageKsn, C2 encOnlineMessage, with a PIN C1 onlinePinKsn and C7 epb. The online result is read
// for tag 8A (3030 approved, else declined; null: not online, TERMINATED); the batch data has 95 (TVR;
// byte 3: 04 PIN entered, 08 PIN asked but not entered) and 8A. The app's requestContainer joins the
// fields with '|' (chip "ksn|card[|pinKsn|epb]", swipe "ksn|card[|ksn|epb|hex(name)]");
// readCard(requestContainer) gives back PAN, EXP, NAME, AMT, ENTRY and PIN.
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BBDeviceController {
    public enum CheckCardResult { NO_CARD, USE_ICC_CARD, NOT_ICC, BAD_SWIPE, MSR, MAG_HEAD_FAIL, TAP_CARD_DETECTED }
    public enum CheckCardMode { SWIPE, SWIPE_OR_INSERT_OR_TAP }
    public enum CurrencyCharacter { R, P, DOT }
    public enum TransactionType { GOODS }
    public enum EmvOption { START_WITH_FORCE_ONLINE }
    public enum Error { CMD_NOT_AVAILABLE, TIMEOUT, UNKNOWN, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID_FORMAT,
        INPUT_INVALID, CASHBACK_NOT_SUPPORTED, CRC_ERROR, COMM_ERROR, FAIL_TO_START_BT, FAIL_TO_START_AUDIO,
        INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE, COMM_LINK_UNINITIALIZED, BTV4_NOT_SUPPORTED, CHANNEL_BUFFER_FULL,
        BLUETOOTH_PERMISSION_DENIED, VOLUME_WARNING_NOT_ACCEPTED, FAIL_TO_START_SERIAL, USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED, USB_NOT_SUPPORTED }
    public enum DisplayText { SHOW_THANK_YOU, REMOVE_CARD }
    public enum PinEntrySource { KEYPAD }
    public enum BatteryStatus { LOW, CRITICALLY_LOW }
    public enum PinEntryResult { ENTERED, BYPASS, CANCEL, TIMEOUT, WRONG_PIN_LENGTH }
    public enum TerminalSettingStatus { SUCCESS, TAG_NOT_FOUND, LENGTH_INCORRECT, TLV_INCORRECT, BOOTLOADER_NOT_SUPPORT,
        TAG_NOT_ALLOWED_TO_ACCESS, USER_DEFINED_DATA_NOT_ENALBLED, TAG_NOT_WRITTEN_CORRECTLY }
    public enum TransactionResult { APPROVED, TERMINATED, DECLINED, CANCELED, TIMEOUT, CANCELED_OR_TIMEOUT, CAPK_FAIL,
        NOT_ICC, SELECT_APP_FAIL, DEVICE_ERROR, APPLICATION_BLOCKED, ICC_CARD_REMOVED, CARD_BLOCKED, CARD_NOT_SUPPORTED,
        CONDITION_NOT_SATISFIED, INVALID_ICC_DATA, MISSING_MANDATORY_DATA, NO_EMV_APPS }
    public enum PrintResult { SUCCESS, NO_PAPER_OR_COVER_OPENED, WRONG_PRINTER_COMMAND, OVERHEAT, PRINTER_ERROR }
    public enum ContactlessStatus {}
    public enum ContactlessStatusTone {}
    public enum AudioAutoConfigError {}
    public enum PhoneEntryResult {}
    public enum VASResult {}
    public enum AccountSelectionResult {}
    public enum NfcDetectCardResult {}
    public enum SessionError {}

    public interface BBDeviceControllerListener {
        void onReturnReversalData(String tlv);
        void onError(Error errorState, String errorMessage);
        void onDeviceHere(boolean isDeviceReady);
        void onAudioDevicePlugged();
        void onAudioDeviceUnplugged();
        void onBTScanTimeout();
        void onBTScanStopped();
        void onBTReturnScanResults(List<BluetoothDevice> devices);
        void onBTConnected(BluetoothDevice bluetoothDevice);
        void onBTDisconnected();
        void onWaitingReprintOrPrintNext();
        void onRequestSetAmount();
        void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData);
        void onRequestClearDisplay();
        void onRequestTerminalTime();
        void onRequestDisplayText(DisplayText displayText);
        void onRequestDisplayAsterisk(int asterisk);
        void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus);
        void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone);
        void onRequestSelectApplication(ArrayList<String> appLabelList);
        void onRequestFinalConfirm();
        void onRequestPrintData(int index, boolean isParamExpired);
        void onRequestStartEmv();
        void onRequestPinEntry(PinEntrySource pinEntrySource);
        void onRequestOnlineProcess(String tlv);
        void onPrintDataCancelled();
        void onPrintDataEnd();
        void onBatteryLow(BatteryStatus batteryStatus);
        void onAudioAutoConfigProgressUpdate(double v);
        void onAudioAutoConfigCompleted(boolean b, String s);
        void onAudioAutoConfigError(AudioAutoConfigError audioAutoConfigError);
        void onNoAudioDeviceDetected();
        void onWaitingForCard(CheckCardMode checkCardMode);
        void onPowerDown();
        void onReturnReadTerminalSettingResult(TerminalSettingStatus terminalSettingStatus, String value);
        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);
        void onReturnEmvCardDataResult(boolean b, String emvData);
        void onReturnEmvCardNumber(boolean b, String cardNumber);
        void onReturnEmvReportList(Hashtable<String, String> hashtable);
        void onReturnEmvReport(String s);
        void onReturnCancelCheckCardResult(boolean isSuccess);
        void onReturnTransactionResult(TransactionResult transactionResult);
        void onReturnBatchData(String tlv);
        void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData);
        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String param);
        void onReturnCAPKList(List<CAPK> list);
        void onReturnCAPKDetail(CAPK capk);
        void onReturnCAPKLocation(String s);
        void onReturnUpdateCAPKResult(boolean b);
        void onReturnAmount(Hashtable<String, String> result);
        void onReturnAmountConfirmResult(boolean isBalanceConfirmed);
        void onReturnPrintResult(PrintResult printResult);
        void onBarcodeReaderConnected();
        void onBarcodeReaderDisconnected();
        void onReturnBarcode(String s);
        void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> data);
        void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int selection);
        void onReturnDisableInputAmountResult(boolean b);
        void onReturnEnableInputAmountResult(boolean b);
        void onDeviceReset();
        void onSerialConnected();
        void onSerialDisconnected();
        void onUsbConnected();
        void onUsbDisconnected();
        void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);
        void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable);
        void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> hashtable);
        void onReturnReadAIDResult(Hashtable<String, Object> hashtable);
        void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);
        void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable);
        void onReturnPowerOnIccResult(boolean b, String s, String s1, int i);
        void onReturnPowerOffIccResult(boolean isSuccess);
        void onReturnApduResult(boolean b, Hashtable<String, Object> hashtable);
        void onReturnControlLEDResult(boolean b, String s);
        void onReturnDisableAccountSelectionResult(boolean b);
        void onReturnEnableAccountSelectionResult(boolean b);
        void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> result);
        void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable);
        void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable);
        void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> hashtable);
        void onEnterStandbyMode();
        void onSessionError(SessionError sessionError, String errorMessage);
        void onSessionInitialized();
        void onPowerButtonPressed();
    }

    /** A card presented to the reader: inserted (chip) or swiped; pin is what the cardholder keys in (null: none). */
    public static class Card {
        public final boolean chip;
        public final String pan, name;
        public String expiry = "3012", pin = "123456";

        public Card(boolean chip, String pan, String name) {
            this.chip = chip;
            this.pan = pan;
            this.name = name;
        }
    }

    /** The card the next transaction reads. */
    public static Card card = new Card(true, "4111111111111111", "TEST CARD");
    private static final Map<String, String> NAMES =
            Map.of("C0", "onlineMessageKsn", "C1", "onlinePinKsn", "C2", "encOnlineMessage", "C7", "epb");
    private static long ksnCounter;
    private boolean pinAsked;
    private boolean online;
    private String amount;

    /** Every receipt the printer has printed, in order. */
    public static final List<byte[]> printed = new ArrayList<>();
    private static BBDeviceController instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BBDeviceControllerListener listener;
    private final Runnable scanTimeout = () -> listener.onBTScanTimeout();
    private BluetoothDevice device;
    private List<byte[]> job;
    private int pages;

    public static BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        if (instance == null) {
            instance = new BBDeviceController();
        }
        instance.listener = listener;
        return instance;
    }

    /**
     * Does nothing in this stub, while the SDK turns its debug logging on or off.
     */
    public static void setDebugLogEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub, so onAudioDevicePlugged and onAudioDeviceUnplugged are never called,
     * while the SDK watches the audio jack when detection is on.
     */
    public void setDetectAudioDevicePlugged(boolean detect) {
    }

    /** The device talks over Bluetooth only: no audio jack device. */
    public boolean isAudioDevicePlugged() {
        return false;
    }

    /**
     * No Bluetooth link is opened: with the adapter on, the device is only recorded and
     * onBTConnected follows, while the SDK connects to the reader over Bluetooth.
     */
    public void connectBT(BluetoothDevice target) {
        handler.post(() -> {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                listener.onError(Error.FAIL_TO_START_BT, "Bluetooth is off");
            } else {
                device = target;
                listener.onBTConnected(target);
            }
        });
    }

    public void disconnectBT() {
        handler.post(() -> {
            if (device != null) {
                device = null;
                listener.onBTDisconnected();
            }
        });
    }

    /** Finds the bonded devices whose names start with one of the given names. */
    public void startBTScan(String[] names, int timeoutSeconds) {
        // Results come at once from the bonded list rather than from a search for nearby readers
        // as in the SDK; a bonded device whose name matches two of the names is listed twice.
        handler.post(() -> {
            List<BluetoothDevice> found = new ArrayList<>();
            for (BluetoothDevice bonded : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                for (String name : names) {
                    if (bonded.getName() != null && bonded.getName().startsWith(name)) {
                        found.add(bonded);
                    }
                }
            }
            listener.onBTReturnScanResults(found);
        });
        handler.postDelayed(scanTimeout, timeoutSeconds * 1000L);
    }

    public void stopBTScan() {
        handler.removeCallbacks(scanTimeout);
        handler.post(() -> listener.onBTScanStopped());
    }

    /** The device's serial number is its advertised name. */
    public void getDeviceInfo() {
        connected(() -> {
            Hashtable<String, String> info = new Hashtable<>();
            info.put("serialNumber", device.getName());
            listener.onReturnDeviceInfo(info);
        });
    }

    /** Asks for each of the n receipts in turn; a printer fault cancels the job before any is printed. */
    public void startPrint(int n, int reprintOrPrintNextTimeout) {
        connected(() -> {
            // reprintOrPrintNextTimeout is ignored and onWaitingReprintOrPrintNext is never called
            // in this stub, while the SDK uses that timeout to wait for a reprint or the next
            // print.
            PrintResult fault = PrintResult.valueOf(System.getProperty("bbdevice.print.result", "SUCCESS"));
            if (fault != PrintResult.SUCCESS) {
                listener.onReturnPrintResult(fault);
                listener.onPrintDataCancelled();
                return;
            }
            job = new ArrayList<>();
            pages = n;
            listener.onRequestPrintData(0, false);
        });
    }

    public void sendPrintData(byte[] data) {
        connected(() -> {
            job.add(data);
            printed.add(data);
            if (job.size() < pages) {
                listener.onRequestPrintData(job.size(), false);
            } else {
                listener.onPrintDataEnd();
                listener.onReturnPrintResult(PrintResult.SUCCESS);
            }
        });
    }

    private void connected(Runnable answer) {
        handler.post(() -> {
            if (device == null) {
                listener.onError(Error.COMM_LINK_UNINITIALIZED, "Not connected");
            } else {
                answer.run();
            }
        });
    }

    public static Hashtable<String, String> decodeTlv(String tlv) {
        Hashtable<String, String> data = new Hashtable<>();
        for (int i = 0; i < tlv.length(); ) {
            int start = i;
            if ((hexByte(tlv, i) & 0x1F) == 0x1F) {
                do {
                    i += 2;
                } while ((hexByte(tlv, i) & 0x80) != 0);
            }
            String tag = tlv.substring(start, i += 2).toUpperCase();
            int length = hexByte(tlv, i);
            i += length == 0x81 ? 4 : 2;
            length = length == 0x81 ? hexByte(tlv, i - 2) : length;
            data.put(NAMES.getOrDefault(tag, tag), tlv.substring(i, i += 2 * length));
        }
        return data;
    }

    /** The card fields (PAN, EXP, NAME, AMT, PIN) in a reader response that the app sent as requestContainer. */
    public static Map<String, String> readCard(String requestContainer) {
        Map<String, String> fields = new HashMap<>();
        for (String field : requestContainer.split("\\|")) {
            String text = field.matches("([0-9A-Fa-f]{2})+") ? text(field) : "";
            for (String pair : text.matches("[A-Z]+=.*") ? text.split(";") : new String[0]) {
                fields.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        return fields;
    }

    /** Tag DF8400 is the cardholder verification: 01 signature or none, else PIN. */
    public void updateTerminalSetting(String tlv) {
        connected(() -> {
            pinAsked = !"01".equals(decodeTlv(tlv).get("DF8400"));
            listener.onReturnUpdateTerminalSettingResult(TerminalSettingStatus.SUCCESS);
        });
    }

    /** Reads the card: a chip goes on to the EMV steps, a swipe ends with its track data. */
    public void startEmv(Hashtable<String, Object> data) {
        connected(() -> {
            amount = (String) data.get("amount");
            CheckCardMode mode = (CheckCardMode) data.get("checkCardMode");
            listener.onWaitingForCard(mode);
            if (card.chip && mode != CheckCardMode.SWIPE) {
                listener.onReturnCheckCardResult(CheckCardResult.USE_ICC_CARD, null);
                listener.onRequestTerminalTime();
                return;
            }
            Hashtable<String, String> track = new Hashtable<>();
            track.put("ksn", ksn());
            track.put("encTrack2", hex(cardMessage("SWIPE")));
            track.put("cardholderName", card.name);
            track.put("maskedPAN", card.pan.substring(0, 6) + "******" + card.pan.substring(card.pan.length() - 4));
            listener.onReturnCheckCardResult(CheckCardResult.MSR, track);
        });
    }

    /** Refused (false) while no reader is connected. */
    public boolean setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType,
            CurrencyCharacter[] currencyCharacters) {
        // Only the amount is kept; the cashback, currency code, transaction type and currency
        // characters are ignored here, while the SDK passes them to the reader.
        this.amount = amount;
        return device != null;
    }

    public void startPinEntry(Hashtable<String, Object> data) {
        connected(() -> {
            // The request data is ignored and the stored card PIN answers at once, while the SDK
            // has the cardholder key the PIN on the reader's keypad.
            Hashtable<String, String> entry = new Hashtable<>();
            if (card.pin != null) {
                entry.put("ksn", ksn());
                entry.put("epb", hex("PIN=" + card.pin));
            }
            listener.onReturnPinEntryResult(card.pin != null ? PinEntryResult.ENTERED : PinEntryResult.BYPASS, entry);
        });
    }

    /** Ends the chip transaction that waits for it; a swipe ended at the card read, so it is not answered. */
    public void sendOnlineProcessResult(String tlv) {
        connected(() -> {
            if (!online) {
                return;
            }
            online = false;
            if (tlv == null) {
                listener.onReturnTransactionResult(TransactionResult.TERMINATED);
                return;
            }
            String code = decodeTlv(tlv).getOrDefault("8A", "");
            listener.onReturnBatchData(tlv("95", String.format("0000%02X0000", !pinAsked ? 0 : card.pin != null ? 4 : 8))
                    + tlv("8A", code));
            listener.onReturnTransactionResult(code.equals("3030") ? TransactionResult.APPROVED : TransactionResult.DECLINED);
        });
    }

    public void sendTerminalTime(String time) {
        connected(() -> listener.onRequestFinalConfirm());
    }

    public void sendFinalConfirmResult(boolean isConfirmed) {
        connected(() -> {
            if (!isConfirmed) {
                listener.onReturnTransactionResult(TransactionResult.CANCELED);
                return;
            }
            String tlv = tlv("C0", ksn()) + tlv("C2", hex(cardMessage("CHIP")));
            if (pinAsked && card.pin != null) {
                tlv += tlv("C1", ksn()) + tlv("C7", hex("PIN=" + card.pin));
            }
            online = true;
            listener.onRequestOnlineProcess(tlv);
        });
    }

    private String cardMessage(String entry) {
        return "PAN=" + card.pan + ";EXP=" + card.expiry + ";NAME=" + card.name + ";AMT=" + amount + ";ENTRY=" + entry;
    }

    private static String ksn() {
        return String.format("FFFF%016X", ++ksnCounter);
    }

    private static String tlv(String tag, String value) {
        return tag + (value.length() < 256 ? "" : "81") + String.format("%02X", value.length() / 2) + value;
    }

    private static int hexByte(String hex, int at) {
        return Integer.parseInt(hex.substring(at, at + 2), 16);
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String text(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) hexByte(hex, 2 * i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
