/*
 * Stand-in for the app's server, which is not to be had here. It answers on loopback the three
 * calls the app makes, from the data files in stubs/data:
 *   GET  /api/applications/{package}  the app details in data/apps/{package}.json; an unknown
 *                                     package gets success false
 *   POST /api/suggestions/store       checks the form's fields, prints the suggestion and answers
 *                                     {success, message}
 *   GET  /api/other_apps              the other-apps list in data/other_apps.json
 * Start it from the project's folder: java stubs/server/Server.java [port], by default on the port
 * of the app's server setting (RetrofitClientFactory.BASE_URL).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class Server {
    public static final int PORT = 8385;
    private static final String APPS = "/api/applications/";

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(APPS, exchange -> {
            String packageName = exchange.getRequestURI().getPath().substring(APPS.length());
            Path file = data.resolve("apps").resolve(packageName + ".json");
            boolean known = packageName.matches("[A-Za-z0-9_.]+") && Files.isRegularFile(file);
            send(exchange, known ? Files.readString(file) : answer(false, "Unknown application"));
        });
        server.createContext("/api/other_apps", exchange -> send(exchange, Files.readString(data.resolve("other_apps.json"))));
        server.createContext("/api/suggestions/store", exchange -> {
            Map<String, String> form = readForm(exchange);
            for (String field : new String[]{"package_name", "message_title", "message"}) {
                if (form.getOrDefault(field, "").isBlank()) {
                    send(exchange, answer(false, field + " is required"));
                    return;
                }
            }
            System.out.println("Suggestion for " + form.get("package_name") + ": " + form.get("message_title")
                    + " | " + form.get("message") + " | image: " + form.getOrDefault("image", "").length() + " chars");
            send(exchange, answer(true, "Thank you for your suggestion"));
        });
        server.start();
        return server;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String answer(boolean success, String message) {
        return "{\"success\":" + success + ",\"message\":\"" + message + "\"}";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, Path.of("stubs", "data"));
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
    }
}
