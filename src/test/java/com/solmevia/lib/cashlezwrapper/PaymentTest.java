/*
 * Drives the payment module end to end through a Host that runs JavaScript-style call lines, plus
 * '@' lines that set up the simulated device: Bluetooth, a paired reader, location, the inserted
 * card and dropped replies. Each test first calls start to log in and connect a reader, then pays
 * with cards chosen by their numbers. Checks are made on three things: the output lines the host
 * emits, the transactions recorded by Gateway.get(), and the last bytes sent to the printer. A
 * test that swaps a gateway service puts the old one back in a finally block, so later payments
 * see the normal handler.
 */
package com.solmevia.lib.cashlezwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbpos.bbdevice.BBDeviceController;
import com.google.gson.JsonObject;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailedModel;
import com.solmevia.db.ReactHostExample.Host;

import gateway.Gateway;
import gateway.Gateway.Reply;
import gateway.Gateway.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Function;

/** PrirerioPayment as JavaScript drives it: a CP100P reader with its printer, and the gateway. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Created fresh by start, so every test must call start before run, pay or status.
     */
    private Host host;

    /** Runs the lines, then waits for the answer holding the text and gives it back. */
    private String run(String text, String... lines) throws Exception {
        // Only output written after this point is searched, so an answer left by an earlier call
        // can never satisfy this wait.
        int from = host.output.size();
        for (String line : lines) {
            host.run(line);
        }
        // The text is placed inside a regex group, so alternatives work:
        // "OnPaymentResponse(Approved|Failed)" becomes ".*(OnPaymentResponse(Approved|Failed)).*"
        // and matches either outcome.
        host.waitFor(10000, () -> host.output.subList(from, host.output.size()).stream().anyMatch(l -> l.matches(".*(" + text + ").*")));
        // Returns the first matching new line. If none came, it returns "none: " plus the text, so
        // a contains check fails with a message naming what was awaited.
        return host.output.subList(from, host.output.size()).stream().filter(l -> l.matches(".*(" + text + ").*")).findFirst().orElse("none: " + text);
    }

    private String pay(String card, String amount, String mode) throws Exception {
        return run(mode.equals("SIGNATURE") ? "OnProvideSignature" : "OnPaymentResponse(Approved|Failed)",
                "@card " + card, "PrirerioPayment.proceedPayment [\"DEBIT\", \"" + amount + "\", \"INV\", \"\", \"" + mode + "\", \"Sepatu\"]");
    }

    /**
     * Cuts the transactionIdentifier out of the answer's JSON text and reads the gateway's
     * recorded status for it. The tests expect "100" after an approval and "101" for the lost
     * payment that was reversed.
     */
    private String status(String answer) {
        String id = answer.replaceAll(".*\"transactionIdentifier\":\"(\\w+)\".*", "$1");
        return Gateway.get().transactions.get(id).get("transactionStatus").getAsString();
    }

    /**
     * Decodes the last block handed to the printer as ISO-8859-1, which maps every byte to one
     * character, so ASCII receipt text can be searched. With nothing printed yet, get(size - 1)
     * throws.
     */
    private static String printed() {
        List<byte[]> printed = BBDeviceController.printed;
        return new String(printed.get(printed.size() - 1), StandardCharsets.ISO_8859_1);
    }

    private void start() throws Exception {
        start("CP100P-4411 00:11:22:33:44:55");
    }

    private void start(String reader) throws Exception {
        host = new Host();
        run("Login successful", "@bluetooth on", "@pair " + reader, "@location -6.2 106.8",
                "PrirerioAuthentication.initialize", "@grant", "PrirerioAuthentication.login [\"kasir01\", \"123456\"]");
        // The wait stops at the first "Reader connected" line, and this assertion requires that
        // same line to be the OnReaderResponseConnected event.
        assertTrue(run("Reader connected", "PrirerioPayment.initialize", "PrirerioPayment.registerReader",
                "PrirerioPayment.startLocationListener", "PrirerioPayment.startPayment").contains("OnReaderResponseConnected"));
        host.waitFor(10000, () -> Host.locationListener != null); // Play services hands the first fix
        // The condition never holds, so this is a plain 200 ms pause that lets the host finish
        // pending work before the first payment.
        host.waitFor(200, () -> false);
    }

    @Test
    public void cashAndChipPaymentsAreApprovedAndPrinted() throws Exception {
        start();
        // A cash payment needs no @card line; the card-mode argument is left empty.
        String cash = run("OnPaymentResponseApproved", "PrirerioPayment.proceedPayment [\"CASH\", \"15000\", \"INV-1\", \"\", \"\", \"Kopi\"]");
        assertTrue(cash, cash.contains("\"amount\":\"15000\""));
        run("Printing finished", "PrirerioPayment.printPayment");
        assertTrue(printed(), printed().contains("CASH") && printed().contains("15000"));

        // The account number comes back masked, keeping the first six and last four digits:
        // 6011000990139424 becomes 601100******9424.
        String chip = pay("chip 6011000990139424 BUDI SANTOSO", "25000", "PIN");
        assertTrue(chip, chip.contains("OnPaymentResponseApproved") && chip.contains("\"accountNumber\":\"601100******9424\""));
        assertEquals("100", status(chip));
        run("Printing finished", "PrirerioPayment.printPayment");
        assertTrue(printed().contains("601100******9424"));
        // printText takes a JSON array of lines with text, format and align. It is escaped twice,
        // once for Java and once as a JSON string inside the call's argument list.
        run("Printing finished", "PrirerioPayment.printText [\"[{\\\"text\\\":\\\"Terima kasih\\\",\\\"format\\\":\\\"BOLD\\\",\\\"align\\\":\\\"CENTER\\\"}]\"]");
        assertTrue(printed().contains("Terima kasih"));
    }

    @Test
    public void signatureDeclineAndZeroAmount() throws Exception {
        start();
        // The payment stops to ask for a signature. openSignature plus @sign produces the captured
        // SVG, and proceedSignature then completes the approval.
        String asked = pay("chip 5200000000001005 SITI", "40000", "SIGNATURE");
        assertTrue(asked, asked.contains("OnProvideSignature"));
        assertTrue(run("signature", "PrirerioPayment.openSignature", "@sign").contains("<svg"));
        String signed = run("OnPaymentResponseApproved", "PrirerioPayment.proceedSignature [\"<svg/>\"]");
        assertEquals("100", status(signed));

        // Card 4000000000000002 is declined with "do not honor", and an amount of 0 is refused
        // before any approval.
        assertTrue(pay("chip 4000000000000002 ANDI", "30000", "PIN").contains("\"message\":\"Transaction declined: do not honor\""));
        assertTrue(pay("chip 6011000990139424 BUDI", "0", "PIN").contains("\"message\":\"Amount is invalid\""));
        // Keeps the real INIT_PAYMENT handler so the finally block can restore it even when the
        // assertion fails.
        Function<Request, Reply> init = Gateway.get().services.get("INIT_PAYMENT");
        Gateway.get().services.put("INIT_PAYMENT", request -> { // the host refuses with a code of letters
            // The reply is HTTP 200 but its body is error 1071. The test expects the payment to
            // report the error's message, not treat the status code as success.
            JsonObject body = Gateway.error(1071, "Issuer unavailable");
            body.getAsJsonObject("error").addProperty("hostResponseCode", "Z3");
            return new Reply(200, body);
        });
        try {
            assertTrue(pay("chip 6011000990139424 BUDI", "10000", "PIN").contains("\"message\":\"Issuer unavailable\""));
        } finally {
            Gateway.get().services.put("INIT_PAYMENT", init);
        }
    }

    @Test
    public void aPaymentWhoseAnswerWasLostIsReversedBeforeTheNext() throws Exception {
        start();
        // With @drop 2 in effect, the payment ends in "Request failed" and leaves exactly one
        // record in the failed-payment store.
        host.run("@drop 2");
        assertTrue(pay("chip 6011000990139424 BUDI", "12000", "PIN").contains("Request failed"));
        CLPaymentFailedModel failed = new CLPaymentFailedModel(host.activity);
        assertEquals(1, failed.readAll().size());
        // The stored transaction id is numeric, and the gateway keys the same transaction as "TX"
        // plus six zero-padded digits: id 42 would be TX000042.
        String lost = String.format("TX%06d", Integer.parseInt(failed.readAll().get(0).getTransactionId()));
        // The next payment must first reverse the lost one. The store is then empty and the lost
        // transaction's status is 101, while the new payment is still approved.
        assertTrue(pay("chip 6011000990139424 BUDI", "12000", "PIN").contains("OnPaymentResponseApproved"));
        assertEquals(0, failed.readAll().size());
        assertEquals("101", Gateway.get().transactions.get(lost).get("transactionStatus").getAsString());
    }

    @Test
    public void theIngenicoTypeTerminalTakesChipAndSwipeCards() throws Exception {
        // The other reader type connects through the same start steps. Its card lines carry no
        // holder name, and it accepts a swipe line as well as a chip line.
        start("iCMP-50077 00:11:22:33:44:77");
        String chip = pay("chip 6011000990139424", "55000", "PIN");
        assertTrue(chip, chip.contains("OnPaymentResponseApproved") && chip.contains("\"amount\":\"55000\""));
        assertEquals("100", status(chip));
        assertTrue(pay("swipe 4761739001010119", "23000", "PIN").contains("OnPaymentResponseApproved"));
        assertTrue(pay("chip 4000000000000002", "30000", "PIN").contains("Transaction declined: do not honor"));
    }
}
