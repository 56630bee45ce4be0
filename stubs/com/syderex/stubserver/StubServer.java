// Stands in for the app's backend (its address is hidden in the manifest meta-data and not decoded):
// a JDK HttpServer on 127.0.0.1 answering the ApiService calls from the data files in
// stubs/data/lorrovia (categories, sounds, effects, famous contacts) and serving their media files.
// Each answer is {"data": payload, "errorCode": "0", "message": null}, the payload being JSON text.
package com.syderex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Set by start() to the server's base URL; app.text.PermissionNames.buildName reads it. */
    public static final String URL_PROPERTY = "lorrovia.api.url";
    /** The port to listen on; absent or 0 picks a free port. */
    public static final String PORT_PROPERTY = "lorrovia.api.port";
    public static final File DATA = new File(System.getProperty("lorrovia.api.data", "stubs/data/lorrovia"));

    /** When not 0, every API call is answered with this HTTP status (media files still load). */
    public static volatile int failStatus;
    /** Number of API calls answered since start. */
    public static volatile int calls;

    private static HttpServer server;
    private static String base;

    /** Starts the server once and points the app at it; returns its base URL (ends in "/"). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger(PORT_PROPERTY, 0)), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "lorrovia-stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            calls = 0;
            System.setProperty(URL_PROPERTY, base);
        }
        return base;
    }

    /** Stops the server; the app keeps its base URL, so its calls then fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (path.startsWith("media/")) {
            File file = new File(DATA, path);
            if (!file.isFile() || path.contains("..")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
                send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            }
            return;
        }
        calls++;
        if (failStatus != 0) {
            send(exchange, failStatus, "text/plain", "failure".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = query.getOrDefault("id", "");
        JsonElement payload;
        switch (path) {
            case "categories": payload = rows("categories.json", null, null); break;
            case "sounds": payload = rows("sounds.json", "category", query.getOrDefault("category", "")); break;
            case "effects": payload = rows("effects.json", null, null); break;
            case "famous": payload = rows("famous.json", null, null); break;
            case "sound": payload = file("sounds.json", id, "sound"); break;
            case "source": payload = file("famous.json", id, "source"); break;
            default: payload = null;
        }
        if (payload == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("data", payload.toString());
        body.addProperty("errorCode", "0");
        body.add("message", null);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The rows of a data file (those whose key equals value, if given), without their media file names. */
    private static JsonArray rows(String name, String key, String value) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : read(name)) {
            JsonObject row = e.getAsJsonObject();
            if (key != null && !row.get(key).getAsString().equals(value)) continue;
            row.remove("file");
            out.add(row);
        }
        return out;
    }

    /** {"id": id, field: URL of the row's media file}, or null for an unknown id. */
    private static JsonObject file(String name, String id, String field) throws IOException {
        for (JsonElement e : read(name)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("id").getAsString().equals(id)) {
                JsonObject out = new JsonObject();
                out.addProperty("id", id);
                out.addProperty(field, base + "media/" + row.get("file").getAsString());
                return out;
            }
        }
        return null;
    }

    private static JsonArray read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base)).getAsJsonArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
