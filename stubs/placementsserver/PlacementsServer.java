package placementsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the placements SDK's server (the mobile API host and the icon font host), which
 * can't be had here. It answers on 127.0.0.1 the calls the SDK makes: v1/init, v1/experiences,
 * v2/events, v1/diagnostics, v1/timings, and the font files (HEAD and GET). Experiences are built
 * from the small set of layouts in data/, chosen by the page identifier and the attributes of the
 * request; every event, diagnostic and timing it receives is kept for the caller to read. The SDK
 * reaches it through its own base-URL setting: Rokt.setEnvironment(Rokt.Environment.Custom(baseUrl())).
 */
public final class PlacementsServer {
    private static final Gson GSON = new Gson();

    private final Path dataDir;
    private final HttpServer server;
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> diagnostics = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> timings = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> experienceRequests = Collections.synchronizedList(new ArrayList<>());

    /** Serves the data set in stubs/placementsserver/data (run from the project's root). */
    public PlacementsServer() throws IOException {
        this(Paths.get("stubs", "placementsserver", "data"));
    }

    public PlacementsServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        // Binds only the loopback address on a port the system picks, unlike the real hosts, which
        // sit at fixed public addresses, so the SDK can reach this server only through the URL
        // that baseUrl() reports once the server exists.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public PlacementsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to hand to the SDK, ending in a slash as Retrofit wants it. */
    public String baseUrl() {
        // Gives plain http on the loopback port, unlike the real API and font hosts, which the SDK
        // reaches over https.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public List<JsonObject> diagnostics() {
        synchronized (diagnostics) {
            return new ArrayList<>(diagnostics);
        }
    }

    public List<JsonObject> timings() {
        synchronized (timings) {
            return new ArrayList<>(timings);
        }
    }

    public List<JsonObject> experienceRequests() {
        synchronized (experienceRequests) {
            return new ArrayList<>(experienceRequests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && path.equals("/v1/init")) {
                sendJson(exchange, 200, init(exchange));
            } else if (method.equals("POST") && path.equals("/v1/experiences")) {
                JsonObject request = readJson(exchange).getAsJsonObject();
                experienceRequests.add(request);
                exchange.getResponseHeaders().set("rokt-experience-type", "layouts");
                sendJson(exchange, 200, experience(exchange, request));
            } else if (method.equals("POST") && path.equals("/v2/events")) {
                keepAll(readJson(exchange), events);
                sendJson(exchange, 200, new JsonObject());
            } else if (method.equals("POST") && path.equals("/v1/diagnostics")) {
                keepAll(readJson(exchange), diagnostics);
                sendJson(exchange, 200, new JsonObject());
            } else if (method.equals("POST") && path.equals("/v1/timings")) {
                keepAll(readJson(exchange), timings);
                sendJson(exchange, 200, new JsonObject());
            } else if ((method.equals("GET") || method.equals("HEAD"))
                    && (path.startsWith("/fonts/") || path.startsWith("/icons/"))) {
                sendFile(exchange, path.substring(1), method.equals("HEAD"));
            } else {
                send(exchange, 404, new byte[0], "text/plain", false);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain", false);
        }
    }

    /** The configuration of data/init.json, its font files pointed at this server. */
    private JsonObject init(HttpExchange exchange) throws IOException {
        JsonObject init = readData("init.json").getAsJsonObject();
        JsonArray fonts = init.has("fonts") ? init.getAsJsonArray("fonts") : new JsonArray();
        for (JsonElement font : fonts) {
            JsonObject item = font.getAsJsonObject();
            item.addProperty("fontUrl", baseUrl() + "fonts/" + item.get("fontUrl").getAsString());
        }
        return init;
    }

    /**
     * Picks the first layout of data/pages.json whose page is the requested one and whose
     * attribute conditions the request's attributes all meet; fills the offer's text with the
     * request's attributes and gives the session, page instance and tokens fresh ids.
     */
    private JsonObject experience(HttpExchange exchange, JsonObject request) throws IOException {
        String page = request.get("pageIdentifier").getAsString();
        JsonObject attributes = request.has("attributes") && request.get("attributes").isJsonObject()
                ? request.getAsJsonObject("attributes") : new JsonObject();
        String sessionId = exchange.getRequestHeaders().getFirst("rokt-session-id");
        if (sessionId == null || sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
        String tagId = exchange.getRequestHeaders().getFirst("rokt-tag-id");

        JsonArray plugins = new JsonArray();
        for (JsonElement entry : readData("pages.json").getAsJsonArray()) {
            JsonObject candidate = entry.getAsJsonObject();
            if (candidate.get("page").getAsString().equals(page) && matches(candidate.getAsJsonObject("when"), attributes)) {
                String layout = new String(Files.readAllBytes(dataDir.resolve(candidate.get("layout").getAsString())), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> attribute : attributes.entrySet()) {
                    layout = layout.replace("{{" + attribute.getKey() + "}}", attribute.getValue().getAsString());
                }
                layout = layout.replaceAll("\\{\\{[a-z]+}}", "")
                        .replace("%INSTANCE_GUID%", UUID.randomUUID().toString())
                        .replace("%TOKEN%", UUID.randomUUID().toString());
                plugins.add(JsonParser.parseString(layout));
                break;
            }
        }

        JsonObject context = new JsonObject();
        context.addProperty("roktTagId", tagId == null ? "" : tagId);
        context.addProperty("pageInstanceGuid", UUID.randomUUID().toString());
        context.addProperty("token", UUID.randomUUID().toString());
        JsonObject meta = new JsonObject();
        meta.addProperty("pageId", page);
        JsonObject response = new JsonObject();
        response.addProperty("sessionId", sessionId);
        response.addProperty("token", UUID.randomUUID().toString());
        response.add("placementContext", context);
        response.add("page", meta);
        response.add("plugins", plugins);
        return response;
    }

    private static boolean matches(JsonObject when, JsonObject attributes) {
        if (when == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> condition : when.entrySet()) {
            JsonElement value = attributes.get(condition.getKey());
            if (value == null || !value.getAsString().equalsIgnoreCase(condition.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static void keepAll(JsonElement body, List<JsonObject> into) {
        if (body.isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray()) {
                into.add(element.getAsJsonObject());
            }
        } else {
            into.add(body.getAsJsonObject());
        }
    }

    private JsonElement readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static JsonElement readJson(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void sendFile(HttpExchange exchange, String name, boolean headOnly) throws IOException {
        Path file = dataDir.resolve(name).normalize();
        if (!file.startsWith(dataDir.normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0], "text/plain", headOnly);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("ETag", md5(bytes));
        send(exchange, 200, bytes, "font/otf", headOnly);
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json", false);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type, boolean headOnly) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (headOnly) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
