/*
 * Runs CLICMPController against the host's simulated terminal, whose card, PIN block, key state
 * and issuer script are static fields on PclService that the tests set between payments. recorder
 * proxies the payment flow and reader listeners into heard, which is synchronized because
 * callbacks arrive from other threads. heard(name) waits for a call, returns the batch seen since
 * the last read and empties it. connect must come first and returns a controller that has reported
 * its serial number. Each payment then starts with startNonCashTransaction and ends with
 * transactionSuccess, proceedTransactionError, cancelTransaction or
 * displaySignatureTransactionResult, and the test checks the callbacks and terminal data each one
 * produces.
 */
package com.prirerio.android.sdk.companion.reader.ingenico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolix.pclservice.PclService;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.bean.JSONServiceError;
import com.prirerio.android.sdk.bean.JSONTransaction;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.companion.reader.ICLReaderConnection;
import com.prirerio.android.sdk.model.CLTransactionNameEnum;
import com.prirerio.android.sdk.payment.CLVerificationMode;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentFlow;
import com.solmevia.db.ReactHostExample.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ICMPControllerTest {
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private Host host;

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Only a String first argument is appended, so onInitPayment carries its data while
            // calls given objects record just the method name.
            heard.add(method.getName() + (args == null || !(args[0] instanceof String) ? "" : " " + args[0]));
            // null suits void methods; a proxied method with a primitive return type would throw a
            // NullPointerException here.
            return null;
        }));
    }

    /** Waits until the call named is heard; answers all calls heard since the last time. */
    private String heard(String name) {
        // List.copyOf takes a snapshot so the stream never iterates while another thread adds; if
        // 5000 ms pass without the call, the method still returns whatever was heard.
        host.waitFor(5000, () -> List.copyOf(heard).stream().anyMatch(h -> h.startsWith(name)));
        String all = List.copyOf(heard).toString();
        // Clearing starts the next batch empty, so each assertion sees only the calls of one step.
        heard.clear();
        System.out.println(all);
        return all;
    }

    private CLICMPController connect() throws Exception {
        host = new Host();
        host.run("@bluetooth on");
        host.run("@pair iCMP-50077 00:11:22:33:44:77");
        host.run("@card chip 6011000990139424");
        CLICMPController controller = new CLICMPController(host.activity, recorder(ICLPaymentFlow.class));
        controller.registerReceiver(recorder(ICLReaderConnection.class));
        CLReaderCompanion reader = new CLReaderCompanion();
        reader.setBtAddress("00:11:22:33:44:77");
        controller.startConnection(reader);
        // Connecting reports three callbacks in this order before any payment may start.
        assertEquals("[onReaderConnecting, onReaderConnected, onGetSerialNumberSucceeded iCMP-50077]", heard("onGetSerial"));
        return controller;
    }

    private static CLPayment payment(CLVerificationMode mode) {
        CLPayment payment = new CLPayment();
        payment.setAmount("15000");
        payment.setVerificationMode(mode);
        payment.setTransactionNameEnum(CLTransactionNameEnum.SALE);
        return payment;
    }

    private static JSONServiceDTO approved() {
        JSONServiceDTO approved = new JSONServiceDTO();
        approved.setTransactionDetail(new JSONTransaction());
        approved.getTransactionDetail().setHostResponseCode("00");
        approved.getTransactionDetail().setApprovalCode("A1B2C3");
        approved.setResponseContainer("910A1122334455667788AABB");
        return approved;
    }

    @Test
    public void chipAndSwipeCardsGoOnlineAndEndInTcAdvice() throws Exception {
        CLICMPController controller = connect();
        CLPayment payment = payment(CLVerificationMode.PIN);
        JSONServiceDTO approved = approved();
        // The track 2, amount and PIN block the terminal read, in DF9201.
        String chip = "DF92012657116011000990139424D281220112345678909F02060000000150009908041224FF66FEC6BD";
        String swipe = "df92012657114761739001010119d291210112345000009f02060000000150009908041223c6ffefefee";
        // The first payment uses the chip card scripted in connect; its onInitPayment argument
        // must contain the chip string.
        controller.startNonCashTransaction(payment);
        assertTrue(heard("onInitPayment").contains(chip));
        controller.transactionSuccess(approved);
        // A chip approval asks for the card to be removed, then confirms and sends the TC advice.
        assertEquals("[onRemoveCard, onConfirmPayment, onTcAdvice]", heard("onTcAdvice"));

        PclService.card = new PclService.Card("4761739001010119=29121011234500000", "041223C6FFEFEFEE", false);
        controller.startNonCashTransaction(payment);
        // Swiped data arrives lower-case and after the fixed prefix ce0400000000, unlike the chip
        // data.
        assertTrue(heard("onInitPayment").contains("ce0400000000" + swipe));
        controller.transactionSuccess(approved);
        // A swipe has no card to remove and no confirmation step.
        assertEquals("[onTcAdvice]", heard("onTcAdvice"));

        // With keyLoaded false the payment stops before any card data is sent on.
        PclService.keyLoaded = false;
        controller.startNonCashTransaction(payment);
        assertEquals("[onTransactionErrorByInteraction Reader is not activated]", heard("onTransaction"));
        PclService.keyLoaded = true;
        String chipCard = "6011000990139424=28122011234567890", pin1234 = "041224FF66FEC6BD";
        PclService.card = new PclService.Card(chipCard, pin1234, false);
        controller.startNonCashTransaction(payment);
        // The chip card's track with the Card flag false, as a swipe, is declined without an
        // onInitPayment.
        assertEquals("[onTransactionErrorByInteraction Transaction declined]", heard("onTransaction"));

        PclService.card = new PclService.Card(chipCard, pin1234, true);
        controller.startNonCashTransaction(payment);
        assertTrue(heard("onInitPayment").contains(chip));
        JSONServiceDTO declined = new JSONServiceDTO();
        declined.setError(new JSONServiceError(1071, "Declined", "51", "Insufficient funds", "910A1122334455667788AABB"));
        controller.proceedTransactionError(declined);
        assertTrue(heard("on").matches(".*(onRemoveCard|Transaction declined).*")); // the card is ended, whichever the terminal says first
    }

    @Test
    public void failedAndCancelledTransactionsEndOnTheTerminal() throws Exception {
        CLICMPController controller = connect();
        PclService.Card swiped = new PclService.Card("4761739001010119=29121011234500000", "041224FF66FEC6BD", false);
        PclService.Card inserted = new PclService.Card("6011000990139424=28122011234567890", "041224FF66FEC6BD", true);
        JSONServiceDTO declined = new JSONServiceDTO();
        declined.setError(new JSONServiceError(1071, "Declined", "51", "Insufficient funds", null));
        PclService.card = swiped;
        controller.startNonCashTransaction(payment(CLVerificationMode.PIN));
        heard("onInitPayment");
        controller.proceedTransactionError(declined);
        // Letting 1000 ms pass allows the decline to finish on the terminal before the next
        // payment starts.
        host.waitFor(1000, () -> false);
        // the next swipe, paid with a signature, waits for the signature
        controller.startNonCashTransaction(payment(CLVerificationMode.SIGNATURE));
        heard("onInitPayment");
        controller.transactionSuccess(approved());
        host.waitFor(1000, () -> false);
        // Nothing has been heard since onInitPayment, so the approval alone does not end the
        // payment.
        assertEquals("[]", heard.toString());
        controller.displaySignatureTransactionResult();
        assertEquals("[onTcAdvice]", heard("onTcAdvice"));

        // a cancelled chip card gets one failed issuer script, whatever the last payment was
        PclService.card = inserted;
        controller.startNonCashTransaction(payment(CLVerificationMode.PIN));
        heard("onInitPayment");
        controller.cancelTransaction(null);
        host.waitFor(1000, () -> false);
        assertEquals("[onRemoveCard]", heard("onRemoveCard"));
        assertEquals("FD04DF920100", PclService.issuerScript);

        PclService.card = swiped;
        // try-with-resources holds loopback port 8888 only for this payment, which must end as
        // terminated, and frees it before the next one.
        try (ServerSocket taken = new ServerSocket(8888, 0, InetAddress.getByName("127.0.0.1"))) {
            controller.startNonCashTransaction(payment(CLVerificationMode.PIN));
            assertEquals("[onTransactionErrorByInteraction Transaction terminated]", heard("onTransaction"));
        }

        // the terminal goes out of reach while the chip card is online
        PclService.card = inserted;
        controller.startNonCashTransaction(payment(CLVerificationMode.PIN));
        heard("onInitPayment");
        // Bluetooth goes off after onInitPayment and before the approval is handed over.
        host.run("@bluetooth off");
        controller.transactionSuccess(approved());
        // The card is still told to be removed before the no-response error arrives.
        assertEquals("[onRemoveCard, onTransactionErrorByInteraction No response from reader]", heard("onTransaction"));
    }
}
