/*
 * Drives CLBBReaderHandler through whole card payments against a simulated Host and records every
 * callback the handler makes on its payment flow, printer and reader listeners as a string in
 * heard. connect must run first. It scripts Bluetooth, pairing and the card, wires the three
 * recording proxies, and waits for the serial-number callback. pay starts a 15000 payment and
 * parses the first onInitPayment argument back into card fields with BBDeviceController.readCard.
 * end applies one outcome and joins whatever callbacks followed it, so each test checks which
 * callback closes the payment for approved, declined, failed and signature cases.
 */
package com.prirerio.android.sdk.companion.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbpos.bbdevice.BBDeviceController;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.bean.JSONFactory;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.companion.printer.ICLPrinterConnection;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;
import com.solmevia.db.ReactHostExample.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BBReaderFlowTest {
    /**
     * Canned approved answer, turned into a JSONServiceDTO by dto; the same string serves every
     * approval in these tests.
     */
    private static final String APPROVED = "{responseContainer:'9108A1B2C3D4E5F60708',transactionDetail:{approvalCode:'123456'}}";
    /**
     * Each proxied call lands here as the method name plus, when there were arguments, a space and
     * the first argument's string form; the assertions compare against exactly these strings.
     */
    private final List<String> heard = new ArrayList<>();
    private Host host;
    private CLBBReaderHandler reader;

    private <T> T fake(Class<T> type) {
        // The handler returns the Boolean from heard.add, which a void method ignores and a
        // boolean method accepts; any other return type would fail with a ClassCastException.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                heard.add(method.getName() + (args == null ? "" : " " + args[0]))));
    }

    private void connect(String card) throws Exception {
        host = new Host();
        host.run("@bluetooth on");
        host.run("@pair CP100P-4411 00:11:22:33:44:11");
        host.run("@card " + card);
        // The payment flow proxy goes in through the constructor, while the printer and reader
        // proxies are attached afterwards but before startConnection, so the connection callbacks
        // are recorded too.
        reader = new CLBBReaderHandler(host.activity, fake(ICLPaymentFlow.class));
        reader.doRegisterPrinterReceiver(fake(ICLPrinterConnection.class));
        reader.registerReceiver(fake(ICLReaderConnection.class));
        CLReaderCompanion companion = new CLReaderCompanion();
        companion.setCompanionName("CP100P-4411");
        companion.setBtAddress("00:11:22:33:44:11");
        reader.startConnection(companion);
        // Waits up to 1000 ms; the expected serial is the same name given to the companion and the
        // pairing above.
        assertTrue(host.waitFor(1000, () -> heard.contains("onGetSerialNumberSucceeded CP100P-4411")));
    }

    /** Pays 15000 with the card and answers the card fields of the reader response sent for it. */
    private Map<String, String> pay(CLVerificationMode mode) {
        // Clearing first makes the payment's first callback land at index 0.
        heard.clear();
        CLPayment payment = new CLPayment();
        payment.setAmount("15000");
        payment.setVerificationMode(mode);
        reader.startNonCashTransaction(payment);
        host.waitFor(1000, () -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("onInitPayment "));
        // substring(14) drops the prefix "onInitPayment " (13 letters plus the space), leaving the
        // argument; removing the entry leaves heard holding only later callbacks for end.
        return BBDeviceController.readCard(heard.remove(0).substring(14));
    }

    private String end(Runnable step) {
        step.run();
        // A condition that is never true makes waitFor just let 500 ms pass, so callbacks the step
        // triggers arrive before heard is joined.
        host.waitFor(500, () -> false);
        return String.join(", ", heard);
    }

    private static JSONServiceDTO dto(String json) {
        return JSONFactory.fromJSON(json, JSONServiceDTO.class);
    }

    @Test
    public void chipPaymentsEndOnTheReader() throws Exception {
        connect("chip 4111111111111111 ANI WIJAYA");
        // PIN mode yields a PIN field, and ENTRY follows the card kind set in connect.
        assertEquals(Map.of("PAN", "4111111111111111", "EXP", "3012", "NAME", "ANI WIJAYA", "AMT", "15000", "PIN", "123456", "ENTRY", "CHIP"),
                pay(CLVerificationMode.PIN));
        // With PIN verification an approval ends straight in onTcAdvice, unlike the signature case
        // below, where approval only reaches onConfirmPayment.
        assertEquals("onTcAdvice", end(() -> reader.transactionSuccess(dto(APPROVED))));
        pay(CLVerificationMode.PIN);
        assertEquals("onTransactionErrorByInteraction Transaction declined", end(() -> reader.proceedTransactionError(
                dto("{error:{code:1071,message:'Declined',hostResponseCode:'51'}}"))));
        pay(CLVerificationMode.PIN);
        assertEquals("onTransactionErrorByInteraction Transaction terminated", end(() -> reader.transactionFailed(null)));
        // SIGNATURE mode leaves the PIN field out of the parsed map, so get returns null.
        assertEquals(null, pay(CLVerificationMode.SIGNATURE).get("PIN"));
        assertEquals("onConfirmPayment", end(() -> reader.transactionSuccess(dto(APPROVED))));
        // Drops onConfirmPayment so end reports only what displaySignatureTransactionResult
        // triggers.
        heard.clear();
        assertEquals("onTcAdvice", end(() -> reader.displaySignatureTransactionResult()));
    }

    @Test
    public void declinesReadTheTvrAndARefusedAmountEndsThePayment() throws Exception {
        connect("chip 4111111111111111 ANI WIJAYA");
        pay(CLVerificationMode.PIN);
        // Ends the first payment with a failure so the handler is idle before the listener is
        // called directly.
        end(() -> reader.transactionFailed(null));
        // the reader's own declines: TVR byte 3 0x48 (PIN not entered), 0xC0, then no TVR at all
        String[][] declines = {{"95050000480000", "Wrong card verification mode"}, {"95050000C00000", "Transaction declined"},
                {"", "Transaction declined"}};
        for (String[] decline : declines) {
            heard.clear();
            // Calls the handler's static listener as the reader library would, with batch data
            // before the DECLINED result; the message chosen depends on that data.
            CLBBReaderHandler.listener.onReturnBatchData(decline[0]);
            CLBBReaderHandler.listener.onReturnTransactionResult(BBDeviceController.TransactionResult.DECLINED);
            assertEquals("onTransactionErrorByInteraction " + decline[1], heard.get(0));
        }
        end(reader::closeReaderConnection);
        heard.clear();
        // Once the connection is closed, an amount request ends the payment as terminated.
        assertEquals("onTransactionErrorByInteraction Transaction terminated", end(() -> CLBBReaderHandler.listener.onRequestSetAmount()));
    }

    @Test
    public void aSwipeWithPinIsFinishedByTheApp() throws Exception {
        connect("swipe 6019001234567890 BUDI");
        assertEquals(Map.of("PAN", "6019001234567890", "EXP", "3012", "NAME", "BUDI", "AMT", "15000", "PIN", "123456", "ENTRY", "SWIPE"),
                pay(CLVerificationMode.PIN));
        // For a swiped card, approval is handed back to the app as onTransactionSuccess instead of
        // ending on the reader.
        assertEquals("onTransactionSuccess", end(() -> reader.transactionSuccess(dto(APPROVED))));
    }
}
