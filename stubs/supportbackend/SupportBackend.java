package supportbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the support SDK's backend, which can't be had here. It answers on 127.0.0.1 the
 * calls the SDK makes that are in the build: calls/ice_tokens issues time-limited TURN credentials
 * (user "expiry:id", password HMAC-SHA1 of it under this server's secret) for each VoIP provider
 * asked for. The SDK reaches it through its base-URL setting: new ApiManager(backend.baseUrl(), ...).
 */
public final class SupportBackend {
    private static final long CREDENTIAL_SECONDS = 3600;

    private final HttpServer server;
    private final byte[] turnSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    public SupportBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public SupportBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    /** The password that belongs to a TURN user name, as a TURN server sharing the secret checks it. */
    public String turnPassword(String username) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(turnSecret, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(username.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/v1/", "");
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (method.equals("POST") && path.equals("calls/ice_tokens")) {
                send(exchange, 200, iceTokens(JsonParser.parseString(body).getAsJsonObject()));
            } else {
                send(exchange, 404, error("no such endpoint: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private JsonArray iceTokens(JsonObject request) {
        JsonArray answer = new JsonArray();
        String host = server.getAddress().getHostString();
        for (JsonElement provider : request.getAsJsonArray("voip_providers")) {
            String username = (System.currentTimeMillis() / 1000 + CREDENTIAL_SECONDS) + ":" + UUID.randomUUID();
            JsonObject server = new JsonObject();
            server.addProperty("urls", "turn:" + host + ":3478?transport=udp");
            server.addProperty("username", username);
            server.addProperty("credential", turnPassword(username));
            JsonArray servers = new JsonArray();
            servers.add(server);
            JsonObject token = new JsonObject();
            token.add("ice_servers", servers);
            JsonObject info = new JsonObject();
            info.add("provider", provider);
            info.addProperty("token", token.toString());
            answer.add(info);
        }
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
