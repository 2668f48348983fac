/*
 * Checks that receipts reach the Bluetooth printer on a Robolectric host, along two paths: through
 * the PrirerioPrint React module, driven by Host.run lines, and through CLPrinterHandler directly,
 * whose printer service records each answer as text. BBDeviceController.printed is a static list
 * of print jobs shared by every test, so the tests compare its size before and after rather than
 * against a fixed count. The bbdevice.print.result system property makes the printer report a
 * condition, and the After method clears it again.
 */
package com.prirerio.android.sdk.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbpos.bbdevice.BBDeviceController;
import com.google.gson.Gson;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLMerchant;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.companion.printer.CLPrinterCompanion;
import com.prirerio.android.sdk.model.CLBankSetting;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.solmevia.db.ReactHostExample.Host;
import com.solmevia.lib.cashlezwrapper.module.print.PrintModuleImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    /**
     * Holds one string per service callback: the companion's message on success, or "code message"
     * on error. print clears it before each request.
     */
    private final List<String> answers = new ArrayList<>();
    private final ICLPrinterService service = new ICLPrinterService() {
        public void onPrintingSuccess(CLPrinterCompanion c) { answers.add(c.getMessage()); }
        public void onPrintingError(CLErrorResponse e) { answers.add(e.getErrorCode() + " " + e.getErrorMessage()); }
    };

    /**
     * printed(0) is the newest job and printed(1) the one before it. Each job is decoded as
     * ISO-8859-1, which maps every byte to exactly one char, so both text and control bytes can be
     * searched as substrings.
     */
    private static String printed(int fromEnd) {
        List<byte[]> printed = BBDeviceController.printed;
        return new String(printed.get(printed.size() - 1 - fromEnd), StandardCharsets.ISO_8859_1);
    }

    private Host host;
    private CLPrinterHandler handler;

    /**
     * Bluetooth goes on before pairing, so the CP100P-4411 bond holds. print(null) then opens the
     * connection, and its answer is not checked.
     */
    private void connect() throws Exception {
        host = new Host();
        host.run("@bluetooth on");
        host.run("@pair CP100P-4411 00:11:22:33:44:11");
        handler = new CLPrinterHandler(host.activity);
        print(null);
    }

    /** Connects the printer (null) or prints the receipt, and answers what the printer service heard. */
    private String print(CLPaymentResponse receipt) {
        answers.clear();
        if (receipt == null) {
            handler.doInitPrinterConnection(service);
        } else {
            handler.doPrint(receipt);
        }
        // The condition is always true, so waitFor returns after a single idle pass of the main
        // looper. An answer posted later than that would be missing from the returned string.
        host.waitFor(1000, () -> true);
        // A single success therefore reads exactly "Printing finished".
        return String.join(", ", answers);
    }

    /**
     * A cash sale of 25000 on invoice INV-7. The card test copies it and overrides only its card
     * fields.
     */
    private static CLPaymentResponse cash() {
        CLPaymentResponse cash = new CLPaymentResponse();
        cash.setTransactionType(TransactionType.CASH);
        cash.setAmount("25000");
        cash.setInvoiceNumber("INV-7");
        cash.setMerchant(new CLMerchant("Toko Sinar Jaya", "021555", "Jl. Melati 3", "0", "M01"));
        return cash;
    }

    @After
    public void paperIsIn() {
        // System properties live for the whole JVM, so clearing the paper-out result here keeps it
        // from leaking into the next test even when a test fails midway.
        System.clearProperty("bbdevice.print.result");
    }

    @Test
    public void printTextPrintsEachListOnThePairedPrinter() throws Exception {
        host = new Host();
        // The printer is paired while Bluetooth is still off, so the first registerPrinter fails
        // with "Failed to start Bluetooth".
        host.run("@pair SIMPLYP-01 00:11:22:33:44:55");
        host.modules.put("PrirerioPrint", new PrintModuleImpl(host.context, "PrirerioPrint"));
        host.run("PrirerioPrint.initialize");
        // initialize resolves only after the permission request it raised is granted.
        host.run("@grant");
        assertTrue(host.last("resolve").contains("Initialized"));
        host.run("PrirerioPrint.registerPrinter");
        assertTrue(host.last("event").contains("\"message\":\"Failed to start Bluetooth\""));
        host.run("@bluetooth on");
        host.run("PrirerioPrint.registerPrinter");
        assertTrue(host.last("event").contains("\"message\":\"Printer connected\""));
        int before = BBDeviceController.printed.size();
        for (String receipt : new String[] {
                "[{\"text\":\"Toko Sinar Jaya\",\"format\":\"TITLE\",\"align\":\"CENTER\"},{\"text\":\"Kopi 2 x 15.000\"}]",
                "[{\"text\":\"TOTAL 30.000\",\"format\":\"BOLD\",\"align\":\"RIGHT\"},{\"text\":\"INV-9\",\"format\":\"BARCODE\"}]"}) {
            // Each receipt is already a JSON text listing line objects. Wrapping it in a
            // one-element list makes the call's argument array hold that text as a single string.
            host.run("PrirerioPrint.printText " + new Gson().toJson(List.of(receipt)));
            assertTrue(host.last("event").contains("\"message\":\"Printing finished\""));
        }
        // Each printText call adds exactly one job, so two receipts add two.
        assertEquals(before + 2, BBDeviceController.printed.size());
        assertTrue(printed(1).contains("Toko Sinar Jaya") && printed(1).contains("Kopi 2 x 15.000"));
        // The BARCODE line reaches the printer as "{B" followed by its text, INV-9.
        assertTrue(printed(0).contains("TOTAL 30.000") && printed(0).contains("{BINV-9"));
        host.run("PrirerioPrint.printText [\"\"]");
        // An empty receipt string is answered with a code-500 "Printer failed" event, not with a
        // finished print.
        assertTrue(host.last("event").contains("\"code\":500") && host.last("event").contains("Printer failed"));
        host.run("PrirerioPrint.unregisterPrinter");
        assertTrue(host.last("event").contains("\"message\":\"Printer disconnected\""));
    }

    @Test
    public void paymentReceiptsReachThePrinter() throws Exception {
        connect();
        assertEquals("Printing finished", print(cash()));
        CLPaymentResponse card = cash();
        card.setTransactionType(TransactionType.DEBIT);
        // Status 100 with a bank setting and card data makes the handler print a SALE receipt with
        // PAN, approval code and PIN VERIFIED, unlike the CASH layout.
        card.setTransactionStatus(100);
        card.setBankSetting(new CLBankSetting());
        card.setCardNo("601100******1234");
        card.setApprovalCode("A1B2C3");
        assertEquals("Printing finished", print(card));
        // printed(1) is the earlier cash job, because the card job was printed after it.
        assertTrue(printed(1).contains("CASH") && printed(1).contains("INV-7") && printed(1).contains("TOTAL Rp 25000"));
        assertTrue(printed(0).contains("SALE") && printed(0).contains("PAN: 601100******1234")
                && printed(0).contains("APPR CODE: A1B2C3") && printed(0).contains("PIN VERIFIED"));
    }

    @Test
    public void paperOutIsReportedAndTheReceiptPrintsOnceAfterReload() throws Exception {
        connect();
        // With this result the printer refuses the job, and the handler reports it as 1033
        // "Printer is out of paper".
        System.setProperty("bbdevice.print.result", "NO_PAPER_OR_COVER_OPENED");
        int before = BBDeviceController.printed.size();
        assertEquals("1033 Printer is out of paper", print(cash()));
        // A refused job records nothing in printed.
        assertEquals(before, BBDeviceController.printed.size());
        System.clearProperty("bbdevice.print.result");
        assertEquals("Printing finished", print(cash()));
        // Exactly one more job after reloading shows the refused receipt was not sent again
        // alongside the new one.
        assertEquals(before + 1, BBDeviceController.printed.size());
    }
}
