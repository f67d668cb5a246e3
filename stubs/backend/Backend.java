/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on a loopback port
 * that keeps everything in memory and does the work of each endpoint the app calls. Paths are
 * those of the app's Retrofit interfaces, relative to one root (http://localhost:<port>/).
 * Run it alone with `java backend.Backend [port]`; tests start it with Backend.start(port).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static Backend running;

    /** What the server holds; tests read it to see what a job left there. */
    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    /** One request as the handlers see it: query, form fields, JSON body and raw body. */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();
        public byte[] body = new byte[0];
        public String contentType = "";
        /** Root of this server as the client reached it, ending with "/". */
        public String root;

        public String get(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
    }

    /** A reply: a JSON object, or raw bytes with their content type. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public static Reply bytes(String type, byte[] bytes) {
            return new Reply(200, type, bytes);
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts one server per process on the port, or returns the one already running. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            Backend backend = new Backend();
            Accounts.register(backend);
            Content.register(backend);
            LegacyAccounts.register(backend);
            Vehicles.register(backend);
            Violations.register(backend);
            Notes.register(backend);
            Wallet.register(backend);
            Coupons.register(backend);
            Profile.register(backend);
            Parking.register(backend);
            Reservations.register(backend);
            Renewal.register(backend);
            LegacyWallet.register(backend);
            Orders.register(backend);
            OldParking.register(backend);
            MyOrders.register(backend);
            OrderService.register(backend);
            backend.listen(port);
            running = backend;
        }
        return running;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Handler handler = routes.get(path);
            if (handler == null && path.lastIndexOf('/') > 0) {
                // A path that ends with a parameter ({id}) is routed as "prefix/*".
                handler = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
            }
            if (handler == null) {
                reply = Reply.notFound();
            } else if (store.appVersionRefused && !Content.UPDATE_PATHS.contains(path)) {
                reply = new Reply(426, "text/plain", "upgrade required".getBytes(StandardCharsets.UTF_8));
            } else {
                Object result;
                synchronized (store) {
                    result = handler.handle(read(exchange));
                }
                reply = result instanceof Reply ? (Reply) result
                        : new Reply(200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.bytes);
        out.close();
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.root = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        request.body = buffer.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        request.contentType = type == null ? "" : type;
        String text = new String(request.body, StandardCharsets.UTF_8);
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(text, request.params);
        } else if (request.contentType.startsWith("application/json") && !text.trim().isEmpty()) {
            JsonElement element = new JsonParser().parse(text);
            if (element.isJsonObject()) {
                request.json = element.getAsJsonObject();
            }
        }
        return request;
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    // Reply envelopes the app reads.

    /** BXResponse: {state, code, message} plus the payload's fields. */
    static Map<String, Object> bx(boolean ok, String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", ok ? "success" : "error");
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    /** BaseResponse: {code, msg, result}, code 0 when ok. */
    static Map<String, Object> base(int code, String msg, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("result", result);
        return m;
    }

    /** InspectBaseResponse: {errcode, errmsg, result, count}, errcode 0 when ok. */
    static Map<String, Object> inspect(int errcode, String errmsg, Object result, long count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", errcode);
        m.put("errmsg", errmsg);
        m.put("result", result);
        m.put("count", count);
        return m;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("backend listening on http://localhost:" + port + "/");
    }
}
