/*
 * Collects statistics events behind a static singleton and uploads them as gzip-compressed JSON.
 * Events first pass StatsConfig.insertEvent, and accepted ones are appended to a DiskLogCache,
 * falling back to an in-memory EventStore. saveEvents skips local storage and uploads a batch at
 * once. startUpload sends every stored file through FileUploadTask, which deletes a file after an
 * HTTP 200 and otherwise marks it through its StatsFileStore. Serial work shares one single-thread
 * executor, and uploads run on a cached thread pool. Both upload tasks build the body with
 * buildProductPayload, which groups events by their "module" field under "productItemsMap". init
 * must run first, or every public entry point only logs and returns.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class StatsReporter {

    /**
     * Set by the first init call only. Later init calls are ignored, even when they pass a
     * different config.
     */
    private static StatsReporter _instance = null;

    /**
     * Appends, re-queued failures, listing of pending files and flushing run here one at a time
     * and in submission order.
     */
    private final ExecutorService singleExecutor; // 用于处理串行任务
    private final ExecutorService threadPool; // 用于处理并发任务

    private final StatsConfig config;
    private final EventStore eventStore;
    private final DiskLogCache diskCache;

    /**
     * The process name comes from config when given, otherwise from /proc. Only a name equal to
     * the package name counts as the main process. filesDir may be null when neither Stats
     * directory could be created.
     */
    private StatsReporter(Context context, StatsConfig config) {
        this.config = config;
        String filesDir = getStatsDir(context);
        eventStore = new EventStore();
        String processName = config.getAppPackage();
        if (processName == null) {
            processName = StatsReporter.getProcessName();
        }
        boolean isMainProcess = TextUtils.equals(processName, context.getPackageName());
        diskCache = new DiskLogCache(isMainProcess, processName, filesDir);
        this.singleExecutor = Executors.newSingleThreadExecutor();
        this.threadPool = Executors.newCachedThreadPool();
    }

    public static void init(Context context, StatsConfig config) {
        if (_instance == null) {
            _instance = new StatsReporter(context, config);
        }
    }

    /**
     * Runs on the caller's thread, unlike addEvents.
     */
    public static void addEvent(StatsEvent event) {
        saveEvent(event);
    }

    /**
     * Queued on the serial executor, so a batch is written in order after any serial work
     * submitted earlier.
     */
    public static void addEvents(final StatsEvent[] events) {
        if (!isInitialized()) {
            return;
        }

        final StatsReporter instance = getInstance();
        instance.singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (StatsEvent event : events) {
                    addEvent(event);
                }
            }
        });
    }

    /**
     * Events rejected by insertEvent are logged and left out of the upload. An empty batch is
     * still submitted, and the task returns at once. Failed uploads come back through addEvents
     * and so land in the disk cache.
     */
    public static void saveEvents(StatsEvent[] events) {
        if (!isInitialized()) {
            return;
        }
        ArrayList<StatsEvent> validEvents = new ArrayList<>();
        for (StatsEvent event : events) {
            if (!insertEvent(event)) {
                Log.w("Stats", "event not insert: " + event.getName());
                continue;
            }
            validEvents.add(event);
        }
        // 开始上传
        getInstance().threadPool.execute(new BatchUploadTask(
                getInstance().config,
                validEvents.toArray(new StatsEvent[0])
        ));
    }

    /**
     * markUploading(null) serves only to check that an upload URL exists; a null or empty result
     * aborts the whole upload.
     */
    public static void startUpload() {
        if (!isInitialized()) {
            return;
        }

        StatsConfig config = getInstance().config;
        String statsUrl = config == null ? null : config.markUploading(null);
        if (TextUtils.isEmpty(statsUrl)) {
            Log.e("Stats", "startUpload, request url is empty.");
            return;
        }

        // 上传数据库里面关键信息上传
        for (String fileName : getInstance().eventStore.getFileNames()) {
            // EventStore files are submitted straight away from the caller's thread.
            getInstance().threadPool.execute(new FileUploadTask(
                    getInstance().config,
                    getInstance().eventStore,
                    fileName
            ));
        }

        // 上传缓存文件中日志
        getInstance().singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The pending disk files are listed on the serial executor, so the list includes
                // appends queued before this call.
                for (String fileName : getInstance().diskCache.getPendingFiles()) {
                    getInstance().threadPool.execute(new FileUploadTask(
                            getInstance().config,
                            getInstance().diskCache,
                            fileName
                    ));
                }
            }
        });
    }

    /**
     * Both stores are flushed on the serial executor, behind any queued appends, so those appends
     * are included.
     */
    public static void flush() {
        if (!isInitialized()) {
            return;
        }
        getInstance().singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getInstance().eventStore.persist();
                getInstance().diskCache.flush();
            }
        });
    }


    /**
     * /proc/<pid>/cmdline holds the name padded with NUL characters, which trim removes because
     * they sort below space. Any failure, including an empty file where readLine returns null,
     * yields null, and the constructor then treats the process as not the main one.
     */
    private static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void saveEvent(StatsEvent event) {
        if (!isInitialized()) {
            return;
        }
        if (!insertEvent(event)) {
            Log.w("Stats", "event not insert: " + event.getName());
            return;
        }
        String jsonString = event.toJsonElement().toString();
        // The event goes to the disk cache first. Only when append reports failure is the same
        // JSON line kept in the in-memory EventStore.
        if (!getInstance().diskCache.append(0, jsonString)) {
            Log.e("Stats", "disk log cache insert error");
            getInstance().eventStore.insert(0, jsonString);
        }
    }

    /**
     * The config alone decides; false drops the event. Re-queued events pass through this filter
     * again.
     */
    private static boolean insertEvent(StatsEvent event) {
        StatsConfig config = getInstance().config;
        return config.insertEvent(event);
    }

    /**
     * Prefers files/Stats and makes a new directory readable and executable for all users,
     * ignoring whether those calls succeed. The external cache is tried only when the first
     * directory still does not exist afterwards. Returns null when mkdirs fails in either branch.
     */
    private static String getStatsDir(Context context) {
        String filePath = context.getFilesDir() + File.separator + "Stats";
        File dir = new File(filePath);
        if (!dir.exists() || !dir.isDirectory()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                return null;
            }
            boolean a = dir.setReadable(true, false);
            boolean b = dir.setExecutable(true, false);
        }
        if (!dir.exists()) {
            File cacheDir = context.getExternalCacheDir();
            filePath = cacheDir + File.separator + "Stats";
            dir = new File(filePath);
            if (!dir.exists() || !dir.isDirectory()) {
                boolean mkdirs = dir.mkdirs();
                if (!mkdirs) {
                    return null;
                }
                boolean a = dir.setReadable(true, false);
                boolean b = dir.setExecutable(true, false);
            }
        }
        return dir.getAbsolutePath();
    }

    private static boolean isInitialized() {
        if (_instance == null) {
            Log.e("FenreRia", "Stats not initialized.");
            return false;
        }
        return true;
    }

    public static StatsReporter getInstance() {
        return _instance;
    }

    /**
     * Uploads events held in memory in one request. Any failure sends the whole array back through
     * addEvents.
     */
    public static class BatchUploadTask implements Runnable {
        private final StatsConfig config;
        private final StatsEvent[] events;

        public BatchUploadTask(
                StatsConfig config,
                StatsEvent[] events
        ) {
            this.config = config;
            this.events = events;
        }

        @Override
        public void run() {
            if (events.length <= 0) {
                return;
            }

            int uploadReportId = events.length;
            try {
                // The body is built once and serves three uses: it is compressed, handed to
                // markUploading, and passed to resumeFile.
                String requestBody = encodeEvents(config, events);
                byte[] zipStr = requestBody.getBytes();
                byte[] zipLog = StatsReporter.gzip(zipStr);
                int normalZipLen = zipStr.length;
                String statsUrl = config.markUploading(requestBody);
                HttpClient.RequestBuilder requestBuilder = new HttpClient.RequestBuilder(statsUrl);
                requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
                // gzip returns null on failure; the raw bytes are then sent without a
                // Content-Encoding header.
                if (zipLog != null) {
                    requestBuilder.setBody(zipLog);
                    requestBuilder.addHeader("Content-Encoding", "gzip"); // 增加压缩
                } else {
                    requestBuilder.setBody(zipStr);
                }
                // resumeFile receives the body and returns extra headers, which are added after
                // Content-Type; a null result adds none.
                Map<String, String> extHeaders = config.resumeFile(requestBody);
                if (extHeaders != null) {
                    Set<Map.Entry<String, String>> entrySet = extHeaders.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                Objects.toString(extHeaders);
                HttpClient client = requestBuilder.build();
                HttpClient.HttpResponse httpResponse = client.execute();
                // Only exactly 200 counts as success; any other status, even another 2xx,
                // re-queues the events.
                if (httpResponse.code != 200) {
                    StatsReporter.addEvents(events);
                    Log.e(
                            "Stats",
                            "UploadStats, upload failed: " + httpResponse.code + ", saveEvents2Store."
                    );
                }
            } catch (Exception e) {
                StatsReporter.addEvents(events);
                Log.e(
                        "Stats",
                        "UploadStats, upload failed: " + e.getMessage() + ", saveEvents2Store."
                );
            }
        }
    }

    /**
     * Events whose toJsonElement throws are left out of the payload without a log.
     */
    private static String encodeEvents(StatsConfig config, StatsEvent[] events) {
        List<JsonElement> eventElements = new ArrayList<>();
        for (StatsEvent event : events) {
            try {
                JsonElement jsonElement = event.toJsonElement();
                eventElements.add(jsonElement);
            } catch (Exception e) {
                // ignore
            }
        }
        return buildProductPayload(config, eventElements.toArray(new JsonElement[0]));
    }

    public static String buildPayload(StatsConfig config, StatsEvent[] events) {
        return encodeEvents(config, events);
    }

    public static String buildPayload(StatsConfig config, String[] events) {
        return encodeJsonLines(config, events);
    }

    /**
     * Uploads one stored file through the given StatsFileStore. Success deletes the file, and
     * failure calls markUploading so the file stays for a later pass.
     */
    public static class FileUploadTask implements Runnable {
        private final StatsConfig config;
        private final StatsFileStore fileStore;
        private final String fileName;

        public FileUploadTask(
                StatsConfig config,
                StatsFileStore fileStore,
                String fileName) {
            this.config = config;
            this.fileStore = fileStore;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // Called before reading, and its boolean result is ignored.
            fileStore.resumeFile(fileName);
            try {
                String fileData = fileStore.readFile(fileName);
                // When there is no data, the task returns without deleting or marking the file.
                if (fileData == null) {
                    return;
                }
                // Each line is one JSON event. A line that fails to parse, or that parses to
                // anything but a JSON object, never reaches the payload.
                String[] lines = fileData.split("\n");

                String requestBody = encodeJsonLines(config, lines);
                byte[] zipStr = requestBody.getBytes();
                byte[] zipLog = StatsReporter.gzip(zipStr);
                int normalZipLen = zipStr.length;
                String statsUrl = config.markUploading(requestBody);
                HttpClient.RequestBuilder requestBuilder = new HttpClient.RequestBuilder(statsUrl);
                requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
                if (zipLog != null) {
                    requestBuilder.setBody(zipLog);
                    requestBuilder.addHeader("Content-Encoding", "gzip"); // 增加压缩
                } else {
                    requestBuilder.setBody(zipStr);
                }
                Map<String, String> extHeaders = config.resumeFile(requestBody);
                if (extHeaders != null) {
                    Set<Map.Entry<String, String>> entrySet = extHeaders.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                Objects.toString(extHeaders);
                HttpClient client = requestBuilder.build();
                HttpClient.HttpResponse httpResponse = client.execute();
                // Deletes on 200 only; every other status or exception marks the file, and the log
                // records whether that mark succeeded.
                if (httpResponse.code == 200) {
                    fileStore.deleteFile(fileName);
                } else {
                    boolean failed2File = fileStore.markUploading(fileName);
                    Log.e(
                            "Stats",
                            fileName + ", upload failed: " + httpResponse.code + (String) httpResponse.body +
                                    ", resume file name: " + failed2File
                    );
                }
            } catch (Exception e) {
                boolean failed2File = fileStore.markUploading(fileName);
                Log.e(
                        "Stats",
                        fileName + ", upload failed: " + e.getMessage() + ", " +
                                "resume file name: " + failed2File
                );
            }
        }
    }


    /**
     * Same shape as encodeEvents, but parses stored text lines instead of converting event
     * objects.
     */
    private static String encodeJsonLines(StatsConfig config, String[] lines) {
        List<JsonElement> eventElements = new ArrayList<>();
        for (String eventLine : lines) {
            try {
                JsonElement jsonElement = JsonParser.parseString(eventLine);
                eventElements.add(jsonElement);
            } catch (Exception e) {
                // ignore
            }
        }
        return buildProductPayload(config, eventElements.toArray(new JsonElement[0]));
    }

    /**
     * Returns null on any exception, and callers then send the uncompressed bytes. The finally
     * block closes the stream only when the close in the try did not complete. Empty input still
     * gives a non-empty gzip stream.
     */
    public static byte[] gzip(byte[] bytes) {
        GZIPOutputStream gzipOutputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(bytes);
            gzipOutputStream.flush();
            gzipOutputStream.close();
            gzipOutputStream = null;
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.e("Stats", e.getMessage());
            return null;
        } finally {
            try {
                if (gzipOutputStream != null) {
                    gzipOutputStream.close();
                }
            } catch (Exception e) {
                Log.e("Stats", e.getMessage());
            }
        }
    }

    /**
     * Common params become top-level properties, but only String, Boolean, Number and Character
     * values; any other type, or a null value, is skipped. Events are then grouped by their
     * "module" field. For example, {"module":"a","x":1}, {"module":"b"} and {"module":"a","y":2}
     * give "productItemsMap":{"a":[{"x":1},{"y":2}],"b":[{}]}. Key order follows the HashMap, not
     * input order.
     */
    private static String buildProductPayload(StatsConfig config, JsonElement[] dataElements) {
        JsonObject root = new JsonObject();
        Map<String, Object> commonParams = config.getCommonParams();
        Set<Map.Entry<String, Object>> entries = commonParams.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String paramName = entry.getKey();
            Object paramValue = entry.getValue();
            if (paramValue instanceof String) {
                root.addProperty(paramName, (String) paramValue);
            } else if (paramValue instanceof Boolean) {
                Boolean b = (Boolean) paramValue;
                JsonElement bool = (b == null) ? JsonNull.INSTANCE : new JsonPrimitive(b);
                root.add(paramName, bool);
            } else if (paramValue instanceof Number) {
                root.addProperty(paramName, (Number) paramValue);
            } else if (paramValue instanceof Character) {
                Character c = (Character) paramValue;
                JsonElement commonParam = (c == null) ? JsonNull.INSTANCE : new JsonPrimitive(c);
                root.add(paramName, commonParam);
            }
        }
        // Events are grouped by their "module" field, which is stripped from each event
        Map<String, JsonArray> productItemsMap = new HashMap<>();
        for (JsonElement dataElement : dataElements) {
            try {
                if (dataElement instanceof JsonObject) {
                    JsonObject kE = (JsonObject) dataElement;
                    // An event with no readable string "module" throws here and is dropped by the
                    // catch. remove changes the event object itself.
                    String module = kE.get("module").getAsString();
                    JsonElement ex = kE.remove("module");

                    JsonArray m = productItemsMap.get(module);
                    if (m == null) {
                        m = new JsonArray();
                        productItemsMap.put(module, m);
                    }
                    m.add(kE);
                }
            } catch (Exception e) {
                // ignore;
            }
        }
        JsonObject kp = new JsonObject();
        for (Map.Entry<String, JsonArray> ipr : productItemsMap.entrySet()) {
            kp.add(ipr.getKey(), ipr.getValue());
        }
        root.add("productItemsMap", kp);
        return root.toString();
    }


    /**
     * markUploading gets the request body, or null for a check only, and returns the upload URL.
     * resumeFile gets the body and returns extra request headers. insertEvent filters each event
     * before storage or upload. getCommonParams must not return null, because buildProductPayload
     * iterates it directly.
     */
    public interface StatsConfig {

        String getAppPackage();

        String markUploading(String postData);

        Map<String, String> resumeFile(String message);

        boolean insertEvent(StatsEvent event);


        Map<String, Object> getCommonParams();
    }

    /**
     * The storage behind FileUploadTask: readFile supplies newline-separated JSON, deleteFile runs
     * after a 200, and markUploading runs after any failure.
     */
    public interface StatsFileStore {

        String readFile(String fileName);

        boolean markUploading(String fileName);

        boolean resumeFile(String fileName);

        boolean deleteFile(String fileName);
    }
}
