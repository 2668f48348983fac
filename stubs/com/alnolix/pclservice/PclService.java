// Stands in for the PCL terminal service: the link to the activated terminal (a bonded Bluetooth device
// whose name is its serial number; Bluetooth must be on), the terminal's side of the app's bridge socket and
// its transactions on the simulated card `card` (a run sets it). `keyLoaded` false plays a terminal without
// its card data key; a terminal out of reach (Bluetooth off) fails its transactions; `issuerScript` is the
// hex of the last issuer script it read from the bridge. Also the log helper that UsbThread uses.
package com.alnolix.pclservice;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.alnolix.pclutilities.PclUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class PclService extends Service {
    /** A card: its track 2 ("PAN=YYMM" + service code + ...), the PIN block its PIN gives, inserted (chip) or swiped. */
    public static class Card {
        public final String track2, pinBlock;
        public final boolean chip;

        public Card(String track2, String pinBlock, boolean chip) {
            this.track2 = track2;
            this.pinBlock = pinBlock;
            this.chip = chip;
        }
    }

    public static Card card = new Card("6011000990139424=28122011234567890", "041224FF66FEC6BD", true); // PIN 1234
    public static boolean keyLoaded = true;
    public static String issuerScript;
    private static final String APPROVED = "00000000", DECLINED = "200c0024";
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    private PclUtilities pclUtil;
    private int bridgePort;
    private String outcome = APPROVED;

    public class LocalBinder extends Binder {
        public PclService getService() {
            return PclService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        pclUtil = new PclUtilities(this, intent.getStringExtra("PACKAGE_NAME"), intent.getStringExtra("FILE_NAME"));
        return new LocalBinder();
    }

    /** The bridge between the terminal and the network; the terminal's link comes up with it. */
    public void addDynamicBridge(int port, int mode) {
        if (terminal() != null) {
            sendBroadcast(new Intent("com.alnolix.pclservice.intent.action.STATE_CHANGED").putExtra("state", "CONNECTED"));
        }
    }

    /** The app's bridge socket on 127.0.0.1, where the terminal sends its online requests. */
    public void addDynamicBridgeLocal(int port, int mode) {
        bridgePort = port;
    }

    public boolean serverStatus(byte[] state) {
        state[0] = (byte) (terminal() != null ? 16 : 0);
        return true;
    }

    public boolean getFullSerialNumber(byte[] serial) {
        BluetoothDevice terminal = terminal();
        if (terminal == null) {
            return false;
        }
        byte[] name = terminal.getName().getBytes();
        System.arraycopy(name, 0, serial, 0, Math.min(name.length, serial.length));
        return true;
    }

    /**
     * Runs the app's command (a frame FC: DC the command, DD the session, DF92xx its parameters) and
     * answers in a frame FC with the same DC and DD, CE the status and, for the card, DF9201 the card data
     * (57 track 2, 9F02 the amount, 99 the PIN block when the PIN is asked). An inserted card goes online
     * through the app's bridge: the request in one write, then the issuer script (FD) back, whose 8A
     * decides how the card ends; the remove-card command answers that outcome.
     */
    public boolean doTransactionEx(TransactionIn in, TransactionOut out, int app, byte[] data, int size,
            byte[] dataOut, long[] sizeOut) {
        if (terminal() == null) {
            return false;
        }
        Map<String, byte[]> command = tlv(data, 2, size);
        String status = command.get("DC")[0] == 0x49 ? outcome : APPROVED;
        byte[] cardData = null;
        if (command.get("DC")[0] == 0x46) {
            String track2 = card.track2.replace('=', 'D') + (card.track2.length() % 2 == 0 ? "" : "F");
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            if (keyLoaded) {
                put(read, "57", HEX.parseHex(track2));
                put(read, "9F02", HEX.parseHex(String.format("%012d", Long.parseLong(in.getAmount()))));
                if (command.get("DF9204")[0] == 2) {
                    put(read, "99", HEX.parseHex(card.pinBlock));
                }
            }
            cardData = read.toByteArray();
            if (card.chip) {
                try (Socket bridge = new Socket("127.0.0.1", bridgePort)) {
                    bridge.getOutputStream().write(frame(command, APPROVED, cardData));
                    byte[] script = bridge.getInputStream().readAllBytes();
                    issuerScript = HEX.formatHex(script);
                    byte[] hostResponse = tlv(script, 2, script.length).get("8A");
                    status = outcome = Arrays.equals(hostResponse, "00".getBytes()) ? APPROVED : DECLINED;
                    cardData = null;
                } catch (IOException e) {
                    return false;
                }
            } else if ("26".indexOf(card.track2.charAt(card.track2.indexOf('=') + 5)) >= 0) {
                status = DECLINED; // a chip card must be inserted
                cardData = null;
            }
        }
        byte[] reply = frame(command, status, cardData);
        System.arraycopy(reply, 0, dataOut, 0, reply.length);
        sizeOut[0] = reply.length;
        return true;
    }

    private BluetoothDevice terminal() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (adapter.isEnabled() && device.getAddress().equals(pclUtil.getActivatedCompanion())) {
                return device;
            }
        }
        return null;
    }

    /** The TLVs of bytes from..to by tag (hex); lengths are one byte, as in the app's frames. */
    private static Map<String, byte[]> tlv(byte[] bytes, int from, int to) {
        Map<String, byte[]> values = new HashMap<>();
        for (int i = from; i < to; ) {
            int tag = i;
            if ((bytes[i++] & 0x1F) == 0x1F) {
                while ((bytes[i++] & 0x80) != 0) {
                }
            }
            int length = bytes[i++] & 0xFF;
            values.put(HEX.formatHex(bytes, tag, i - 1), Arrays.copyOfRange(bytes, i, i += length));
        }
        return values;
    }

    private static byte[] frame(Map<String, byte[]> command, String status, byte[] cardData) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        put(body, "DC", command.get("DC"));
        put(body, "DD", command.get("DD"));
        put(body, "CE", HEX.parseHex(status));
        if (cardData != null) {
            put(body, "DF9201", cardData);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        put(frame, "FC", body.toByteArray());
        return frame.toByteArray();
    }

    private static void put(ByteArrayOutputStream out, String tag, byte[] value) {
        out.writeBytes(HEX.parseHex(tag));
        out.write(value.length);
        out.writeBytes(value);
    }

    public static class PclLog {
        public static void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        public static void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
}
