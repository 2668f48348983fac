// Stand-in for the payment gateway's account services: activation, help messages, forgot password,
// settlement, e-receipts, transaction detail and the reader check, answered from the gateway's users,
// seed transactions and linked reader serials. Also mounts the object store under /s3/.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import gateway.Gateway.Reply;
import gateway.Gateway.Request;

import java.util.function.BiFunction;

final class AccountServices {
    private AccountServices() {
    }

    static void register(Gateway gateway) {
        for (JsonElement transaction : gateway.seed.getAsJsonArray("transactions")) {
            gateway.transactions.put(transaction.getAsJsonObject().get("transactionID").getAsString(), transaction.getAsJsonObject().deepCopy());
        }
        gateway.server.createContext("/s3/", new ObjectStore());
        gateway.open.add("FORGOT_PASSWORD");
        gateway.services.put("ACTIVATION", request -> {
            JsonObject user = gateway.users.get(request.user);
            if (!user.has("activationCode")) {
                return new Reply(200, Gateway.error(5016, "Activation failed"));
            }
            if (!user.get("activationCode").getAsString().equals(request.get("activationCode"))) {
                return new Reply(200, Gateway.error(5013, "Invalid activation code"));
            }
            user.remove("activationCode");
            user.addProperty("active", true);
            return gateway.ok(request.user, new JsonObject());
        });
        gateway.services.put("HELP_MESSAGE", request -> {
            list(gateway.users.get(request.user), "helpMessages").add(request.get("helpMessageContent"));
            return gateway.ok(request.user, new JsonObject());
        });
        gateway.services.put("FORGOT_PASSWORD", request -> {
            JsonObject user = gateway.users.get(request.get("userID"));
            if (user == null) {
                return new Reply(200, Gateway.error(5010, "Invalid login"));
            }
            user.addProperty("passwordResetSent", true);
            return new Reply(200, new JsonObject());
        });
        gateway.services.put("CREDIT_SETTLEMENT", request -> {
            JsonObject admin = gateway.users.get(request.get("userAdmin"));
            if (admin == null || !admin.get("pin").getAsString().equals(request.get("userPIN"))) {
                return new Reply(200, Gateway.error(5039, "Wrong admin user or PIN"));
            }
            if (!admin.has("admin")) {
                return new Reply(200, Gateway.error(5040, "Not authorised to settle"));
            }
            for (JsonObject transaction : gateway.transactions.values()) {
                if (request.user.equals(transaction.get("userID").getAsString()) && transaction.get("transactionStatus").getAsString().equals("100")) {
                    transaction.addProperty("transactionStatus", "104");
                }
            }
            return gateway.ok(request.user, new JsonObject());
        });
        gateway.services.put("SEND_RECEIPT", request -> transaction(gateway, request, (transaction, body) -> {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("email", request.get("email"));
            receipt.addProperty("mobileNo", request.get("mobileNo"));
            list(transaction, "receipts").add(receipt);
            return body;
        }));
        gateway.services.put("SALES_HISTORY_DETAIL", request -> transaction(gateway, request, (transaction, body) -> {
            body.add("transactionDetail", transaction);
            for (String key : new String[]{"userID", "itemDesc", "itemImage"}) {
                body.add(key, transaction.get(key));
            }
            return body;
        }));
        gateway.services.put("CHECK_READER", request -> {
            String serial = String.valueOf(request.get("readerSerialNo"));
            if (!gateway.seed.getAsJsonArray("readers").contains(new JsonPrimitive(serial))) {
                return new Reply(408, Gateway.error(3030, "Reader is not linked to this merchant"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("requestStatus", "Reader " + serial + " is linked to " + gateway.seed.getAsJsonObject("merchant").get("name").getAsString());
            return gateway.ok(request.user, body);
        });
    }

    /** Answers from the transaction the request names, or with 5043 when there is none. */
    private static Reply transaction(Gateway gateway, Request request, BiFunction<JsonObject, JsonObject, JsonObject> answer) {
        JsonObject transaction = gateway.transactions.get(request.get("transactionID"));
        if (transaction == null) {
            return new Reply(200, Gateway.error(5043, "Unable to find transaction"));
        }
        return gateway.ok(request.user, answer.apply(transaction, new JsonObject()));
    }

    private static JsonArray list(JsonObject owner, String key) {
        if (!owner.has(key)) {
            owner.add(key, new JsonArray());
        }
        return owner.getAsJsonArray(key);
    }
}
