// Stand-in for the object store (S3) that item images go to: path-style PUT (the S3 client's
// aws-chunked upload) and GET of objects under /s3/<bucket>/<key>, kept in memory.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ObjectStore implements HttpHandler {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (HttpExchange ignored = exchange) {
            String key = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestMethod().equals("PUT")) {
                String sha256 = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
                objects.put(key, sha256 != null && sha256.startsWith("STREAMING-") ? unchunk(body) : body);
                exchange.getResponseHeaders().add("ETag", "\"" + md5(objects.get(key)) + "\"");
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] object = objects.get(key);
            if (object == null) {
                object = ("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(objects.containsKey(key) ? 200 : 404, object.length);
            exchange.getResponseBody().write(object);
        }
    }

    /** The data of an aws-chunked body: chunks of "size-in-hex;chunk-signature=...\r\n" data "\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int at = 0, size; (size = Integer.parseInt(text.substring(at, text.indexOf(';', at)), 16)) > 0; at = text.indexOf("\r\n", at) + size + 4) {
            data.write(body, text.indexOf("\r\n", at) + 2, size);
        }
        return data.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
