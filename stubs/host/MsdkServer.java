/*
 * Stand-in for the platform server (not to be had here): JDK HttpServer on 127.0.0.1 at the
 * port of the YX_URL setting. /verifyToken checks a YaYaWan login, /createOrder makes an order.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkServer {

    private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());
    private final HttpServer server;

    /** Starts serving at the port of yxUrl, e.g. http://127.0.0.1:8976/. */
    public MsdkServer(String yxUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(yxUrl).getPort()), 0);
        route("/verifyToken", this::verifyToken);
        route("/createOrder", this::createOrder);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** ptoken: the YaYaWan uid; pdata: {"token":…,"userName":…}. */
    private JSONObject verifyToken(Map<String, String> form) throws JSONException {
        String uid = form.getOrDefault("ptoken", "");
        JSONObject pdata = new JSONObject(form.getOrDefault("pdata", "{}"));
        if (uid.isEmpty()) {
            return refusal(1001, "uid is empty");
        }
        if (pdata.optString("token").isEmpty()) {
            return refusal(1002, "token is empty");
        }
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("uname", pdata.optString("userName"));
        data.put("token", UUID.randomUUID().toString());
        return new JSONObject().put("state", 1).put("data", data);
    }

    private JSONObject createOrder(Map<String, String> form) throws JSONException {
        String cpOrderId = form.getOrDefault("cporderid", "");
        double price;
        try {
            price = Double.parseDouble(form.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (cpOrderId.isEmpty()) {
            return refusal(2001, "cporderid is empty");
        }
        if (price <= 0) {
            return refusal(2002, "price must be above 0");
        }
        JSONObject data = new JSONObject();
        data.put("moid", "MO" + nextOrder.incrementAndGet());
        data.put("cporderid", cpOrderId);
        data.put("price", price);
        return new JSONObject().put("state", 1).put("data", data);
    }

    private static JSONObject refusal(int code, String msg) throws JSONException {
        return new JSONObject().put("state", 0).put("code", code).put("msg", msg);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private interface Handler {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    /** Answers each form POST to path with the handler's JSON. */
    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            byte[] bytes;
            try {
                bytes = handler.answer(form(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
