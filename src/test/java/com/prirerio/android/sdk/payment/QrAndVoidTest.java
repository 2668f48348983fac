/*
 * Runs the payment, void, QR and transfer handlers end to end against the simulated host and its
 * in-process gateway. service builds a proxy for any callback interface that records each call's
 * name in heard and its first argument in last. await clears heard, runs one call, fails unless
 * the named callback comes within 10 seconds, and returns the argument that callback was given.
 * start runs before every test, in a fixed order: permission and scripted devices, login, location
 * provider, reader start, then waiting for the host's location listener. Tests also read and
 * change the gateway's stored transactions, seed data and the failed-transaction table to check
 * effects beyond the callbacks.
 */
package com.prirerio.android.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;

import com.bbpos.bbdevice.BBDeviceController;
import com.prirerio.android.sdk.CLApplicationState;
import com.prirerio.android.sdk.CLCardProcessingMode;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.CLPayment;
import com.prirerio.android.sdk.CLTransferDetail;
import com.prirerio.android.sdk.bean.ApprovalStatus;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.login.CLLoginHandler;
import com.prirerio.android.sdk.login.ICLLoginService;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailed;
import com.prirerio.android.sdk.payment.noncash.CLPaymentFailedModel;
import com.prirerio.android.sdk.payment.noncash.CLPaymentHandler;
import com.prirerio.android.sdk.payment.noncash.ICLPaymentService;
import com.prirerio.android.sdk.payment.tcashqr.CLTCashQRHandler;
import com.prirerio.android.sdk.payment.tcashqr.ICLTCashQRService;
import com.prirerio.android.sdk.payment.tmoney.CLTMoneyHandler;
import com.prirerio.android.sdk.payment.tmoney.ICLTMoneyService;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidPaymentHandler;
import com.prirerio.android.sdk.payment.voidpayment.CLVoidResponse;
import com.prirerio.android.sdk.payment.voidpayment.ICLVoidService;
import com.prirerio.android.sdk.paymenthistorydetail.CLPaymentHistoryDetailHandler;
import com.prirerio.android.sdk.paymenthistorydetail.CLPaymentHistoryDetailResponse;
import com.prirerio.android.sdk.paymenthistorydetail.ICLPaymentHistoryDetailService;
import com.solmevia.db.ReactHostExample.Host;

import org.junit.Before;
import org.robolectric.Shadows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.Gateway;
import gateway.QrAndVoidServices;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class QrAndVoidTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Keeps only the latest argument per callback name, so a repeated callback overwrites the
     * earlier one.
     */
    private final Map<String, Object> last = new HashMap<>();
    private Host host;
    private CLPaymentHandler handler;

    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            // A callback with no arguments stores null.
            last.put(method.getName(), args == null ? null : args[0]);
            return null;
        });
    }

    /** Runs a call until the named callback is heard; what it was given. */
    @SuppressWarnings("unchecked")
    private <T> T await(String callback, Runnable call) {
        heard.clear();
        call.run();
        boolean heardIt = host.waitFor(10000, () -> heard.contains(callback));
        assertTrue(callback + " not in " + heard, heardIt);
        // The cast is unchecked; a wrong T shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) last.get(callback);
    }

    /** Logged in, the card reader connected and a location fix taken. */
    @Before
    public void start() throws Exception {
        host = new Host();
        // Fine location permission is granted before the handler connects its location provider.
        Shadows.shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        for (String line : new String[]{"@bluetooth on", "@pair CP100P-4411 00:11:22:33:44:55", "@location -6.2 106.8"}) {
            host.run(line);
        }
        await("onLoginSuccess", () -> new CLLoginHandler(host.activity, service(ICLLoginService.class)).doLogin("kasir01", "123456"));
        // The handler starts with a null service; the payment service proxy is passed later to
        // doStartPayment.
        handler = new CLPaymentHandler(host.activity, null);
        handler.doConnectLocationProvider();
        await("onReaderSuccess", () -> handler.doStartPayment(service(ICLPaymentService.class)));
        // Waits for the host to hold a location listener, then lets a further 200 ms pass before
        // the test body runs.
        host.waitFor(10000, () -> Host.locationListener != null);
        host.waitFor(200, () -> false);
    }

    private CLPayment payment(String amount) {
        CLPayment payment = new CLPayment();
        payment.setAmount(amount);
        payment.setDescription("Sepatu");
        payment.setTransactionType(TransactionType.DEBIT);
        payment.setCardProcessingMode(CLCardProcessingMode.LOCAL_CARD);
        payment.setVerificationMode(CLVerificationMode.PIN);
        return payment;
    }

    /** Voids the payment with admin01 and the PIN, each time from a new void screen. */
    private <T> T voids(String pin, String callback, CLPaymentResponse paid) {
        // Builds a new handler and recording proxy on every call.
        return await(callback, () -> new CLVoidPaymentHandler(host.activity, service(ICLVoidService.class)).doVoidPayment("admin01", pin, paid));
    }

    @Test
    public void anAdminVoidsACardPayment() throws Exception {
        host.run("@card chip 6011000990139424 BUDI SANTOSO");
        CLPayment card = payment("25000");
        CLPaymentResponse paid = await("onPaymentSuccess", () -> handler.doProceedPayment(card));
        // A wrong admin PIN is refused with 5034, and the payment stays voidable.
        assertEquals(5034, this.<CLErrorResponse>voids("000000", "onVoidPaymentError", paid).getErrorCode());
        host.run("@drop 2"); // the void's answer and its reversal's are lost: the next void reverses it first
        assertEquals(1071, this.<CLErrorResponse>voids("999999", "onVoidPaymentError", paid).getErrorCode());
        // The first retry after the lost answers still fails, with 1078; only the third try with
        // the right PIN succeeds.
        assertEquals(1078, this.<CLErrorResponse>voids("999999", "onVoidPaymentError", paid).getErrorCode());
        CLVoidResponse voided = voids("999999", "onVoidPaymentSuccess", paid);
        // The voided payment comes back with status 102 and the admin as voider.
        assertEquals("102 admin01", voided.getClPaymentResponse().getTransactionStatus() + " " + voided.getClPaymentResponse().getVoidedBy());
        CLPaymentHistoryDetailHandler history = new CLPaymentHistoryDetailHandler(host.activity, service(ICLPaymentHistoryDetailService.class));
        CLPaymentHistoryDetailResponse shown = await("onSalesHistoryDetailSuccess", () -> history.doGetSalesHistoryDetail(paid.getTransactionId()));
        // Reading the history again confirms the void was stored at the gateway, not just
        // returned.
        assertEquals(Integer.valueOf(102), shown.getPaymentResponse().getTransactionStatus());
    }

    private static CLPaymentFailed failed(String transactionId, String mode) {
        CLPaymentFailed failed = new CLPaymentFailed();
        failed.setMobileUser("kasir01");
        failed.setTransactionId(transactionId);
        failed.setReversalMode(mode);
        return failed;
    }

    @Test
    public void storedFailedTransactionsAreReversedBeforeTheVoid() throws Exception {
        host.run("@card chip 6011000990139424 BUDI SANTOSO");
        CLPaymentResponse paid = await("onPaymentSuccess", () -> handler.doProceedPayment(payment("12000")));
        CLApplicationState.getInstance(host.activity).setGpn(false); // GPN is for local cards only
        CLPayment international = payment("11000");
        international.setCardProcessingMode(CLCardProcessingMode.INTERNATIONAL_CARD);
        CLPaymentResponse lost = await("onPaymentSuccess", () -> handler.doProceedPayment(international));
        // Reads the request id the gateway stored for the second payment; the first row below is
        // keyed by it, while the second uses the first payment's transaction id.
        String lostRequest = Gateway.get().transactions.get(lost.getTransactionId()).get("transactionRequestID").getAsString();
        CLPaymentFailedModel table = new CLPaymentFailedModel(host.activity);
        TimeZone zone = TimeZone.getDefault();
        // Jakarta is the default time zone only while rows are written and is restored in finally;
        // row 1's modified date must lie within 60000 ms of now.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        try { // left by a payment and by a void of the other whose answers never came
            table.create(failed(lostRequest, "S"));
            table.create(failed(paid.getTransactionId(), "V"));
            assertTrue(Math.abs(System.currentTimeMillis() - table.readAll().get(1).modifiedDate.getTime()) < 60000);
        } finally {
            TimeZone.setDefault(zone);
        }
        voids("999999", "onVoidPaymentSuccess", paid);
        // After the void the lost payment reads 101, the voided one 102, and the table is empty,
        // so both stored rows were handled.
        assertEquals("101 102 0", Gateway.get().transactions.get(lost.getTransactionId()).get("transactionStatus").getAsString() + " "
                + Gateway.get().transactions.get(paid.getTransactionId()).get("transactionStatus").getAsString() + " " + table.readAll().size());
        table.create(failed(lostRequest, "S"));
        host.run("@drop 1"); // the reversal before the void goes unanswered: the void ends, the row stays
        assertEquals(1071, this.<CLErrorResponse>voids("999999", "onVoidPaymentError", paid).getErrorCode());
        assertEquals(1, table.readAll().size());
    }

    @Test
    public void tMoneyInvoicesArePaidOrCancelled() throws Exception {
        CLPayment qr = payment("30000");
        CLTMoneyResponse invoice = await("onTMoneySuccess", () -> handler.doProceedTMoneyPayment(qr));
        // A fresh invoice reports Created until QrAndVoidServices.pay settles it at the gateway.
        assertEquals("Created", this.<CLTMoneyResponse>await("onCheckTMoneyStatusSuccess", () -> handler.doCheckTMoneyStatus(invoice)).getInvoiceStatus());
        assertTrue(QrAndVoidServices.pay(invoice.getTransactionId()));
        CLTMoneyResponse paid = await("onCheckTMoneyStatusSuccess", () -> handler.doCheckTMoneyStatus(invoice));
        // The brackets make an empty loyalty name visible: an empty string gives [], while null
        // would give [null].
        assertEquals("Paid 30000 008 100 []", paid.getInvoiceStatus() + " " + paid.getAmount() + " " + paid.getAppBankCode() + " " + paid.getTransactionStatus() + " [" + paid.getAppLoyaltyName() + "]");
        // Printer log size before printing, so the two new jobs land at printed and printed + 1.
        int printed = BBDeviceController.printed.size();
        await("onPrinterSuccess", () -> handler.doPrintTMoneyQr(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        await("onPrinterSuccess", () -> handler.doPrintTMoney(paid));
        String receipt = new String(BBDeviceController.printed.get(printed + 1), StandardCharsets.ISO_8859_1);
        // The receipt is the second job; its REF ID is QR followed by the transaction id minus its
        // first two characters, so an id XY123 would print as QR123.
        assertTrue(receipt, printed + 2 == BBDeviceController.printed.size() && receipt.contains("REF ID: QR" + paid.getTransactionId().substring(2)));
        CLTMoneyResponse other = await("onTMoneySuccess", () -> handler.doProceedTMoneyPayment(qr));
        // Cancelling yields invoice status 120, after which pay refuses that invoice.
        assertEquals("120", this.<CLTMoneyResponse>await("onCancelTMoneySuccess", () -> handler.doCancelTMoney(other)).getInvoiceStatus());
        assertTrue(!QrAndVoidServices.pay(other.getTransactionId()));
        CLTMoneyHandler own = new CLTMoneyHandler(host.activity, service(ICLTMoneyService.class));
        CLTMoneyResponse unpaid = await("onTMoneySuccess", () -> own.doProceedTMoneyPayment(payment("5000")));
        // The invoice from a standalone CLTMoneyHandler is marked unpaid locally before being
        // cancelled.
        unpaid.setTransactionStatus(ApprovalStatus.UNPAID.getCode());
        assertEquals("120", this.<CLTMoneyResponse>await("onCancelTMoneySuccess", () -> own.doCancelTMoney(unpaid)).getInvoiceStatus());
    }

    @Test
    public void tCashQrPaymentsArePaid() throws Exception {
        CLPayment qr = payment("18000");
        CLTCashQRResponse created = await("onTCashQRSuccess", () -> handler.doProceedTCashQRPayment(qr));
        // The status message moves from Pending to Approved once the gateway marks the payment
        // paid.
        assertEquals("Payment status: Pending", this.<CLTCashQRResponse>await("onCheckTCashQRStatusSuccess", () -> handler.doCheckTCashQRStatus(created)).getMessage());
        assertTrue(QrAndVoidServices.pay(created.getTransactionId()));
        CLTCashQRResponse paid = await("onCheckTCashQRStatusSuccess", () -> handler.doCheckTCashQRStatus(created));
        assertEquals("Payment status: Approved 18000", paid.getMessage() + " " + paid.getAmount());
        await("onPrinterSuccess", () -> handler.doPrintTCashQr(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        CLTCashQRHandler own = new CLTCashQRHandler(host.activity, service(ICLTCashQRService.class));
        // A standalone CLTCashQRHandler creates a payment without the CLPaymentHandler set up in
        // start.
        await("onTCashQRSuccess", () -> own.doProceedTCashQRPayment(payment("7000")));
    }

    private long balance() {
        // Reads the destination account's balance straight from the gateway's seed data.
        return Gateway.get().seed.getAsJsonObject("banks").getAsJsonObject("008").getAsJsonObject("accounts").getAsJsonObject("0987654321").get("balance").getAsLong();
    }

    @Test
    public void aMiniAtmTransferIsConfirmedOrDeclined() throws Exception {
        long before = balance();
        // The same 50000 transfer runs twice, confirmed and then declined.
        for (boolean confirmed : new boolean[]{true, false}) {
            host.run("@card swipe 5200000000001005 SITI AMINAH");
            CLPayment transfer = payment("50000");
            transfer.setTransferDetail(new CLTransferDetail("008", "0987654321"));
            // The transfer pauses at a confirmation callback carrying the destination details;
            // doConfirmDebitTransferPayment then finishes or abandons it.
            CLTransferDetail detail = await("onPaymentDebitTransferRequestConfirmation", () -> handler.doProceedDebitTransferPayment(transfer));
            assertEquals("ANDI WIBOWO Bank Contoh", detail.getDestAccHolderName() + " " + detail.getDestBankName());
            await(confirmed ? "onPaymentSuccess" : "onPaymentError", () -> handler.doConfirmDebitTransferPayment(confirmed));
            // Both passes expect before + 50000: if before is 100000, the first pass leaves 150000
            // and the declined second still 150000.
            assertEquals(before + 50000, balance());
        }
    }
}
