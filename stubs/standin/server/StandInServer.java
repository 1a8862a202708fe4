// Stand-in for the servers the app calls (cloud AI task API, upload API, Firebase Storage REST, config/asset CDN, redeem, function search, report): one HTTP server on 127.0.0.1 answering from each request.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes (base = {@link #start()}):
 * <ul>
 * <li>Firebase Storage REST, as the storage stand-in speaks it: POST /b/{bucket}/o?name={path} (body = bytes, answer =
 * metadata JSON); GET /b/{bucket}/o/{path}?alt=media (bytes); GET /b/{bucket}/o/{path} (metadata JSON).</li>
 * <li>Upload API (app.upload): POST /api/upload/init?name&amp;bucketName&amp;type (answer: session URI, plain text);
 * PUT /api/upload/progress?sessionUri&amp;total (answer: bytes received, 308 until complete, header file-md5 when
 * complete); PUT /api/upload/chunk?sessionUri&amp;offset&amp;total (308 + Range "bytes=0-N" until complete, then 200 +
 * file-md5); POST /api/upload/file multipart (bucketName, objectName, file; answer: the object name + file-md5).</li>
 * <li>Cloud AI tasks: POST {domain}task/{taskType}/create|query|cancel|request with the params' sort JSON. Answer
 * {"code","message","data":{taskId,taskStatus,resMd5,resUrl,resultUrl,waitingInterval,caluInterval}}; taskStatus goes
 * QUEUE (create) → CALU (1st query) → SUCCESS or FAILURE (2nd query; FAILURE also for a task type a test marked
 * with {@link #failNextTask}). resultUrl is a storage path in the source's bucket,
 * also served at /cdn/{path}. Bad JSON → code -5; no uploaded image named → code -40.</li>
 * <li>POST {domain}redeem: codes from {@link #addRedeemCode}; unknown/expired → code -5.</li>
 * <li>POST {domain}function-search: featureIds matched from the query against the app's route list.</li>
 * <li>POST {domain}report: code 0.</li>
 * <li>Any other GET: a file of the data folder (system property standin.data, default stubs/standin-data), by URL path,
 * or through its aliases.txt.</li>
 * </ul>
 * The action word is the last path segment, so any prefix before it works. Requests to the fixed hosts the code
 * names come through {@link StandInProxy} (the JVM's proxy) and are answered by path like any other.
 */
public final class StandInServer {
    public static final String DATA_PROPERTY = "standin.data";
    /** Bucket named in the network config that {@link #configureApp()} sets. */
    public static final String BUCKET = "standin-bucket";
    /** Keys CloudAiConfigs looks up (task types and resource ids, plain and "-test"). */
    static final String[] DOMAIN_KEYS = {
            "aigc", "backlight", "beauty", "bgblur", "colorboost", "face-refiner", "flash", "gfpgan", "gfpgan-ultra",
            "haircolor", "hairedit", "hairlight", "hairstyle-bob", "hairstyle-fishtail", "hairstyle-straight", "inpaint",
            "inpaint-flux", "lowlight", "muscle", "outpainting", "pipeline", "solov2",
            "function-search", "redeem", "report"};

    private static HttpServer server;
    private static String baseUrl;

    /** bucket -> path -> object. */
    static final Map<String, Map<String, StoredObject>> objects = new ConcurrentHashMap<>();
    static final Map<String, UploadSession> sessions = new ConcurrentHashMap<>();
    static final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /** code -> expiry millis; set only by tests. */
    static final Map<String, Long> redeemCodes = new ConcurrentHashMap<>();
    /** Task types whose next created task ends in FAILURE; set only by tests. */
    static final java.util.Set<String> failNext = ConcurrentHashMap.newKeySet();
    /** code -> uuid that redeemed it. */
    static final Map<String, String> redeemedBy = new ConcurrentHashMap<>();
    static final AtomicInteger ids = new AtomicInteger();
    /** "METHOD path" of each request, in order (tests read it through {@link #requests()}). */
    static final List<String> requestLog = java.util.Collections.synchronizedList(new ArrayList<>());

    static final class StoredObject {
        final byte[] data;
        final String contentType;
        final Map<String, String> metadata;
        final long created = System.currentTimeMillis();

        StoredObject(byte[] data, String contentType, Map<String, String> metadata) {
            this.data = data;
            this.contentType = contentType;
            this.metadata = metadata;
        }
    }

    static final class UploadSession {
        final String bucket, name, type;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        long total = -1;
        boolean complete;

        UploadSession(String bucket, String name, String type) {
            this.bucket = bucket;
            this.name = name;
            this.type = type;
        }
    }

    static final class Task {
        final String id, type, resMd5, bucket, source;
        final JsonObject params;
        int polls;
        boolean fail;
        String status = "QUEUE";
        String resultPath;
        boolean cancelled;

        Task(String id, String type, String resMd5, String bucket, String source, JsonObject params) {
            this.id = id;
            this.type = type;
            this.resMd5 = resMd5;
            this.bucket = bucket;
            this.source = source;
            this.params = params;
        }
    }

    private StandInServer() {
    }

    /** Starts the server once (on a free port) and returns its base URL, e.g. "http://127.0.0.1:41234". */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it: a daemon one, so a runner
            // that never calls stop() still exits.
            Thread starter = new Thread(s::start, "standin-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
            return baseUrl;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Stand-in server could not start", e);
        }
    }

    /** Stops the server and forgets everything it stored. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        baseUrl = null;
        objects.clear();
        sessions.clear();
        tasks.clear();
        redeemCodes.clear();
        redeemedBy.clear();
        requestLog.clear();
        failNext.clear();
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** The requests served so far, as "METHOD path" lines in order. */
    public static List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** Test hook: the next task created for taskType (the path segment, e.g. "pipeline") ends in FAILURE. */
    public static void failNextTask(String taskType) {
        failNext.add(taskType);
    }

    /** Test hook: makes code redeemable until expiryMillis. */
    public static void addRedeemCode(String code, long expiryMillis) {
        redeemCodes.put(code, expiryMillis);
    }

    /**
     * Points the app at this server through its settings (call before the app starts: CloudAiConfigs reads its
     * config once): remote config cloud_ai_config_android (every task key -> base URL), cloud_ai_network_config_android
     * (upload/download hosts and bucket), midaza_host_android (host of the JSON configs and assets), the storage
     * stand-in's system property stub.storage.url, and this JVM's proxy settings (http(s).proxyHost/Port, with a trust
     * store for the certificate made at start; see StandInProxy) for the hosts the code names itself (model and
     * asset CDNs such as https://cdn.example/...): their requests reach this server by path.
     */
    public static void configureApp() {
        String base = start();
        StringBuilder domains = new StringBuilder("{");
        for (String key : DOMAIN_KEYS) {
            for (String k : new String[]{key, key + "-test"}) {
                if (domains.length() > 1) domains.append(',');
                domains.append('"').append(k).append("\":\"").append(base).append("/\"");
            }
        }
        domains.append('}');
        String network = "[{\"model\":\"default\",\"bucket_name\":\"" + BUCKET + "\",\"upload_cdn\":\"" + base
                + "\",\"upload_cdn_debug\":\"" + base + "\",\"download_cdn\":\"" + base + "/cdn/\",\"download_storage\":[\""
                + base + "/cdn/\"],\"upload\":[\"service\",\"firebase\"],\"download\":[\"firebase\"]}]";
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValue("cloud_ai_config_android", domains.toString());
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValue("cloud_ai_network_config_android", network);
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.setRemoteValue("midaza_host_android", base);
        System.setProperty("stub.storage.url", base);
        // The hosts the code names (model and asset CDNs): this JVM's proxy is the server.
        StandInProxy.start(server.getAddress().getPort());
    }

    // ---- dispatch ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            requestLog.add(method + " " + path);
            if (path.startsWith("/b/")) {
                storage(ex, method, path, query, body);
                return;
            }
            if (path.startsWith("/api/upload/")) {
                uploadApi(ex, path.substring("/api/upload/".length()), query, body);
                return;
            }
            if (method.equals("GET") || method.equals("HEAD")) {
                getFile(ex, path);
                return;
            }
            String[] segments = path.replaceAll("^/+|/+$", "").split("/");
            String action = segments[segments.length - 1];
            String taskType = segments.length > 1 ? decode(segments[segments.length - 2]) : "";
            switch (action) {
                case "create":
                case "request":
                case "query":
                case "cancel":
                    sendJson(ex, 200, task(action, taskType, body));
                    return;
                case "redeem":
                case "redeemCode":
                    sendJson(ex, 200, redeem(body));
                    return;
                case "function-search":
                case "functionSearch":
                    sendJson(ex, 200, functionSearch(body));
                    return;
                case "report":
                    sendJson(ex, 200, response(0, "success", null));
                    return;
                default:
                    send(ex, 404, "text/plain", ("No route " + method + " " + path).getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    // ---- Firebase Storage REST ----

    private static void storage(HttpExchange ex, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        String rest = path.substring(3);
        int o = rest.indexOf("/o");
        if (o < 0) {
            send(ex, 404, "text/plain", new byte[0], null);
            return;
        }
        String bucket = decode(rest.substring(0, o));
        String after = rest.substring(o + 2);
        if (method.equals("POST") && after.isEmpty()) {
            String name = query.get("name");
            if (name == null || name.isEmpty()) {
                send(ex, 400, "text/plain", "missing name".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Map<String, String> custom = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (h.getKey().toLowerCase(Locale.ROOT).startsWith("x-goog-meta-") && !h.getValue().isEmpty()) {
                    custom.put(h.getKey().substring("x-goog-meta-".length()), h.getValue().get(0));
                }
            }
            StoredObject obj = put(bucket, name, body, ex.getRequestHeaders().getFirst("Content-Type"), custom);
            sendJson(ex, 200, metadata(bucket, name, obj));
            return;
        }
        if (!after.startsWith("/")) {
            send(ex, 404, "text/plain", new byte[0], null);
            return;
        }
        String name = decode(after.substring(1));
        StoredObject obj = get(bucket, name);
        if (obj == null) {
            sendJson(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found.\"}}");
        } else if ("media".equals(query.get("alt"))) {
            sendBytes(ex, obj.data, obj.contentType);
        } else {
            sendJson(ex, 200, metadata(bucket, name, obj));
        }
    }

    static StoredObject put(String bucket, String name, byte[] data, String contentType, Map<String, String> custom) {
        StoredObject obj = new StoredObject(data, contentType == null ? "application/octet-stream" : contentType, custom);
        objects.computeIfAbsent(bucket, b -> new ConcurrentHashMap<>()).put(name, obj);
        return obj;
    }

    static StoredObject get(String bucket, String name) {
        Map<String, StoredObject> b = objects.get(bucket);
        return b == null ? null : b.get(name);
    }

    /** The bucket holding name: preferred first, then any. */
    static String findBucket(String preferred, String name) {
        if (name == null || name.isEmpty()) return null;
        if (preferred != null && get(preferred, name) != null) return preferred;
        for (Map.Entry<String, Map<String, StoredObject>> e : objects.entrySet()) {
            if (e.getValue().containsKey(name)) return e.getKey();
        }
        return null;
    }

    private static String metadata(String bucket, String name, StoredObject obj) {
        JsonObject json = new JsonObject();
        json.addProperty("bucket", bucket);
        // The "name" field carries only the part after the last slash, so "a/b.png" gives "b.png",
        // with the full path under "path". Firebase Storage's REST metadata gives the full object
        // path as "name".
        json.addProperty("name", name.substring(name.lastIndexOf('/') + 1));
        json.addProperty("path", name);
        json.addProperty("contentType", obj.contentType);
        // Size is a JSON number here, where Firebase Storage's REST metadata gives it as a string.
        json.addProperty("size", obj.data.length);
        json.addProperty("md5Hash", Base64.getEncoder().encodeToString(md5(obj.data)));
        // timeCreated is the object's creation time as a number of epoch milliseconds, unlike
        // Firebase Storage, which gives an RFC 3339 timestamp string.
        json.addProperty("timeCreated", obj.created);
        JsonObject custom = new JsonObject();
        for (Map.Entry<String, String> e : obj.metadata.entrySet()) custom.addProperty(e.getKey(), e.getValue());
        json.add("metadata", custom);
        return json.toString();
    }

    // ---- upload API ----

    private static void uploadApi(HttpExchange ex, String action, Map<String, String> query, byte[] body) throws IOException {
        switch (action) {
            case "init": {
                String name = query.get("name");
                String bucket = query.get("bucketName");
                if (name == null || name.isEmpty() || bucket == null || bucket.isEmpty()) {
                    send(ex, 400, "text/plain", "name and bucketName are required".getBytes(StandardCharsets.UTF_8), null);
                    return;
                }
                String id = "s" + ids.incrementAndGet() + "-" + hex(md5((bucket + "/" + name + System.nanoTime()).getBytes(StandardCharsets.UTF_8))).substring(0, 8);
                sessions.put(id, new UploadSession(bucket, name, query.get("type")));
                send(ex, 200, "text/plain", (baseUrl + "/api/upload/session/" + id).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            case "progress":
            case "chunk": {
                UploadSession s = session(query.get("sessionUri"));
                if (s == null) {
                    send(ex, 404, "text/plain", "unknown session".getBytes(StandardCharsets.UTF_8), null);
                    return;
                }
                long total = parseLong(query.get("total"), -1);
                if (total >= 0) s.total = total;
                if (action.equals("chunk")) {
                    long offset = parseLong(query.get("offset"), -1);
                    synchronized (s) {
                        if (offset < 0 || offset > s.received.size()) {
                            send(ex, 400, "text/plain", ("offset " + offset + " but " + s.received.size() + " received").getBytes(StandardCharsets.UTF_8), null);
                            return;
                        }
                        byte[] head = s.received.toByteArray();
                        s.received.reset();
                        s.received.write(head, 0, (int) offset);
                        s.received.write(body);
                        if (s.total >= 0 && s.received.size() >= s.total && !s.complete) {
                            s.complete = true;
                            put(s.bucket, s.name, s.received.toByteArray(), s.type, new HashMap<>());
                        }
                    }
                }
                int received = s.received.size();
                Map<String, String> headers = new HashMap<>();
                if (s.complete) {
                    headers.put("file-md5", hex(md5(s.received.toByteArray())));
                } else if (received > 0) {
                    headers.put("Range", "bytes=0-" + (received - 1));
                }
                send(ex, s.complete ? 200 : 308, "text/plain", String.valueOf(received).getBytes(StandardCharsets.UTF_8), headers);
                return;
            }
            case "file": {
                Map<String, Part> parts = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                Part bucket = parts.get("bucketName"), name = parts.get("objectName"), file = parts.get("file");
                if (bucket == null || name == null || file == null) {
                    send(ex, 400, "text/plain", "bucketName, objectName and file are required".getBytes(StandardCharsets.UTF_8), null);
                    return;
                }
                String objectName = name.text();
                put(bucket.text(), objectName, file.data, file.contentType, new HashMap<>());
                Map<String, String> headers = new HashMap<>();
                headers.put("file-md5", hex(md5(file.data)));
                send(ex, 200, "text/plain", objectName.getBytes(StandardCharsets.UTF_8), headers);
                return;
            }
            default:
                send(ex, 404, "text/plain", new byte[0], null);
        }
    }

    private static UploadSession session(String sessionUri) {
        if (sessionUri == null) return null;
        return sessions.get(sessionUri.substring(sessionUri.lastIndexOf('/') + 1));
    }

    static final class Part {
        byte[] data = new byte[0];
        String contentType;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** multipart/form-data parts by field name. */
    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replaceAll("^\"|\".*$|;.*$", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(line);
                    if (m.find()) name = m.group(1);
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            if (name != null) parts.put(name, part);
            pos = next + 2;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- cloud AI tasks ----

    static String task(String action, String taskType, byte[] body) {
        JsonObject params;
        try {
            params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return response(-5, "request body is not a JSON object", null);
        }
        switch (action) {
            case "query": {
                Task t = findTask(params);
                if (t == null) return response(-5, "unknown task", null);
                synchronized (t) {
                    if (t.cancelled) return response(-1, "task cancelled", null);
                    t.polls++;
                    if (t.polls == 1) {
                        t.status = "CALU";
                    } else if (t.status.equals("CALU")) {
                        if (t.fail) t.status = "FAILURE";
                        else run(t);
                    }
                    return response(0, "success", taskData(t));
                }
            }
            case "cancel": {
                Task t = findTask(params);
                if (t == null) return response(-5, "unknown task", null);
                synchronized (t) {
                    t.cancelled = true;
                }
                return response(0, "success", null);
            }
            default: {
                String bucket = string(params, "bucket");
                String source = null;
                for (String candidate : imageRefs(params)) {
                    if (findBucket(bucket, candidate) != null) {
                        source = candidate;
                        break;
                    }
                }
                if (source == null) return response(-40, "uploaded image not found", null);
                String id = "t" + ids.incrementAndGet() + "-" + hex(md5((taskType + source + System.nanoTime()).getBytes(StandardCharsets.UTF_8))).substring(0, 12);
                Task t = new Task(id, taskType, string(params, "resMd5"), findBucket(bucket, source), source, params);
                t.fail = failNext.remove(taskType);
                tasks.put(id, t);
                return response(0, "success", taskData(t));
            }
        }
    }

    private static Task findTask(JsonObject params) {
        String id = string(params, "taskId");
        if (id != null && tasks.containsKey(id)) return tasks.get(id);
        String md5 = string(params, "resMd5");
        Task found = null;
        for (Task t : tasks.values()) {
            if (md5 != null && md5.equals(t.resMd5) && (found == null || t.id.compareTo(found.id) > 0)) found = t;
        }
        return found;
    }

    /** Computes the result (second poll): SUCCESS with a stored result, or FAILURE when the inputs can't be used. */
    private static void run(Task t) {
        try {
            StandInImages.Extras extras = new StandInImages.Extras();
            JsonObject expand = t.params.has("expand") && t.params.get("expand").isJsonObject() ? t.params.getAsJsonObject("expand") : new JsonObject();
            for (String maskKey : new String[]{"maskUrl", "manualMaskUrl"}) {
                String m = string(expand, maskKey);
                String mb = findBucket(t.bucket, m);
                if (mb != null && extras.mask == null) extras.mask = get(mb, m).data;
            }
            extras.top = number(expand, "top");
            extras.bottom = number(expand, "bottom");
            extras.left = number(expand, "left");
            extras.right = number(expand, "right");
            if (expand.has("intensity")) extras.intensity = (int) number(expand, "intensity");
            if (t.params.has("pipelines") && t.params.get("pipelines").isJsonArray()) {
                List<String> steps = new ArrayList<>();
                for (JsonElement e : t.params.getAsJsonArray("pipelines")) {
                    if (!e.isJsonObject()) continue;
                    String step = string(e.getAsJsonObject(), "path");
                    if (step != null) steps.add(step);
                    JsonObject stepExpand = e.getAsJsonObject().has("expand") && e.getAsJsonObject().get("expand").isJsonObject()
                            ? e.getAsJsonObject().getAsJsonObject("expand") : null;
                    if (stepExpand != null && stepExpand.has("intensity")) extras.intensity = (int) number(stepExpand, "intensity");
                }
                extras.pipeline = steps.toArray(new String[0]);
            }
            StandInImages.Result result = StandInImages.process(t.type, get(t.bucket, t.source).data, extras);
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            t.resultPath = "result/" + (t.type.isEmpty() ? "task" : t.type) + "/" + date + "/" + t.id + result.extension;
            put(t.bucket, t.resultPath, result.data, result.contentType, new HashMap<>());
            t.status = "SUCCESS";
        } catch (Exception e) {
            t.status = "FAILURE";
        }
    }

    private static JsonObject taskData(Task t) {
        JsonObject data = new JsonObject();
        data.addProperty("taskId", t.id);
        data.addProperty("taskStatus", t.status);
        data.addProperty("resMd5", t.resMd5);
        data.addProperty("resUrl", t.source);
        if (t.resultPath != null) data.addProperty("resultUrl", t.resultPath);
        data.addProperty("waitingInterval", 1);
        data.addProperty("caluInterval", 1);
        return data;
    }

    /** Object names the params refer to: resUrl first, then pipelines' resUrl, then every other string. */
    private static List<String> imageRefs(JsonObject params) {
        List<String> refs = new ArrayList<>();
        String resUrl = string(params, "resUrl");
        if (resUrl != null) refs.add(resUrl);
        if (params.has("pipelines") && params.get("pipelines").isJsonArray()) {
            for (JsonElement e : params.getAsJsonArray("pipelines")) {
                if (e.isJsonObject() && string(e.getAsJsonObject(), "resUrl") != null) refs.add(string(e.getAsJsonObject(), "resUrl"));
            }
        }
        collectStrings(params, refs);
        return refs;
    }

    private static void collectStrings(JsonElement e, List<String> out) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectStrings(m.getValue(), out);
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collectStrings(c, out);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("/")) {
            out.add(e.getAsString());
        }
    }

    // ---- redeem ----

    static String redeem(byte[] body) {
        JsonObject params;
        try {
            params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return response(-5, "request body is not a JSON object", null);
        }
        String code = string(params, "redeemCode");
        String uuid = string(params, "uuid");
        Long expiry = code == null ? null : redeemCodes.get(code.trim());
        if (expiry == null) return response(-5, "invalid redeem code", null);
        long now = System.currentTimeMillis();
        if (expiry <= now) return response(-5, "redeem code expired", null);
        String owner = redeemedBy.putIfAbsent(code.trim(), uuid == null ? "" : uuid);
        if (owner != null && !owner.equals(uuid == null ? "" : uuid)) return response(-5, "redeem code already used", null);
        JsonObject order = new JsonObject();
        order.addProperty("productId", "midaza.bodyeditor.yearly");
        order.addProperty("purchaseToken", "redeem." + hex(md5((code.trim() + "|" + uuid).getBytes(StandardCharsets.UTF_8))));
        order.addProperty("startTimeMillis", now);
        order.addProperty("expiryTimeMillis", expiry);
        JsonObject data = new JsonObject();
        data.add("orderInfo", order);
        return response(0, "success", data);
    }

    // ---- function search ----

    static String functionSearch(byte[] body) throws IOException {
        JsonObject params;
        try {
            params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return response(-5, "request body is not a JSON object", null);
        }
        String query = string(params, "query");
        if (query == null || query.trim().isEmpty()) return response(-5, "query is empty", null);
        int pageSize = params.has("pageSize") ? (int) number(params, "pageSize") : 10;
        List<String> allowed = new ArrayList<>();
        if (params.has("featureIdList") && params.get("featureIdList").isJsonArray()) {
            for (JsonElement e : params.getAsJsonArray("featureIdList")) allowed.add(e.getAsString());
        }
        String[] words = query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        Map<String, Integer> scores = new LinkedHashMap<>();
        File catalog = dataFile("/function-search/catalog.json");
        JsonArray routes = catalog == null ? new JsonArray()
                : JsonParser.parseString(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : routes) {
            JsonObject r = e.getAsJsonObject();
            String id = string(r, "routeID");
            if (id == null || (!allowed.isEmpty() && !allowed.contains(id))) continue;
            String text = (string(r, "name") + " " + string(r, "routePath") + " " + id).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String w : words) {
                if (w.length() >= 2 && text.contains(w)) score += w.length();
            }
            if (score > 0) scores.put(id, score);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(scores.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray ids = new JsonArray();
        for (int i = 0; i < ranked.size() && i < Math.max(1, pageSize); i++) ids.add(ranked.get(i).getKey());
        JsonObject data = new JsonObject();
        data.add("featureIds", ids);
        return response(0, "success", data);
    }

    // ---- files ----

    private static void getFile(HttpExchange ex, String rawPath) throws IOException {
        String path = decode(rawPath.replace("+", "%2B"));
        if (path.startsWith("/cdn/")) {
            String name = path.substring(5);
            String bucket = findBucket(null, name);
            if (bucket != null) {
                StoredObject obj = get(bucket, name);
                sendBytes(ex, obj.data, obj.contentType);
                return;
            }
        }
        File f = dataFile(path);
        if (f == null) {
            send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String type = Files.probeContentType(f.toPath());
        if (type == null) type = f.getName().endsWith(".json") ? "application/json" : "application/octet-stream";
        sendBytes(ex, Files.readAllBytes(f.toPath()), type);
    }

    static File dataDir() {
        String dir = System.getProperty(DATA_PROPERTY);
        return new File(dir != null && !dir.isEmpty() ? dir : System.getProperty("user.dir") + "/stubs/standin-data");
    }

    /** The data file for a URL path: the file at that path, or the one aliases.txt names for it ("path target" lines). */
    static File dataFile(String path) throws IOException {
        File root = dataDir().getCanonicalFile();
        if (!path.contains("..")) {
            File direct = new File(root, path);
            if (direct.isFile() && !direct.getName().equals("aliases.txt")) return direct;
        }
        File aliases = new File(root, "aliases.txt");
        if (!aliases.isFile()) return null;
        for (String line : Files.readAllLines(aliases.toPath(), StandardCharsets.UTF_8)) {
            String[] kv = line.trim().split("\\s+");
            if (kv.length == 2 && !kv[0].startsWith("#") && kv[0].equals(path)) {
                File target = new File(root, kv[1]);
                return target.isFile() ? target : null;
            }
        }
        return null;
    }

    // ---- helpers ----

    static String response(int code, String message, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) json.add("data", data);
        return json.toString();
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static float number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0f : e.getAsFloat();
        } catch (RuntimeException ignored) {
            return 0f;
        }
    }

    static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) q.put(decode(pair), "");
            else q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), null);
    }

    /** 200 with the bytes, or 206 with the tail a "Range: bytes=N-" header asks for. */
    private static void sendBytes(HttpExchange ex, byte[] data, String type) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only an open-ended "bytes=N-" range is honored. A closed range such as "bytes=0-99", or
        // a list of ranges, gets the whole body with 200, where Cloud Storage would answer 206
        // with just that slice. A start past the end is clamped to the length: for a 5-byte
        // object, "bytes=9-" gives an empty 206 with Content-Range "bytes 5-4/5" rather than a
        // 416.
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = (int) Math.min(data.length, Long.parseLong(range.substring(6, range.length() - 1)));
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, type, java.util.Arrays.copyOfRange(data, from, data.length), headers);
            return;
        }
        send(ex, 200, type, data, null);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
