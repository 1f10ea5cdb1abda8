// Stand-in for the app's servers (photo backend, ad server, common server, agreement pages):
// one small local HTTP server for tests and the start command; not the real services. It routes
// by the Host header and path and computes each answer from the request and the data files in
// stubs/server/data.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hosts (all on port 80 of the address the hosts file gives for backend.example):
 * <ul>
 * <li>backend.example: the photo backend (templates, uploads, video tasks).</li>
 * <li>dev-api.example: the ad server (ad config, news feed and the news pages it links).</li>
 * <li>devapi.sample-host.example: the common server (feedback, events, push id, version). Its
 * answers are AES text marked "Encrypt: 1", the scheme of AesUtils / ResponseDecryptionInterceptor.</li>
 * <li>www.sample-host.example, www.app-site.example: the agreement and privacy pages.</li>
 * </ul>
 * Every host also serves the data files under /files/&lt;name&gt;. An upload to uploadFaceImg
 * whose file name contains "noface" is answered as having no face (code -1).
 */
public final class StandInServer {

    /** Robolectric loads this class once per sandbox; the server binds once per JVM and keeps
     * what it stores (JDK types only) under this system property. */
    private static final String STATE = "standin.server.state";
    private static final Path DATA = Paths.get("stubs/server/data");
    /** Templates shown in one header row of the template list (a 3-column grid). */
    private static final int ROW = 3;
    private static final int[] NEWS_LAYOUTS = {1002, 1004, 1005, 1003, 2001, 1001};
    private static final String AES_KEY = "DorroMexBaseLib1";
    private static final String AES_IV = "DorroMexBaseIv01";
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    private final Map<String, List<Object>> state;
    private final Path uploads;
    private final AtomicInteger counter = new AtomicInteger();
    /** Video tasks by id: how often each has been polled. */
    private final Map<String, AtomicInteger> tasks = new ConcurrentHashMap<>();

    private StandInServer(Map<String, List<Object>> state) throws IOException {
        this.state = state;
        this.uploads = Files.createTempDirectory("standin-uploads");
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() {
        Properties jvm = System.getProperties();
        synchronized (jvm) {
            if (jvm.get(STATE) != null) {
                return;
            }
            Map<String, List<Object>> state = new ConcurrentHashMap<>();
            state.put("feedbacks", new CopyOnWriteArrayList<>());
            state.put("events", new CopyOnWriteArrayList<>());
            state.put("pushRegIds", new CopyOnWriteArrayList<>());
            AtomicReference<Exception> failure = new AtomicReference<>();
            // Started from a daemon thread, the server's own dispatcher thread is a daemon too.
            Thread starter = new Thread(() -> {
                try {
                    InetAddress address = InetAddress.getByName("backend.example");
                    HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 0);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stand-in-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.createContext("/", new StandInServer(state)::handle);
                    server.start();
                } catch (Exception e) {
                    failure.set(e);
                }
            }, "stand-in-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure.get() != null) {
                throw new IllegalStateException("stand-in server cannot start (hosts file set by -Djdk.net.hosts.file?)",
                        failure.get());
            }
            jvm.put(STATE, state);
        }
    }

    /** Feedbacks received, each {"content", "contact"}, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> feedbacks() {
        return Collections.unmodifiableList((List<Map<String, String>>) (List<?>) stored("feedbacks"));
    }

    /** Decrypted event uploads (JSON text), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> events() {
        return Collections.unmodifiableList((List<String>) (List<?>) stored("events"));
    }

    /** Push registration ids received, each once. */
    @SuppressWarnings("unchecked")
    public static List<String> pushRegIds() {
        return Collections.unmodifiableList((List<String>) (List<?>) stored("pushRegIds"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> stored(String name) {
        start();
        return ((Map<String, List<Object>>) System.getProperties().get(STATE)).get(name);
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host;
            String name = host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/") && serveFile(ex, DATA, path.substring(7))) {
                return;
            }
            switch (name) {
                case "backend.example":
                    photo(ex, host, path, query);
                    return;
                case "dev-api.example":
                    ads(ex, host, path, query);
                    return;
                case "devapi.sample-host.example":
                    common(ex, host, path);
                    return;
                case "www.sample-host.example":
                case "www.app-site.example":
                    if (path.equals("/user/app") || path.equals("/privacy/app")) {
                        serveFile(ex, DATA, path.substring(1, path.indexOf("/app")) + ".html");
                        return;
                    }
                    break;
                default:
                    break;
            }
            notFound(ex);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", fail(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- photo backend ----

    private void photo(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
        switch (path) {
            case "/photo/v1/getConfig":
                json(ex, ok(read("photo-config.json")));
                return;
            case "/photo/v1/getTemplateList": {
                JsonArray rows = new JsonArray();
                for (JsonElement c : categories()) {
                    JsonObject category = c.getAsJsonObject();
                    if (!category.get("type").getAsString().equals(query.get("type"))) {
                        continue;
                    }
                    JsonArray templates = category.getAsJsonArray("templates");
                    JsonArray list = new JsonArray();
                    for (int i = 0; i < Math.min(ROW, templates.size()); i++) {
                        list.add(template(host, category, templates.get(i).getAsJsonObject()));
                    }
                    JsonObject row = new JsonObject();
                    row.add("id", category.get("id"));
                    row.addProperty("left_icon", fileUrl(host, category.get("left_icon").getAsString()));
                    row.addProperty("right_icon", fileUrl(host, category.get("right_icon").getAsString()));
                    row.addProperty("title", category.get("title").getAsString());
                    row.addProperty("type", category.get("type").getAsString());
                    row.addProperty("more", templates.size() > ROW ? 1 : 0);
                    row.add("list", list);
                    rows.add(row);
                }
                json(ex, ok(rows));
                return;
            }
            case "/photo/v1/getCategoryTemplate": {
                JsonObject category = category(query.get("category_id"));
                if (category == null) {
                    json(ex, fail(1, "no such category"));
                    return;
                }
                JsonArray list = new JsonArray();
                for (JsonElement t : category.getAsJsonArray("templates")) {
                    list.add(template(host, category, t.getAsJsonObject()));
                }
                JsonObject data = new JsonObject();
                data.addProperty("title", category.get("title").getAsString());
                data.add("list", list);
                json(ex, ok(data));
                return;
            }
            case "/photo/v1/uploadImg":
            case "/photo/v1/uploadFaceImg": {
                Map<String, Part> parts = multipart(ex);
                Part file = parts.get("file");
                if (file == null || file.content.length == 0) {
                    json(ex, fail(1, "no file"));
                    return;
                }
                String original = Paths.get(file.filename == null ? "upload" : file.filename).getFileName().toString();
                if (path.endsWith("FaceImg") && original.toLowerCase().contains("noface")) {
                    json(ex, fail(-1, "no face"));
                    return;
                }
                String stored = counter.incrementAndGet() + "-" + original.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(uploads.resolve(stored), file.content);
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://" + host + "/uploads/" + stored);
                json(ex, ok(data));
                return;
            }
            case "/photo/v1/production": {
                String fileUrl = query.getOrDefault("file_url", "");
                String upload = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
                if (template(query.get("template_id")) == null) {
                    json(ex, fail(1, "no such template"));
                } else if (!fileUrl.contains("/uploads/") || upload.isEmpty() || !Files.isRegularFile(uploads.resolve(upload))) {
                    json(ex, fail(1, "no such upload"));
                } else {
                    String taskId = "task-" + counter.incrementAndGet();
                    tasks.put(taskId, new AtomicInteger());
                    JsonObject data = new JsonObject();
                    data.addProperty("taskId", taskId);
                    json(ex, ok(data));
                }
                return;
            }
            case "/photo/v1/getProductStatus": {
                String taskId = query.getOrDefault("task_id", "");
                AtomicInteger polls = tasks.get(taskId);
                JsonObject data = new JsonObject();
                // The first poll finds the task in progress, later ones find it done.
                int status = polls == null ? 2 : polls.incrementAndGet() == 1 ? 0 : 1;
                data.addProperty("status", status);
                data.addProperty("url", status == 1 ? "http://" + host + "/results/" + taskId + ".mp4" : "");
                json(ex, ok(data));
                return;
            }
            default:
                break;
        }
        if (path.startsWith("/uploads/") && serveFile(ex, uploads, path.substring(9))) {
            return;
        }
        if (path.startsWith("/results/") && path.endsWith(".mp4")) {
            AtomicInteger polls = tasks.get(path.substring(9, path.length() - 4));
            if (polls != null && polls.get() > 1) {
                serveFile(ex, DATA, "result.mp4");
                return;
            }
        }
        notFound(ex);
    }

    private JsonArray categories() throws IOException {
        return read("templates.json").getAsJsonObject().getAsJsonArray("categories");
    }

    private JsonObject category(String id) throws IOException {
        for (JsonElement c : categories()) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject template(String id) throws IOException {
        for (JsonElement c : categories()) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("templates")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A template as TempData / ListBean: {cid, id, image, title, video}. */
    private JsonObject template(String host, JsonObject category, JsonObject template) {
        JsonObject item = new JsonObject();
        item.add("cid", category.get("id"));
        item.add("id", template.get("id"));
        item.addProperty("image", fileUrl(host, template.get("image").getAsString()));
        item.addProperty("title", template.get("title").getAsString());
        item.addProperty("video", fileUrl(host, template.get("video").getAsString()));
        return item;
    }

    // ---- ad server ----

    private void ads(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
        if (path.equals("/common/v1/ads/config")) {
            json(ex, ok(read("ad-config.json")));
            return;
        }
        if (path.equals("/common/v3/feed/lists")) {
            JsonObject channel = channel(query.get("channel_id"));
            int page = number(query.get("page"));
            if (channel == null) {
                json(ex, fail(1, "no such channel"));
            } else if (!hasPlace(query.get("place_id"))) {
                json(ex, fail(1, "no such place"));
            } else if (page < 1) {
                json(ex, fail(1, "bad page"));
            } else {
                int size = read("news.json").getAsJsonObject().get("page_size").getAsInt();
                int count = channel.get("count").getAsInt();
                JsonArray news = new JsonArray();
                for (int k = (page - 1) * size; k < Math.min(count, page * size); k++) {
                    news.add(newsItem(host, channel, k));
                }
                JsonObject data = new JsonObject();
                data.add("news_list", news);
                json(ex, ok(data));
            }
            return;
        }
        // The pages the feed's share links open: /news/<channel>/<number>.
        String[] parts = path.split("/");
        if (parts.length == 4 && parts[1].equals("news") && channel(parts[2]) != null) {
            JsonObject channel = channel(parts[2]);
            int k = number(parts[3]) - 1;
            if (k >= 0 && k < channel.get("count").getAsInt()) {
                String title = newsItem(host, channel, k).get("title").getAsString();
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body><h1>" + title + "</h1><p>"
                        + channel.get("source").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        notFound(ex);
    }

    private JsonObject channel(String id) throws IOException {
        for (JsonElement c : read("news.json").getAsJsonObject().getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean hasPlace(String placeId) throws IOException {
        for (JsonElement p : read("ad-config.json").getAsJsonObject().getAsJsonArray("ad_places")) {
            if (p.getAsJsonObject().get("place_id").getAsString().equals(placeId)) {
                return true;
            }
        }
        return false;
    }

    /** The k-th (from 0) item of a channel: title from its topics, layouts in turn, newer first. */
    private JsonObject newsItem(String host, JsonObject channel, int k) {
        JsonArray topics = channel.getAsJsonArray("topics");
        int layout = NEWS_LAYOUTS[k % NEWS_LAYOUTS.length];
        int images = layout == 1001 ? 0 : layout == 1003 ? 2 : layout == 1004 ? 3 : 1;
        JsonArray urls = new JsonArray();
        for (int i = 0; i < images; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("image_url", fileUrl(host, "news.png"));
            image.addProperty("width", 64);
            image.addProperty("height", 64);
            urls.add(image);
        }
        JsonObject item = new JsonObject();
        item.addProperty("title", topics.get(k % topics.size()).getAsString() + "（第" + (k + 1) + "条）");
        item.addProperty("source", channel.get("source").getAsString());
        item.addProperty("news_type", 0);
        item.addProperty("layout_type", layout);
        item.add("image_urls", urls);
        item.addProperty("publishTime", System.currentTimeMillis() - (k + 1) * 20L * 60 * 1000);
        item.addProperty("share_link", "http://" + host + "/news/" + channel.get("id").getAsString() + "/" + (k + 1));
        return item;
    }

    // ---- common server (answers encrypted) ----

    private void common(HttpExchange ex, String host, String path) throws IOException {
        Map<String, String> fields = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        switch (path) {
            case "/common/v1/feedback": {
                JsonObject feedback = decryptObject(fields.get("data"));
                if (feedback == null || !feedback.has("content")) {
                    secret(ex, fail(1, "data does not decrypt"));
                    return;
                }
                Map<String, String> stored = new LinkedHashMap<>();
                stored.put("content", feedback.get("content").getAsString());
                stored.put("contact", feedback.has("contact") ? feedback.get("contact").getAsString() : "");
                state.get("feedbacks").add(stored);
                secret(ex, ok(null));
                return;
            }
            case "/common/v1/event": {
                JsonObject event = decryptObject(fields.get("data"));
                if (event == null) {
                    secret(ex, fail(1, "data does not decrypt"));
                    return;
                }
                state.get("events").add(event.toString());
                secret(ex, ok(null));
                return;
            }
            case "/common/v1/push/user": {
                String regId = fields.getOrDefault("reg_id", "");
                if (regId.isEmpty()) {
                    secret(ex, fail(1, "no reg_id"));
                    return;
                }
                if (!state.get("pushRegIds").contains(regId)) {
                    state.get("pushRegIds").add(regId);
                }
                secret(ex, ok(null));
                return;
            }
            case "/common/v1/version": {
                JsonObject version = read("version.json").getAsJsonObject();
                JsonObject data = new JsonObject();
                data.add("version_code", version.get("version_code"));
                data.add("version_name", version.get("version_name"));
                data.addProperty("apk_url", fileUrl(host, version.get("apk").getAsString()));
                data.add("notes", version.get("notes"));
                secret(ex, ok(data));
                return;
            }
            default:
                notFound(ex);
        }
    }

    private JsonObject decryptObject(String cipherText) {
        try {
            JsonElement element = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE,
                    Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(input);
    }

    private void secret(HttpExchange ex, byte[] json) throws IOException {
        try {
            ex.getResponseHeaders().set("Encrypt", "1");
            send(ex, 200, "text/plain; charset=utf-8",
                    Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, json)));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- answers and requests ----

    private byte[] ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private void json(HttpExchange ex, byte[] body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "application/json; charset=utf-8", fail(404, "not found"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends a file of the folder; false when the folder holds no such file. */
    private static boolean serveFile(HttpExchange ex, Path folder, String name) throws IOException {
        Path real = folder.resolve(name).normalize();
        if (!folder.equals(real.getParent()) || !Files.isRegularFile(real)) {
            return false;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(real));
        return true;
    }

    private static String fileUrl(String host, String name) {
        return "http://" + host + "/files/" + name;
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Query string or url-encoded form body. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static final class Part {
        final String filename;
        final byte[] content;

        Part(String filename, byte[] content) {
            this.filename = filename;
            this.content = content;
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        Map<String, Part> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
