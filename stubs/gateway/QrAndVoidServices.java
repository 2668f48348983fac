// Stand-in for the payment gateway's void and QR services and its mini-ATM transfer: CONFIRM_VOID (an
// admin's user and PIN void an approved payment: 102; a REVERSAL in mode V undoes the void), TMoney
// invoices (DIMO_CREATE_INVOICE, DIMO_CHECK_INVOICE, DIMO_CANCEL_INVOICE) and TCash QR payments
// (TCASH_QR_PAYMENT, TCASH_QR_INQUIRY), whose QR codes the payer's side pays through pay(transactionID);
// a MINIATM_TRANSFER's INIT_PAYMENT names the destination account's holder (seed "banks") and its
// START_PAYMENT credits that account.
package gateway;

import com.google.gson.JsonObject;

import gateway.Gateway.Reply;
import gateway.Gateway.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Function;

public final class QrAndVoidServices {
    private QrAndVoidServices() {
    }

    static void register(Gateway gateway) {
        gateway.services.put("CONFIRM_VOID", request -> {
            JsonObject admin = gateway.users.get(request.get("userAdmin"));
            if (admin == null || !admin.get("pin").getAsString().equals(request.get("userPIN"))) {
                return new Reply(200, Gateway.error(5034, "Wrong admin user or PIN"));
            }
            if (!admin.has("admin")) {
                return new Reply(200, Gateway.error(5035, "Not authorised to void"));
            }
            JsonObject transaction = gateway.transactions.get(request.get("transactionID"));
            if (transaction == null || !"100".equals(PaymentServices.text(transaction, "transactionStatus"))) {
                return new Reply(200, Gateway.error(5043, "Unable to find the transaction"));
            }
            Date now = new Date();
            transaction.addProperty("transactionStatus", "102");
            transaction.addProperty("voidedDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
            transaction.addProperty("voidedTime", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
            transaction.addProperty("voidedBy", admin.get("userId").getAsString());
            JsonObject body = PaymentServices.reply(transaction);
            body.addProperty("requestStatus", "102");
            return gateway.ok(request.user, body);
        });
        Function<Request, Reply> reversal = gateway.services.get("REVERSAL");
        gateway.services.put("REVERSAL", request -> {
            JsonObject transaction = gateway.transactions.get(request.get("transactionID"));
            if (!"V".equals(request.get("reversalMode")) || transaction == null) {
                return reversal.apply(request);
            }
            if (!"102".equals(PaymentServices.text(transaction, "transactionStatus"))) {
                return new Reply(200, Gateway.error(5126, "Transaction has already been reversed"));
            }
            for (String key : new String[]{"voidedDate", "voidedTime", "voidedBy"}) {
                transaction.remove(key);
            }
            transaction.addProperty("transactionStatus", "100");
            return gateway.ok(request.user, new JsonObject());
        });
        for (String service : new String[]{"DIMO_CREATE_INVOICE", "TCASH_QR_PAYMENT"}) {
            gateway.services.put(service, request -> {
                if (!PaymentServices.positive(request.get("totalAmount"))) {
                    return new Reply(200, Gateway.error(1023, "Amount is invalid"));
                }
                JsonObject transaction = PaymentServices.newTransaction(gateway, request);
                transaction.addProperty("paymentType", request.get("transactionType"));
                transaction.addProperty("appStatus", "NEW");
                PaymentServices.approve(transaction, "200");
                transaction.addProperty("qrCodeContent", String.join("|", request.get("transactionType"),
                        PaymentServices.text(transaction, "mid"), PaymentServices.text(transaction, "transactionID"), request.get("totalAmount")));
                JsonObject body = new JsonObject();
                body.add("transactionID", transaction.get("transactionID"));
                body.add("qrCodeContent", transaction.get("qrCodeContent"));
                return gateway.ok(request.user, body);
            });
        }
        for (String service : new String[]{"DIMO_CHECK_INVOICE", "TCASH_QR_INQUIRY"}) {
            gateway.services.put(service, request -> {
                JsonObject transaction = gateway.transactions.get(request.get("transactionID"));
                if (transaction == null || !transaction.has("qrCodeContent")) {
                    return new Reply(200, Gateway.error(5043, "Unable to find the transaction"));
                }
                JsonObject body = PaymentServices.reply(transaction);
                body.add("qrCodeContent", transaction.get("qrCodeContent"));
                JsonObject bank = new JsonObject();
                bank.addProperty("bankTID", "12340001");
                bank.add("bankMID", transaction.get("mid"));
                bank.addProperty("bankCode", "008");
                bank.addProperty("bankLogo", "bank_contoh");
                bank.addProperty("bankLogoForPrint", "bank_contoh");
                body.add("bankSetting", bank);
                return gateway.ok(request.user, body);
            });
        }
        gateway.services.put("DIMO_CANCEL_INVOICE", request -> {
            JsonObject transaction = gateway.transactions.get(request.get("transactionID"));
            String status = transaction == null ? null : PaymentServices.text(transaction, "appStatus");
            if (!"NEW".equals(status)) {
                return new Reply(200, "EXE".equals(status) ? Gateway.error(1065, "Transaction is paid") : Gateway.error(5043, "Unable to find the transaction"));
            }
            transaction.addProperty("appStatus", "CAN");
            transaction.addProperty("transactionStatus", "120");
            return gateway.ok(request.user, PaymentServices.reply(transaction));
        });
        Function<Request, Reply> init = gateway.services.get("INIT_PAYMENT");
        gateway.services.put("INIT_PAYMENT", request -> {
            JsonObject detail = request.body.getAsJsonObject("transferDetail");
            if (!"MINIATM_TRANSFER".equals(request.get("transactionType")) || detail == null) {
                return init.apply(request);
            }
            JsonObject bank = gateway.seed.getAsJsonObject("banks").getAsJsonObject(PaymentServices.text(detail, "destBankCode"));
            if (bank == null || !bank.getAsJsonObject("accounts").has(PaymentServices.text(detail, "destBankAccount"))) {
                return new Reply(200, bank == null ? Gateway.error(1103, "Invalid bank code") : Gateway.error(1104, "Invalid bank account number"));
            }
            detail.add("destBankName", bank.get("name"));
            detail.add("destAccHolderName", bank.getAsJsonObject("accounts").getAsJsonObject(PaymentServices.text(detail, "destBankAccount")).get("name"));
            Reply reply = init.apply(request);
            if (reply.body.has("transactionID")) {
                gateway.transactions.get(reply.body.get("transactionID").getAsString()).add("transferDetail", detail);
            }
            return reply;
        });
        for (String service : new String[]{"START_PAYMENT", "START_PAYMENT_LOCAL", "START_PAYMENT_INTERNATIONAL"}) {
            Function<Request, Reply> start = gateway.services.get(service);
            gateway.services.put(service, request -> {
                Reply reply = start.apply(request);
                JsonObject transaction = gateway.transactions.get(request.get("transactionID"));
                if (reply.body.has("error") || transaction == null || !transaction.has("transferDetail")) {
                    return reply;
                }
                JsonObject detail = transaction.getAsJsonObject("transferDetail");
                JsonObject account = gateway.seed.getAsJsonObject("banks").getAsJsonObject(PaymentServices.text(detail, "destBankCode"))
                        .getAsJsonObject("accounts").getAsJsonObject(PaymentServices.text(detail, "destBankAccount"));
                account.addProperty("balance", account.get("balance").getAsLong() + Long.parseLong(PaymentServices.text(transaction, "amountAuthorized")));
                transaction.addProperty("paymentType", "MINIATM_TRANSFER");
                reply.body.getAsJsonObject("transactionDetail").addProperty("paymentType", "MINIATM_TRANSFER");
                reply.body.add("transferDetail", detail);
                return reply;
            });
        }
    }

    /** The payer's side: pays the open QR invoice or payment of that id; false when none is open. */
    public static boolean pay(String transactionID) {
        Gateway gateway = Gateway.get();
        synchronized (gateway) {
            JsonObject transaction = gateway.transactions.get(transactionID);
            if (transaction == null || !"NEW".equals(PaymentServices.text(transaction, "appStatus"))) {
                return false;
            }
            String number = PaymentServices.text(transaction, "invoiceNumber");
            transaction.addProperty("appStatus", "EXE");
            PaymentServices.approve(transaction, "100");
            transaction.addProperty("approvalCode", String.format(Locale.US, "%06d", Math.abs(transaction.hashCode()) % 1000000));
            transaction.addProperty("RREFNo", "6335" + number + "00");
            transaction.addProperty("hostResponseCode", "00");
            transaction.addProperty("maskedPAN", "0812******" + number.substring(2));
            transaction.addProperty("acquirerBankName", "Bank Contoh");
            transaction.addProperty("appBankCode", "008");
            transaction.addProperty("appBankName", "Bank Contoh");
            transaction.addProperty("appBankRefID", "QR" + number);
            return true;
        }
    }
}
