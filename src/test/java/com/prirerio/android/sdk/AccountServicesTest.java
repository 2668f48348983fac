/*
 * Runs the SDK's account handlers end to end against a Gateway fake, inside an activity from Host.
 * Every handler is given a proxy service that appends the first argument of each callback to one
 * list. run clears that list, starts the call, and waits up to ten seconds for the expected number
 * of answers. login creates the host on first use and signs the user in; the later handlers in a
 * test act for that signed-in user. The assertions compare error codes, resource strings and the
 * Gateway's stored users and transactions, so a single run checks both the answer the caller got
 * and what the server side recorded.
 */
package com.prirerio.android.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.prirerio.android.sdk.activation.CLActivationHandler;
import com.prirerio.android.sdk.activation.ICLActivationService;
import com.prirerio.android.sdk.bean.TransactionType;
import com.prirerio.android.sdk.checkcompanion.CLCheckCompanionHandler;
import com.prirerio.android.sdk.checkcompanion.CLCompanionResponse;
import com.prirerio.android.sdk.checkcompanion.ICLCheckCompanionService;
import com.prirerio.android.sdk.companion.reader.CLReaderCompanion;
import com.prirerio.android.sdk.help.CLHelpHandler;
import com.prirerio.android.sdk.imagehandler.CLDownloadHandler;
import com.prirerio.android.sdk.imagehandler.CLDownloadImageResponse;
import com.prirerio.android.sdk.imagehandler.CLUploadHandler;
import com.prirerio.android.sdk.imagehandler.CLUploadResponse;
import com.prirerio.android.sdk.imagehandler.ICLDownloadService;
import com.prirerio.android.sdk.imagehandler.ICLUploadService;
import com.prirerio.android.sdk.help.ICLHelpMessageService;
import com.prirerio.android.sdk.login.CLLoginHandler;
import com.prirerio.android.sdk.login.CLLoginResponse;
import com.prirerio.android.sdk.login.ICLLoginService;
import com.prirerio.android.sdk.managepassword.CLManagePasswordHandler;
import com.prirerio.android.sdk.managepassword.ICLManagePasswordService;
import com.prirerio.android.sdk.payment.CLPaymentResponse;
import com.prirerio.android.sdk.paymenthistorydetail.CLPaymentHistoryDetailHandler;
import com.prirerio.android.sdk.paymenthistorydetail.CLPaymentHistoryDetailResponse;
import com.prirerio.android.sdk.paymenthistorydetail.ICLPaymentHistoryDetailService;
import com.prirerio.android.sdk.sendreceipt.CLSendReceiptHandler;
import com.prirerio.android.sdk.sendreceipt.ICLSendReceiptService;
import com.prirerio.android.sdk.settlement.CLSettlementHandler;
import com.prirerio.android.sdk.settlement.ICLSettlementService;
import com.solmevia.db.ReactHostExample.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.Gateway;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    /**
     * Every callback from every proxy lands here in arrival order, whether it reports success or
     * an error.
     */
    private final List<Object> answers = new ArrayList<>();
    private Host host;

    /** A service of the given kind that records what each callback receives. */
    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type) {
        // Whatever method the handler calls, only its first argument is kept. That is why answers
        // are later cast to CLResponse, CLErrorResponse or a specific response type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> answers.add(args[0]));
    }

    /** Runs a call and waits for its first callbacks. */
    private List<Object> run(int count, Runnable call) {
        // Clearing first keeps answers from an earlier call from satisfying the wait.
        answers.clear();
        call.run();
        // waitFor returns false if ten seconds pass with fewer answers than count, and the
        // assertion then fails.
        assertTrue(host.waitFor(10000, () -> answers.size() >= count));
        // A copy, so callbacks that arrive after the wait cannot change the list the test
        // inspects.
        return new ArrayList<>(answers);
    }

    private Object run(Runnable call) {
        return run(1, call).get(0);
    }

    private Object login(String user, String pin) throws Exception {
        // The host is created on the first login only. Later logins in the same test reuse its
        // activity and application state.
        if (host == null) {
            host = new Host();
        }
        return run(() -> new CLLoginHandler(host.activity, service(ICLLoginService.class)).doLogin(user, pin));
    }

    private String text(int id) {
        return host.activity.getString(id);
    }

    private JsonObject transaction(String id) {
        // The fake's transaction records are live objects, so what a handler changed is visible
        // here directly.
        return Gateway.get().transactions.get(id);
    }

    /** Uploads a PNG of the given size with one orange pixel at (1,1); its object name. */
    private String upload(CLUploadHandler handler, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // In an RGB image this pixel reads back as ffff8800 once decoded, because an opaque alpha
        // byte is added.
        image.setRGB(1, 1, 0xFF8800);
        File file = File.createTempFile("item", ".png");
        ImageIO.write(image, "png", file);
        // The uploaded object is then fetched from the bucket URL kept in application state, and
        // its bytes must equal the local PNG exactly.
        String name = ((CLUploadResponse) run(() -> handler.doUpload(file.getPath()))).getFileName();
        try (InputStream in = new URL(CLApplicationState.getInstance(host.activity).getAWSS3Token().getS3BucketUrl() + "/" + name).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        return name;
    }

    @Test
    public void imagesUploadAndDownload() throws Exception {
        login("kasir01", "123456");
        CLUploadHandler handler = new CLUploadHandler(host.activity, service(ICLUploadService.class));
        CLErrorResponse empty = (CLErrorResponse) run(() -> handler.doUpload(""));
        // An empty path fails before any upload, with code 1014 and the image-path message.
        assertEquals("1014 " + text(R.string.provide_valid_image_path), empty.getErrorCode() + " " + empty.getErrorMessage());
        String small = upload(handler, 3, 2);
        String wide = upload(handler, 40, 10);
        // Names follow eight digits, M0001, nine digits, a suffix and .jpg. Two uploads must get
        // different names.
        assertTrue(small.matches("\\d{8}-M0001-\\d{9}-.+\\.jpg") && !small.equals(wide));
        CLDownloadImageResponse download = (CLDownloadImageResponse) run(() -> new CLDownloadHandler(host.activity, service(ICLDownloadService.class)).doDownload(small));
        // The downloaded bitmap keeps the 3×2 size and the marked pixel, which shows the download
        // decodes the same object.
        assertEquals("3x2 ffff8800", download.getPhoto().getWidth() + "x" + download.getPhoto().getHeight() + " " + Integer.toHexString(download.getPhoto().getPixel(1, 1)));
    }

    @Test
    public void activationChecksTheUsersCode() throws Exception {
        // A user who is not yet activated answers login with a String instead of a login response.
        assertTrue(login("baru01", "111111") instanceof String);
        CLActivationHandler handler = new CLActivationHandler(host.activity, service(ICLActivationService.class));
        CLResponse empty = (CLResponse) run(() -> handler.doActivate(""));
        assertFalse(empty.isSuccess());
        assertEquals(text(R.string.activation_validation), empty.getMessage());
        CLResponse wrong = (CLResponse) run(() -> handler.doActivate("AKT-0000"));
        assertEquals(text(R.string.invalid_activation_code_message), wrong.getMessage());
        login("baru01", "111111");
        CLResponse right = (CLResponse) run(() -> handler.doActivate("AKT-7781"));
        assertTrue(right.isSuccess());
        assertEquals(text(R.string.activation_success_info), right.getMessage());
        // After the right code, the same credentials give a full CLLoginResponse.
        assertTrue(login("baru01", "111111") instanceof CLLoginResponse);
    }

    @Test
    public void helpMessagesReachTheGateway() throws Exception {
        login("kasir01", "123456");
        CLHelpHandler handler = new CLHelpHandler(host.activity, service(ICLHelpMessageService.class));
        // An empty message is rejected with 1013 before anything is sent.
        assertEquals(1013, ((CLErrorResponse) run(() -> handler.doSendMessage(""))).getErrorCode());
        assertEquals(text(R.string.message_send_successfully), ((CLResponse) run(() -> handler.doSendMessage("Printer struk macet"))).getMessage());
        run(() -> handler.doSendMessage("Minta kertas struk"));
        // Both messages are stored on the user in the order they were sent.
        assertEquals("[\"Printer struk macet\",\"Minta kertas struk\"]", Gateway.get().users.get("kasir01").get("helpMessages").toString());
    }

    @Test
    public void forgotPasswordHandshakesThenAsksTheGateway() throws Exception {
        login("kasir01", "123456");
        CLManagePasswordHandler handler = new CLManagePasswordHandler(host.activity, service(ICLManagePasswordService.class));
        assertEquals(1002, ((CLErrorResponse) run(() -> handler.doChangePassword(""))).getErrorCode());
        // The mixed-case name Kasir02 reaches the Gateway's lowercase user kasir02.
        assertEquals(text(R.string.check_your_email), ((CLResponse) run(() -> handler.doChangePassword("Kasir02"))).getMessage());
        assertTrue(Gateway.get().users.get("kasir02").get("passwordResetSent").getAsBoolean());
        assertEquals("Invalid login", ((CLErrorResponse) run(() -> handler.doChangePassword("tamu09"))).getErrorMessage());
        // Pointing the host URL at port 1 on loopback makes the connection fail, which gives 1010.
        // The finally block restores the fake's URL for later calls.
        System.setProperty("prirerio.host.url", "http://127.0.0.1:1/pgw/api/v1/");
        try {
            assertEquals(1010, ((CLErrorResponse) run(() -> handler.doChangePassword("kasir02"))).getErrorCode());
        } finally {
            System.setProperty("prirerio.host.url", Gateway.get().url());
        }
    }

    @Test
    public void settlementNeedsAnAdminAndSettlesTheUsersApprovedPayments() throws Exception {
        login("kasir01", "123456");
        CLSettlementHandler handler = new CLSettlementHandler(host.activity, service(ICLSettlementService.class));
        // An empty PIN fails with 1050 before any request is made.
        assertEquals(1050, ((CLErrorResponse) run(() -> handler.doSettlement("admin01", ""))).getErrorCode());
        // Credentials that are not an admin's get a not-authorised message as a plain CLResponse,
        // not as an error.
        assertEquals(text(R.string.you_are_not_authorised_to_settle_message), ((CLResponse) run(() -> handler.doSettlement("kasir02", "654321"))).getMessage());
        login("kasir01", "123456");
        CLResponse settled = (CLResponse) run(() -> handler.doSettlement("admin01", "999999"));
        assertTrue(settled.isSuccess());
        assertEquals("Settled", settled.getMessage());
        // After settling, TX0002 reads 104 while TX0003 keeps 100.
        assertEquals("104", transaction("TX0002").get("transactionStatus").getAsString());
        assertEquals("100", transaction("TX0003").get("transactionStatus").getAsString());
    }

    @Test
    public void receiptsGoByEmailAndDropAnInvalidPhone() throws Exception {
        login("kasir01", "123456");
        CLSendReceiptHandler handler = new CLSendReceiptHandler(host.activity, service(ICLSendReceiptService.class));
        CLPaymentResponse payment = new CLPaymentResponse();
        payment.setTransactionStatus(100);
        payment.setTransactionId("TX0002");
        payment.setTransactionType(TransactionType.DEBIT);
        payment.setEmailAddress("budi@");
        // An address with nothing after the @ is rejected with 1083.
        assertEquals(1083, ((CLErrorResponse) run(() -> handler.doSendReceipt(payment))).getErrorCode());
        payment.setEmailAddress("budi@contoh.co.id");
        payment.setHpNo("bukan-nomor");
        // A bad phone number gives two answers: first a notice that only the email receipt goes
        // out, then the success message.
        List<Object> sent = run(2, () -> handler.doSendReceipt(payment));
        assertEquals(text(R.string.phone_not_valid_only_email_receipt), ((CLResponse) sent.get(0)).getMessage());
        assertEquals(text(R.string.send_receipt_success_info), ((CLResponse) sent.get(1)).getMessage());
        // The stored receipt keeps the email and drops the phone, leaving mobileNo null.
        assertEquals("{\"email\":\"budi@contoh.co.id\",\"mobileNo\":null}", transaction("TX0002").getAsJsonArray("receipts").get(0).toString());
        payment.setTransactionId("TX0001");
        payment.setTransactionType(TransactionType.CASH);
        // For the CASH transaction TX0001 the first answer is the email-only message, and its
        // receipt list ends with one entry.
        assertEquals(text(R.string.receipt_only_email), ((CLResponse) run(2, () -> handler.doSendReceipt(payment)).get(0)).getMessage());
        assertEquals(1, transaction("TX0001").getAsJsonArray("receipts").size());
    }

    @Test
    public void historyDetailGivesThePayment() throws Exception {
        login("kasir01", "123456");
        CLPaymentHistoryDetailHandler handler = new CLPaymentHistoryDetailHandler(host.activity, service(ICLPaymentHistoryDetailService.class));
        // An empty id is rejected with 1017.
        assertEquals(1017, ((CLErrorResponse) run(() -> handler.doGetSalesHistoryDetail(""))).getErrorCode());
        CLPaymentResponse cash = ((CLPaymentHistoryDetailResponse) run(() -> handler.doGetSalesHistoryDetail("TX0001"))).getPaymentResponse();
        assertEquals("25000 000101 Kopi susu 2 gelas CASH Tue, 01/12/2026", cash.getAmount() + " " + cash.getInvoiceNo() + " " + cash.getTransDesc() + " " + cash.getTransactionType().name() + " " + cash.getTransDate());
        CLPaymentResponse card = ((CLPaymentHistoryDetailResponse) run(() -> handler.doGetSalesHistoryDetail("TX0002"))).getPaymentResponse();
        assertEquals("603298******4417 718204 DEBIT", card.getCardNo() + " " + card.getApprovalCode() + " " + card.getTransactionType().name());
        // A 4×4 image is uploaded and its name is stored on TX0003, so that the detail call also
        // has to fetch the image.
        transaction("TX0003").addProperty("itemImage", upload(new CLUploadHandler(host.activity, service(ICLUploadService.class)), 4, 4));
        // With an image attached, the detail call gives two answers, and the first carries the
        // payment.
        List<Object> withImage = run(2, () -> handler.doGetSalesHistoryDetail("TX0003"));
        CLPaymentResponse payment = ((CLPaymentHistoryDetailResponse) withImage.get(0)).getPaymentResponse();
        assertEquals("8000 ffff8800", payment.getAmount() + " " + Integer.toHexString(payment.getItemImage().getPixel(1, 1)));
        // An id that the Gateway does not have gives 5043.
        assertEquals(5043, ((CLErrorResponse) run(() -> handler.doGetSalesHistoryDetail("TX9999"))).getErrorCode());
    }

    @Test
    public void checkReaderAnswersForLinkedReadersOnly() throws Exception {
        login("kasir01", "123456");
        CLCheckCompanionHandler handler = new CLCheckCompanionHandler(host.activity, service(ICLCheckCompanionService.class));
        CLReaderCompanion reader = new CLReaderCompanion();
        // A null reader is rejected with 1037 before any request is made.
        assertEquals(1037, ((CLErrorResponse) run(() -> handler.doCheckCompanion(null))).getErrorCode());
        // Both serial formats are checked against the same merchant text.
        for (String serial : new String[]{"WP2-88123", "CP100P-4411"}) {
            reader.setSerialNumber(serial);
            assertEquals("Reader " + serial + " is linked to Toko Sinar Jaya", ((CLCompanionResponse) run(() -> handler.doCheckCompanion(reader))).getMessage());
        }
        reader.setSerialNumber("WP2-00000");
        // A serial that is not linked gives 1012.
        assertEquals(1012, ((CLErrorResponse) run(() -> handler.doCheckCompanion(reader))).getErrorCode());
    }
}
