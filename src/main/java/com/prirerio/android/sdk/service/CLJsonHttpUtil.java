/*
 * Runs each gateway post on a pooled background thread and hands the result back through deliver
 * on the main thread. postAsStringAsync sends its body as given. postAsObjectAsync seals the
 * request with a fresh AES key, signs it with sign, sends it through post and opens the reply with
 * that same key. post never throws: no reply becomes status 0 with no body, and any failure while
 * sealing or opening becomes status 400 with no content.
 */
package com.prirerio.android.sdk.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.prirerio.android.sdk.bean.JSONFactory;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.model.CLKeyJCE;
import com.prirerio.android.sdk.util.CLLoggingHelper;
import com.prirerio.android.sdk.util.encryption.CLEncryptionUtil;
import com.prirerio.android.sdk.util.encryption.CLHexUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Signature;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * HTTP to the gateway. A service request is sealed for the gateway's RSA key from the handshake:
 * {clientID, aggregatorId, key: RSA(new AES key), data: AES(JSON), signature}, with the session
 * key in the "clid" header. The signature is HMAC-SHA256 of data with the client secret, or
 * SHA256withRSA with an aggregator's private key. The gateway answers in the same AES key.
 */
public class CLJsonHttpUtil implements ICLJsonHttpUtil {
    private static final String TAG = "CLJsonHttpUtil";
    /**
     * Cached pool: one thread per request in flight, with idle threads reused.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so deliver runs every receiver on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void postAsStringAsync(final String url, final String body, final ICLJsonHttpReceiver<String> receiver) {
        executor.execute(() -> {
            // No session header is sent; when the gateway is unreachable the receiver gets status
            // 0 and null content.
            String[] reply = post(url, null, body);
            deliver(receiver, new CLJsonHttpResult<>(Integer.parseInt(reply[0]), reply[1]));
        });
    }

    @Override
    public void postAsObjectAsync(final String sessionKey, final String url, final Object request, final CLKeyJCE keyJCE,
                                  final ICLJsonHttpReceiver<JSONServiceDTO> receiver) {
        executor.execute(() -> {
            CLJsonHttpResult<JSONServiceDTO> result;
            try {
                // A fresh key for each request, kept in this task because the reply is decrypted
                // with it.
                String aesKey = CLEncryptionUtil.genAESKey();
                String data = CLEncryptionUtil.doAESEncrypt2(JSONFactory.toJson(request), aesKey);
                JsonObject envelope = new JsonObject();
                envelope.addProperty("clientID", keyJCE.getClientId());
                envelope.addProperty("aggregatorId", keyJCE.getAggregatorId());
                // The AES key is RSA-encrypted as its 64-character hex text, not as raw bytes.
                envelope.addProperty("key", CLEncryptionUtil.encryptRSA(aesKey, keyJCE.getRsaPublicKey()));
                envelope.addProperty("data", data);
                envelope.addProperty("signature", sign(data, keyJCE));
                String[] reply = post(url, sessionKey, envelope.toString());
                JSONServiceDTO content = null;
                // An empty or missing body leaves content null and skips decryption entirely.
                if (reply[1] != null && !reply[1].isEmpty()) {
                    // A body that is not AES text under this key, such as a plain error page,
                    // throws here, and the result becomes 400.
                    content = JSONFactory.fromJSON(CLEncryptionUtil.doAESDecrypt2(aesKey, reply[1]), JSONServiceDTO.class);
                }
                result = new CLJsonHttpResult<>(Integer.parseInt(reply[0]), content);
            } catch (Exception e) {
                CLLoggingHelper.verbose(TAG, "Request failed: " + e);
                // Every local failure, from key handling to JSON parsing, ends here, so a 400 may
                // not come from the gateway.
                result = new CLJsonHttpResult<>(HttpURLConnection.HTTP_BAD_REQUEST, null);
            }
            deliver(receiver, result);
        });
    }

    /**
     * With a private key present, the signature is SHA256withRSA in Base64 without line breaks.
     * Otherwise it is HMAC-SHA256 with the secret key, written as uppercase hex. Both sign the
     * UTF-8 bytes of the encrypted data string.
     */
    private static String sign(String data, CLKeyJCE keyJCE) throws Exception {
        if (keyJCE.getClientPrivateKey() != null) {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyJCE.getClientPrivateKey());
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(String.valueOf(keyJCE.getSecretKey()).getBytes("UTF-8"), "HmacSHA256"));
        return CLHexUtil.byteArrayToHexString(mac.doFinal(data.getBytes("UTF-8")));
    }

    /**
     * {status, body}; status 0 and a null body when the gateway cannot be reached.
     */
    private static String[] post(String url, String sessionKey, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Up to 30 s to connect and 60 s for the reply; a timeout throws and lands in the
            // status 0 branch.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            if (sessionKey != null) {
                connection.setRequestProperty("clid", sessionKey);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null when
            // there is no body; the reply is then empty.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                in.close();
            }
            return new String[]{String.valueOf(status), reply.toString("UTF-8")};
        } catch (Exception e) {
            CLLoggingHelper.verbose(TAG, "No reply from " + url + ": " + e);
            // Any failure, from a malformed URL to a read timeout, maps to "0" and a null body.
            return new String[]{"0", null};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private <T> void deliver(ICLJsonHttpReceiver<T> receiver, CLJsonHttpResult<T> result) {
        // Results arrive in the order their requests finished, which need not be the order they
        // were sent.
        mainHandler.post(() -> receiver.onJsonHttpResult(result));
    }
}
