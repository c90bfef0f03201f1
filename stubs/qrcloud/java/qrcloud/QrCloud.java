// Stand-in for the QR-order cloud (the "Api" service that RestClientDc78 calls; not the real service): plain HTTP,
// answering only GET /Api/do_qr_order, which opening a desk calls when the setting open_desk_qr is on. It checks
// the request's signature with the shop's key from data/shops.txt ("shop-id key", one shop a line) and hands out a
// table code URL and a token made from the request.
package qrcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QrCloud {

    /** The shops' API keys by shop id (msid). */
    public final Map<String, String> keys = new HashMap<>();
    private final HttpServer server;

    private QrCloud(File data, int port) throws IOException {
        for (String line : Files.readAllLines(new File(data, "shops.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2) keys.put(fields[0], fields[1]);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Api/do_qr_order", this::qrOrder);
        server.start();
    }

    /** Starts on 127.0.0.1; a port of 0 picks a free one. */
    public static QrCloud start(int port) throws IOException {
        return new QrCloud(new File(System.getProperty("qrcloud.data", "stubs/qrcloud/data")), port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A code for the shop's table: status "1", code_url and token; status "0" for an unknown shop or a wrong signature. */
    private void qrOrder(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String shop = query.getOrDefault("msid", "");
        String table = query.getOrDefault("table", "");
        String key = keys.get(shop);
        String json;
        if (key == null) {
            json = "{\"status\":\"0\",\"info\":\"门店不存在\"}";
        } else if (!sign(query, key).equals(query.get("msg_sign"))) {
            json = "{\"status\":\"0\",\"info\":\"签名错误\"}";
        } else {
            String token = sha1(shop + "," + table + "," + query.getOrDefault("nonce", "")).substring(0, 16);
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/qr/" + shop + "/"
                    + URLEncoder.encode(table, "UTF-8") + "?token=" + token;
            json = "{\"status\":\"1\",\"info\":\"成功\",\"code_url\":\"" + url + "\",\"token\":\"" + token + "\"}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The signature: the non-empty "name=value" pairs but msg_sign, sorted ignoring case, joined by "&", then ",key"; SHA-1 in upper-case hex. */
    private static String sign(Map<String, String> query, String key) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!e.getKey().equals("msg_sign") && !e.getValue().isEmpty()) pairs.add(e.getKey() + "=" + e.getValue() + "&");
        }
        pairs.sort(String.CASE_INSENSITIVE_ORDER);
        String joined = String.join("", pairs);
        return sha1(joined.substring(0, Math.max(0, joined.length() - 1)) + "," + key);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
