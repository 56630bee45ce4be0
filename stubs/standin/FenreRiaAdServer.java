// Stands in for the FenreRia ad server (the in-house SDK's API host, out of reach): a JDK HttpServer
// on 127.0.0.1 that checks each query's signature and answers /api/ig/sdk/* from stubs/data/fenreria
// (the ad, its image, its landing page).
// By default a query gets no ad ("no fill"); a test's call (serveAd, answerCode, answerHttp) changes that.
// Another stand-in server can mount handler() at PATH instead of start(), and set fenreria.api.host to its address.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class FenreRiaAdServer implements HttpHandler {
    public static final String PATH = "/api/ig/sdk/";
    /** appKey -> appSecret of the apps the server knows: the keys MyApp passes. */
    public static final Map<String, String> SECRETS = new TreeMap<>(Map.of("YOUR_FENRERIA_APP_KEY", "YOUR_FENRERIA_APP_SECRET"));
    public static final File DATA = new File("stubs/data/fenreria");

    /** Form fields of each ad query received, and the JSON of each stats upload. */
    public static final List<Map<String, String>> queries = new CopyOnWriteArrayList<>();
    public static final List<String> statsUploads = new CopyOnWriteArrayList<>();

    private static HttpServer server;
    private static volatile boolean fill;
    private static volatile int answerCode;
    private static volatile String answerMsg;
    private static volatile int answerStatus = 200;

    /**
     * Starts the server once, on a free port; on every call points the SDK's host setting (system
     * property fenreria.api.host) at it, and returns it.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(PATH, handler());
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "fenreria-standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("fenreria.api.host", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static HttpHandler handler() {
        return new FenreRiaAdServer();
    }

    /** Queries get the ad of ad.json. */
    public static void serveAd() {
        fill = true;
    }

    /** Queries get {"code": code, "msg": msg}. */
    public static void answerCode(int code, String msg) {
        answerCode = code;
        answerMsg = msg;
    }

    /** Queries get this HTTP status with an empty body. */
    public static void answerHttp(int status) {
        answerStatus = status;
    }

    /** Back to no fill, and forget what was received. */
    public static void reset() {
        fill = false;
        answerCode = 0;
        answerMsg = null;
        answerStatus = 200;
        queries.clear();
        statsUploads.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PATH.length());
        String host = "http://" + ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        byte[] body = readAll(ex.getRequestBody());
        if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("img/") || path.startsWith("lp/"))) {
            // ad images and the landing page's files, with Last-Modified (a matching If-Modified-Since gets 304)
            File file = new File(DATA, path.startsWith("img/") ? path.substring(4) : path);
            if (!file.isFile() || path.contains("..")) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            String modified = java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    java.time.Instant.ofEpochMilli(file.lastModified()).atZone(java.time.ZoneOffset.UTC));
            ex.getResponseHeaders().set("Last-Modified", modified);
            boolean same = modified.equals(ex.getRequestHeaders().getFirst("If-Modified-Since"));
            String type = path.endsWith(".html") ? "text/html" : path.endsWith(".css") ? "text/css" : "image/png";
            send(ex, same ? 304 : 200, same ? new byte[0] : Files.readAllBytes(file.toPath()), type);
        } else if (path.equals("stats")) {
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            statsUploads.add(new String(body, StandardCharsets.UTF_8));
            send(ex, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8), "application/json");
        } else if (path.equals("query") || path.equals("query/v2") || path.equals("lp/query") || path.equals("popupbanner/query")) {
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            queries.add(form);
            String json;
            if (answerStatus != 200) {
                send(ex, answerStatus, new byte[0], "text/plain");
                return;
            } else if (!signed(form)) {
                json = "{\"code\":4001,\"msg\":\"signature error\"}";
            } else if (answerCode != 0) {
                json = "{\"code\":" + answerCode + ",\"msg\":\"" + answerMsg + "\"}";
            } else if (fill) {
                String ad = new String(Files.readAllBytes(new File(DATA, "ad.json").toPath()), StandardCharsets.UTF_8);
                json = "{\"code\":0,\"ad\":" + ad.replace("{HOST}", host) + "}";
            } else {
                json = "{\"code\":0,\"msg\":\"no fill\"}";
            }
            send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    /** The SDK's signature: MD5 hex of the fields (without "signature", with "appSecret") sorted as k=v joined by "&". */
    static boolean signed(Map<String, String> form) {
        String secret = SECRETS.get(form.get("appKey"));
        if (secret == null || form.get("signature") == null) {
            return false;
        }
        TreeMap<String, String> fields = new TreeMap<>(form);
        String signature = fields.remove("signature");
        fields.put("appSecret", secret);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
