/*
 * Stands in for the app's own backend, which can't be had: a small working server written from the
 * app's calls (unnamed.ApiRequests, unnamed.HttpRequestTask) and beans (cn.branolix.app.bean).
 * It takes GET query strings and POST form or multipart bodies, and answers every request with
 * HTTP 200 and the envelope that ExecResult reads. The state lives in Backend, seeded from
 * seed.json beside this file. Run it from the project root (README, "Stub server"):
 *   mvn -q compile exec:java -Dexec.mainClass=server.StubServer -Dexec.args=18080
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Pattern FIELD_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private static HttpServer server;
    private static Backend backend;

    private StubServer() {
    }

    /**
     * Args: [port] [seed file]; the defaults are 18080 and stubs/server/seed.json.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        if (args.length > 1) {
            System.setProperty("server.seed", args[1]);
        }
        start(port);
        System.out.println("Stub server listening on " + baseUrl());
    }

    /**
     * Starts on 127.0.0.1 at the port (0 takes a free one) with a fresh state from the seed; a
     * server already running is stopped first.
     */
    public static synchronized Backend start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(
                System.getProperty("server.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        backend = new Backend("http://127.0.0.1:" + server.getAddress().getPort() + "/", seed);
        server.createContext("/", StubServer::handle);
        server.start();
        return backend;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The base URL the app's Constants.baseUrl should hold, ending in '/'.
     */
    public static String baseUrl() {
        return backend.baseUrl;
    }

    public static Backend backend() {
        return backend;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] file = backend.file(path);
        if (file != null) {
            send(exchange, path.startsWith("pages/") ? "text/html;charset=UTF-8"
                    : path.startsWith("download/") ? "application/octet-stream" : "image/png", file);
            return;
        }
        Map<String, String> params = new HashMap<>();
        List<byte[]> files = new ArrayList<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonObject envelope = new JsonObject();
        int code = 0;
        String message = "";
        Object result = null;
        try {
            result = backend.call(path, params, files);
        } catch (Backend.Failure failure) {
            code = failure.code;
            message = failure.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            message = "服务器开小差了";
        }
        envelope.addProperty("success", code == 0);
        envelope.addProperty("errorMsg", message);
        envelope.addProperty("errorType", code == 0 ? "" : String.valueOf(code));
        envelope.addProperty("code", code);
        if (result != null) {
            envelope.add("result", new Gson().toJsonTree(result));
        }
        send(exchange, "application/json;charset=UTF-8",
                envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * a=1&b=x+y into the map; a later value for a key replaces an earlier one.
     */
    private static void parseForm(String text, Map<String, String> params)
            throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (!pair.isEmpty()) {
                params.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
    }

    /**
     * Fields go into the map; the contents of parts that carry a filename go into files.
     */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
            List<byte[]> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        // ISO-8859-1 keeps every byte as one char, so file contents pass through unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = FIELD_NAME.matcher(head);
            if (head.contains("filename=")) {
                files.add(bytes);
            } else if (name.find()) {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
