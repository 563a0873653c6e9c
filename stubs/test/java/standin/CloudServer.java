/*
 * Answers the app's JSON requests from in-memory maps over an HTTP server on the loopback address.
 * handle rejects any request without a Code header with 401. Otherwise it parses non-GET bodies
 * and runs answer under the object's lock, so the test-side getters, which are synchronized too,
 * see consistent state. An unknown endpoint gives 404 and a refused events upload gives 400, both
 * with the body {"status":1}. A sensor's notification shows as enabled only while both its own
 * entry and its token's device-wide flag are on.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sensor cloud server behind DSSRest, which can't be had here: a small HTTP
 * server on loopback that keeps the registered sensors, the notification state per token and
 * sensor, and the uploaded events in memory, and answers from them. Point the app at it with
 * -Ddss.server=<baseUrl()>. Run it alone with: mvn -q test-compile exec:java
 * -Dexec.mainClass=standin.CloudServer -Dexec.classpathScope=test [-Dexec.args=PORT]
 */
public class CloudServer {
    private static final String OK = "{\"status\":0}";
    private static final String UNKNOWN = "{\"status\":1}";

    private final HttpServer mServer;
    /** Registered sensors, id to name. */
    private final Map<String, String> mSensors = new LinkedHashMap<>();
    /** Notification entries per token, then per sensor id. */
    private final Map<String, Map<String, Entry>> mNotifications = new HashMap<>();
    /** Whether a token's device gets notifications at all (enable_notification_device). */
    private final Map<String, Boolean> mDeviceEnabled = new HashMap<>();
    private final List<JsonObject> mEvents = new ArrayList<>();

    private static class Entry {
        String name;
        boolean enable = true;
    }

    private CloudServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static CloudServer start(int port) throws IOException {
        CloudServer server = new CloudServer(port);
        server.mServer.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void addSensor(String id, String name) {
        mSensors.put(id, name);
    }

    public synchronized Map<String, String> sensors() {
        return new LinkedHashMap<>(mSensors);
    }

    /** The enable flag get_notification_device reports for the token and sensor, or null. */
    public synchronized Integer notificationOf(String token, String dss) {
        Entry e = mNotifications.getOrDefault(token, new HashMap<>()).get(dss);
        return e == null ? null : enabled(token, e);
    }

    /** What enable_notification_device last set for the token's device, or null. */
    public synchronized Boolean deviceEnabled(String token) {
        return mDeviceEnabled.get(token);
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(mEvents);
    }

    private int enabled(String token, Entry e) {
        return e.enable && mDeviceEnabled.getOrDefault(token, true) ? 1 : 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestHeaders().getFirst("Code");
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String answer;
        if (code == null || code.isEmpty()) {
            status = 401;
            answer = "{\"status\":1,\"message\":\"no code\"}";
        } else {
            JsonElement body = "GET".equals(exchange.getRequestMethod()) ? null
                    : JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            synchronized (this) {
                answer = answer(endpoint, body);
            }
            if (answer == null) {
                status = endpoint.equals("events") ? 400 : 404;
                answer = UNKNOWN;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer's body, or null for an unknown endpoint or a refused upload. */
    private String answer(String endpoint, JsonElement body) {
        JsonObject req = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String id = text(req, "id");
        String dss = text(req, "dss");
        String token = text(req, "token");
        switch (endpoint) {
            case "get_dss":
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> s : mSensors.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s.getKey());
                    o.addProperty("name", s.getValue());
                    list.add(o);
                }
                return list.toString();
            case "add_dss":
                mSensors.put(id, text(req, "name"));
                return OK;
            case "edit_dss":
                if (!mSensors.containsKey(id)) return UNKNOWN;
                mSensors.put(id, text(req, "name"));
                return OK;
            case "delete_dss":
                if (mSensors.remove(id) == null) return UNKNOWN;
                for (Map<String, Entry> entries : mNotifications.values()) {
                    entries.remove(id);
                }
                return OK;
            case "add_notification_device":
                if (!mSensors.containsKey(dss)) return UNKNOWN;
                Entry added = new Entry();
                added.name = text(req, "name");
                mNotifications.computeIfAbsent(token, t -> new HashMap<>()).put(dss, added);
                return OK;
            case "remove_notification_device":
                Map<String, Entry> entries = mNotifications.get(token);
                return entries != null && entries.remove(dss) != null ? OK : UNKNOWN;
            case "update_notification_device":
                Map<String, Entry> old = mNotifications.get(token);
                Entry moved = old == null ? null : old.remove(dss);
                if (moved == null) return UNKNOWN;
                mNotifications.computeIfAbsent(text(req, "new_token"), t -> new HashMap<>()).put(dss, moved);
                return OK;
            case "enable_notification_device":
                boolean enable = req.has("enable") && req.get("enable").getAsInt() == 1;
                if (dss == null) {
                    mDeviceEnabled.put(token, enable);
                    return OK;
                }
                Entry entry = mNotifications.getOrDefault(token, new HashMap<>()).get(dss);
                if (entry == null) return UNKNOWN;
                entry.enable = enable;
                return OK;
            case "get_notification_device":
                JsonArray states = new JsonArray();
                for (Map.Entry<String, Entry> e : mNotifications.getOrDefault(token, new HashMap<>()).entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("dss", e.getKey());
                    o.addProperty("name", e.getValue().name);
                    o.addProperty("enable", enabled(token, e.getValue()));
                    states.add(o);
                }
                return states.toString();
            case "events":
                if (body == null || !body.isJsonArray()) return null;
                List<JsonObject> records = new ArrayList<>();
                for (JsonElement r : body.getAsJsonArray()) {
                    if (!mSensors.containsKey(text(r.getAsJsonObject(), "dss_id"))) return null;
                    records.add(r.getAsJsonObject());
                }
                mEvents.addAll(records);
                return OK;
            default:
                return null;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Cloud server stand-in at " + server.baseUrl() + " (run the app with -Ddss.server=" + server.baseUrl() + ")");
    }
}
