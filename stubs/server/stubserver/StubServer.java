// Stand-in for the participant REST server, for runs and tests on this machine; not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern SAFE_ZONES = Pattern.compile("events/(\\d+)/safe_zones");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final List<Map<String, Object>> participants = new ArrayList<>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final Map<Object, Map<String, Object>> helpRequests = new HashMap<>(); // by participant id
    private final Map<Object, List<Map<String, Object>>> chats = new HashMap<>(); // by help request id
    private final Map<String, String> authorIds = new HashMap<>();
    private int nextHelpRequestId = 1;
    private long nextMessageId = 1;
    private HttpServer server;
    private ExecutorService executor;

    private record Reply(int status, Object body) {}

    private static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    public StubServer(Path dataFile) {
        try {
            data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println(new StubServer(dataFile).start(port));
    }

    public String start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized List<Map<String, Object>> participants() {
        return new ArrayList<>(participants);
    }

    public synchronized Map<String, Object> helpRequest(String token) {
        Map<String, Object> me = tokens.get(token);
        return me == null ? null : helpRequests.get(me.get("id"));
    }

    public synchronized List<Map<String, Object>> messages(String token) {
        Map<String, Object> help = helpRequest(token);
        return help == null ? new ArrayList<>() : new ArrayList<>(chats.get(help.get("id")));
    }

    public synchronized void addMessage(String token, String authorType, String fullName, String text) {
        Map<String, Object> help = helpRequest(token);
        if (help == null) throw new IllegalStateException("no help request for token " + token);
        String authorId = authorIds.computeIfAbsent(authorType + "|" + fullName,
                k -> authorType + "-" + (authorIds.size() + 1));
        append(help, authorId, authorType, fullName, "", text);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (ApiError e) {
            reply = new Reply(e.status, obj("code", e.code));
        } catch (RuntimeException e) {
            reply = new Reply(500, obj("code", "server_error", "message", String.valueOf(e)));
        }
        byte[] bytes = gson.toJson(reply.body()).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String apiKey = exchange.getRequestHeaders().getFirst("X-Safer-Api-Key");
        if (apiKey == null || apiKey.isBlank()) throw new ApiError(403, "missing_api_key");
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/v1/")) throw new ApiError(404, "not_found");
        String route = path.substring(4);
        String call = exchange.getRequestMethod() + " " + route;
        JsonObject json = parse(body);
        synchronized (this) {
            switch (call) {
                case "POST participant/auth": return auth(json);
                case "GET participant/configuration": return new Reply(200, data.get("configuration"));
                case "GET events": return new Reply(200, obj("events", data.get("events")));
                default: break;
            }
            Matcher zones = SAFE_ZONES.matcher(route);
            if (call.startsWith("GET ") && zones.matches()) {
                JsonElement list = data.getAsJsonObject("zones").get(zones.group(1));
                if (list == null) throw new ApiError(404, "event_not_found");
                return new Reply(200, obj("safe_zones", list));
            }
            if (!route.startsWith("participant/")) throw new ApiError(404, "not_found");
            Map<String, Object> me = tokens.get(exchange.getRequestHeaders().getFirst("X-Safer-Token"));
            if (me == null) throw new ApiError(401, "unauthorized");
            switch (call) {
                case "GET participant/profile":
                    return new Reply(200, obj("participant", me));
                case "PUT participant/profile":
                    JsonElement src = json == null ? null : json.get("participant");
                    if (src != null && src.isJsonObject()) updateParticipant(me, src.getAsJsonObject(), false);
                    return new Reply(200, obj("participant", me));
                case "POST participant/help_requests":
                    return createHelpRequest(me, json);
                case "PUT participant/help_requests": {
                    Map<String, Object> help = helpOf(me);
                    if (has(json, "level")) help.put("level", integer(json, "level"));
                    if (has(json, "zone_id")) help.put("zone_id", integer(json, "zone_id"));
                    return new Reply(200, obj("help_request", helpView(me, help)));
                }
                case "DELETE participant/help_requests": {
                    Map<String, Object> help = helpOf(me);
                    helpRequests.remove(me.get("id"));
                    chats.remove(help.get("id"));
                    return new Reply(200, obj("help_request", helpView(me, help)));
                }
                case "GET participant/help_requests/messages":
                    return listMessages(me);
                case "POST participant/help_requests/message": {
                    Map<String, Object> help = helpOf(me);
                    String text = query(exchange.getRequestURI().getRawQuery()).get("message");
                    if (text == null || text.isBlank()) throw new ApiError(422, "empty_message");
                    append(help, "participant-" + me.get("id"), "participant",
                            (String) me.get("username"), (String) me.get("profile_image"), text);
                    return new Reply(201, obj("message", "sent"));
                }
                default:
                    throw new ApiError(404, "not_found");
            }
        }
    }

    private Reply auth(JsonObject json) {
        JsonElement src = json == null ? null : json.get("participant");
        if (src == null || !src.isJsonObject()) throw new ApiError(422, "invalid_participant");
        String phone = string(src.getAsJsonObject(), "phone");
        Map<String, Object> participant = participants.stream()
                .filter(p -> !phone.isBlank() && phone.equals(p.get("phone")))
                .findFirst().orElse(null);
        if (participant == null) {
            participant = obj("id", participants.size() + 1, "username", "", "phone", "",
                    "profile_image", "", "muted_at", null, "current_event_id", null);
            participants.add(participant);
        }
        updateParticipant(participant, src.getAsJsonObject(), true);
        String token = UUID.randomUUID().toString();
        tokens.put(token, participant);
        return new Reply(200, obj("token", token, "participant", participant));
    }

    private static void updateParticipant(Map<String, Object> participant, JsonObject src, boolean all) {
        for (String key : List.of("username", "phone", "profile_image")) {
            if (all || src.has(key)) participant.put(key, string(src, key));
        }
        if (all || src.has("current_event_id")) {
            participant.put("current_event_id", integer(src, "current_event_id"));
        }
    }

    private Reply createHelpRequest(Map<String, Object> me, JsonObject json) {
        Map<String, Object> old = helpRequests.remove(me.get("id"));
        if (old != null) chats.remove(old.get("id"));
        Map<String, Object> help = obj("id", nextHelpRequestId++, "participant_id", me.get("id"),
                "level", integer(json, "level"), "latitude", decimal(json, "latitude"),
                "longitude", decimal(json, "longitude"), "zone_id", integer(json, "zone_id"),
                "started_at", TIME.format(Instant.now()));
        helpRequests.put(me.get("id"), help);
        chats.put(help.get("id"), new ArrayList<>());
        return new Reply(201, obj("help_request", helpView(me, help)));
    }

    private Map<String, Object> helpOf(Map<String, Object> me) {
        Map<String, Object> help = helpRequests.get(me.get("id"));
        if (help == null) throw new ApiError(404, "no_help_request");
        return help;
    }

    private Map<String, Object> helpView(Map<String, Object> me, Map<String, Object> help) {
        return obj("id", help.get("id"), "username", me.get("username"), "phone", me.get("phone"),
                "profile_image", me.get("profile_image"), "started_at", help.get("started_at"),
                "has_map_location", help.get("latitude") != null && help.get("longitude") != null,
                "safer_zone", zone(help.get("zone_id")), "requested_for", "self", "request_status", "pending");
    }

    private JsonElement zone(Object zoneId) {
        if (zoneId == null) return null;
        for (Map.Entry<String, JsonElement> event : data.getAsJsonObject("zones").entrySet()) {
            for (JsonElement zone : event.getValue().getAsJsonArray()) {
                if (zone.getAsJsonObject().get("id").getAsInt() == (Integer) zoneId) return zone;
            }
        }
        return null;
    }

    private void append(Map<String, Object> help, String authorId, String type, String name,
                        String picture, String text) {
        chats.get(help.get("id")).add(obj("id", nextMessageId++, "created_at", TIME.format(Instant.now()),
                "help_request_id", help.get("id"), "message", text,
                "author", obj("id", authorId, "type", type, "full_name", name, "picture_url", picture)));
    }

    @SuppressWarnings("unchecked")
    private Reply listMessages(Map<String, Object> me) {
        Map<String, Object> help = helpOf(me);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> message : chats.get(help.get("id"))) {
            Map<String, Object> copy = new LinkedHashMap<>(message);
            Map<String, Object> author = new LinkedHashMap<>((Map<String, Object>) message.get("author"));
            author.put("is_me", author.get("id").equals("participant-" + me.get("id")));
            copy.put("author", author);
            out.add(copy);
        }
        JsonObject chat = data.getAsJsonObject("chat");
        return new Reply(200, obj("refresh_rate_idle", chat.get("refresh_rate_idle").getAsInt(),
                "refresh_rate", chat.get("refresh_rate").getAsInt(), "messages", out));
    }

    private static JsonObject parse(String body) {
        if (body.isBlank()) return null;
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            throw new ApiError(400, "invalid_json");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return params;
    }

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key);
    }

    private static JsonElement value(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = value(o, key);
        return e == null ? "" : e.getAsString();
    }

    private static Integer integer(JsonObject o, String key) {
        JsonElement e = value(o, key);
        return e == null ? null : e.getAsInt();
    }

    private static Double decimal(JsonObject o, String key) {
        JsonElement e = value(o, key);
        return e == null ? null : e.getAsDouble();
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }
}
