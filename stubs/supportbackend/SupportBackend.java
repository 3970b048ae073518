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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the support SDK's backend, which can't be had here. It answers on 127.0.0.1 the
 * calls the SDK makes that are in the build, and keeps what it is sent:
 * - chats (POST) creates a chat in the queue with its channel's sid, chats/{id} (GET, PUT) reads or
 *   updates it, chats/{id}/escalations (POST) records the end user's request for a human agent and
 *   .../escalations/{id} (PUT) confirms it, chats/{id}/token (POST) gives a device its identity in the chat's channel with a
 *   token signed by this server; channels/{sid}/messages (GET after an index, POST, with the
 *   identity and token in X-Chat-Identity and X-Chat-Token) are the channel's messages, which the
 *   agent's side writes through {@link #postChannelMessage}; channels/{sid}/attributes (PUT);
 * - calls (POST) creates a call, calls/{id} (GET, PUT) reads or updates it, {calls|chats}/{id}/rating
 *   (POST) keeps the end user's rating (1 to 5 stars and feedback) with the call or chat;
 * - {calls|chats}/{id}/smart_actions/{id} (PUT) records how an agent's request stands, and
 *   .../media (POST) keeps the files the end user sends for it; calls/{id}/smart_actions (POST)
 *   completes a request with the end user's text;
 * - calls/ice_tokens issues time-limited TURN credentials (user "expiry:id", password HMAC-SHA1 of
 *   it under this server's secret) for each VoIP provider asked for.
 * The agent's side (a call's or chat's status) is set through {@link #setCallStatus} and
 * {@link #setChatStatus}. The SDK reaches the
 * server through its base-URL setting (UjetOption's endpoint URL).
 */
public final class SupportBackend {
    private static final long CREDENTIAL_SECONDS = 3600;
    private static final Pattern CALL = Pattern.compile("calls/(\\d+)");
    private static final Pattern CHAT = Pattern.compile("chats/(\\d+)");
    private static final Pattern CHAT_TOKEN = Pattern.compile("chats/(\\d+)/token");
    private static final Pattern ESCALATIONS = Pattern.compile("chats/(\\d+)/escalations(/(\\d+))?");
    private static final Pattern CHANNEL_MESSAGES = Pattern.compile("channels/([A-Za-z0-9]+)/messages");
    private static final Pattern CHANNEL_ATTRIBUTES = Pattern.compile("channels/([A-Za-z0-9]+)/attributes");
    private static final Pattern ANSWER = Pattern.compile("calls/\\d+/smart_actions");
    private static final Pattern TIME_SLOTS = Pattern.compile("menus/(\\d+)/time_slots");
    private static final Pattern AUDIBLE_MESSAGES = Pattern.compile("menus/(\\d+)/audible_messages");
    private static final long SLOT_MILLIS = 30 * 60 * 1000;
    private static final Pattern RATING = Pattern.compile("(calls|chats)/(\\d+)/rating");
    private static final Pattern SMART_ACTION = Pattern.compile("(calls|chats)/(\\d+)/smart_actions/\\d+(/media)?");

    private final HttpServer server;
    private final Map<Integer, JsonObject> calls = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> chats = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> channelMessages = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> channelAttributes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> smartActions = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private volatile JsonArray menus = new JsonArray();
    private volatile JsonObject company = new JsonObject();
    private final Map<Integer, JsonArray> audibleMessages = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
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

    /** Creates a call as the end user's app does (POST calls) and returns its id. */
    public int createCall(int menuId, String callType) {
        JsonObject call = new JsonObject();
        call.addProperty("menu_id", menuId);
        call.addProperty("call_type", callType);
        return newCall(call).get("id").getAsInt();
    }

    /** The agent's side: the call moves to a status such as "assigned" or "finished". */
    public void setCallStatus(int callId, String status) {
        JsonObject call = calls.get(callId);
        if (call == null) throw new IllegalArgumentException("no call " + callId);
        call.addProperty("status", status);
    }

    /** A call as the backend keeps it, or null. */
    public JsonObject call(int callId) {
        return calls.get(callId);
    }

    /** The agent's side: the chat moves to a status such as "assigned" or "finished". */
    public void setChatStatus(int chatId, String status) {
        JsonObject chat = chats.get(chatId);
        if (chat == null) throw new IllegalArgumentException("no chat " + chatId);
        chat.addProperty("status", status);
    }

    /** The agent's side writes into a chat's channel (its body is the message content JSON). */
    public JsonObject postChannelMessage(String channelSid, String author, String body) {
        return addChannelMessage(channelSid, author, body);
    }

    /** A chat channel's messages, oldest first. */
    public JsonArray channelMessages(String channelSid) {
        return channelMessages.getOrDefault(channelSid, new JsonArray()).deepCopy();
    }

    /** What the end user's app set on a chat channel (the preview of what they type). */
    public JsonObject channelAttributes(String channelSid) {
        return channelAttributes.get(channelSid);
    }

    private synchronized JsonObject addChannelMessage(String channelSid, String author, String body) {
        JsonArray messages = channelMessages.computeIfAbsent(channelSid, key -> new JsonArray());
        JsonObject message = new JsonObject();
        message.addProperty("index", messages.size());
        message.addProperty("sid", "IM" + UUID.randomUUID().toString().replace("-", ""));
        message.addProperty("author", author);
        message.addProperty("body", body);
        message.addProperty("timestamp", System.currentTimeMillis());
        messages.add(message);
        return message;
    }

    /** Whether a chat token is one this server signed for that identity. */
    public boolean isChatToken(String identity, String token) {
        return turnPassword("chat:" + identity).equals(token);
    }

    /** A chat as the backend keeps it, or null. */
    public JsonObject chat(int chatId) {
        return chats.get(chatId);
    }

    /** The company's menu tree, as the support team set it up (menus with their children). */
    public void setMenus(JsonArray menus) {
        this.menus = menus.deepCopy();
    }

    /** The company's support settings ("name", "faq_url", "psa"), as the support team set them. */
    public void setCompany(JsonObject company) {
        this.company = company.deepCopy();
    }

    /** The messages (audio URLs) a menu's callers hear while they wait, as the support team set them. */
    public void setAudibleMessages(int menuId, JsonArray urls) {
        audibleMessages.put(menuId, urls.deepCopy());
    }

    /** The events the SDK reported (deflections), oldest first. */
    public List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** What the backend knows of a smart action ("calls/12/smart_actions/3"), or null. */
    public JsonObject smartAction(String path) {
        return smartActions.get(path);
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
            Matcher call = CALL.matcher(path);
            Matcher chat = CHAT.matcher(path);
            Matcher action = SMART_ACTION.matcher(path);
            Matcher slots = TIME_SLOTS.matcher(path);
            Matcher rated = RATING.matcher(path);
            if (method.equals("GET") && path.equals("menus")) {
                send(exchange, 200, menus);
            } else if (method.equals("GET") && slots.matches()) {
                if (Integer.parseInt(slots.group(1)) <= 0) {
                    send(exchange, 404, error("no such menu: " + slots.group(1)));
                } else {
                    send(exchange, 200, timeSlots(System.currentTimeMillis()));
                }
            } else if (method.equals("GET") && path.equals("company")) {
                send(exchange, 200, company);
            } else if (method.equals("GET") && AUDIBLE_MESSAGES.matcher(path).matches()) {
                send(exchange, 200, audibleMessages.getOrDefault(Integer.parseInt(path.split("/")[1]), new JsonArray()));
            } else if (method.equals("POST") && path.equals("events")) {
                JsonObject event = JsonParser.parseString(body).getAsJsonObject();
                events.add(event);
                send(exchange, 201, event);
            } else if (method.equals("POST") && path.equals("calls/ice_tokens")) {
                send(exchange, 200, iceTokens(JsonParser.parseString(body).getAsJsonObject()));
            } else if (ESCALATIONS.matcher(path).matches() && chats.containsKey(Integer.parseInt(path.split("/")[1]))) {
                JsonObject chatRecord = chats.get(Integer.parseInt(path.split("/")[1]));
                if (!chatRecord.has("escalations")) chatRecord.add("escalations", new JsonArray());
                JsonArray escalations = chatRecord.getAsJsonArray("escalations");
                Matcher escalation = ESCALATIONS.matcher(path);
                escalation.matches();
                if (method.equals("POST") && escalation.group(3) == null) {
                    JsonObject created = new JsonObject();
                    created.addProperty("id", ids.incrementAndGet());
                    created.addProperty("status", "requested");
                    escalations.add(created);
                    send(exchange, 201, created);
                } else if (method.equals("PUT") && escalation.group(3) != null) {
                    JsonObject found = null;
                    for (JsonElement element : escalations) {
                        if (element.getAsJsonObject().get("id").getAsInt() == Integer.parseInt(escalation.group(3))) {
                            found = element.getAsJsonObject();
                        }
                    }
                    if (found == null) {
                        send(exchange, 404, error("no such escalation: " + escalation.group(3)));
                    } else {
                        found.addProperty("status", "confirmed");
                        send(exchange, 200, found);
                    }
                } else {
                    send(exchange, 404, error("no such endpoint: " + method + " " + path));
                }
            } else if (method.equals("POST") && CHAT_TOKEN.matcher(path).matches()
                    && chats.containsKey(Integer.parseInt(path.split("/")[1]))) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                String identity = "end_user-" + request.get("device_id").getAsString();
                JsonObject token = new JsonObject();
                token.addProperty("identity", identity);
                token.addProperty("token", turnPassword("chat:" + identity));
                send(exchange, 201, token);
            } else if (CHANNEL_MESSAGES.matcher(path).matches()) {
                String channelSid = path.split("/")[1];
                String author = exchange.getRequestHeaders().getFirst("X-Chat-Identity");
                if (author == null || !isChatToken(author, exchange.getRequestHeaders().getFirst("X-Chat-Token"))) {
                    send(exchange, 401, error("bad chat token"));
                } else if (method.equals("POST")) {
                    JsonObject message = JsonParser.parseString(body).getAsJsonObject();
                    send(exchange, 201, addChannelMessage(channelSid, author, message.get("body").getAsString()));
                } else {
                    String query = exchange.getRequestURI().getQuery();
                    int after = query != null && query.startsWith("after=") ? Integer.parseInt(query.substring(6)) : -1;
                    JsonArray newer = new JsonArray();
                    for (JsonElement message : channelMessages.getOrDefault(channelSid, new JsonArray())) {
                        if (message.getAsJsonObject().get("index").getAsInt() > after) newer.add(message);
                    }
                    send(exchange, 200, newer);
                }
            } else if (method.equals("PUT") && CHANNEL_ATTRIBUTES.matcher(path).matches()) {
                JsonObject attributes = JsonParser.parseString(body).getAsJsonObject();
                channelAttributes.put(path.split("/")[1], attributes);
                send(exchange, 200, attributes);
            } else if (method.equals("POST") && path.equals("chats")) {
                JsonObject created = JsonParser.parseString(body).getAsJsonObject().deepCopy();
                int id = ids.incrementAndGet();
                created.addProperty("id", id);
                created.addProperty("status", "queued");
                created.addProperty("channel_sid", "CH" + UUID.randomUUID().toString().replace("-", ""));
                chats.put(id, created);
                send(exchange, 201, created);
            } else if (chat.matches() && chats.containsKey(Integer.parseInt(chat.group(1)))) {
                JsonObject stored = chats.get(Integer.parseInt(chat.group(1)));
                if (method.equals("PUT")) {
                    JsonObject update = JsonParser.parseString(body).getAsJsonObject();
                    for (String key : update.keySet()) {
                        if (!key.equals("id")) stored.add(key, update.get(key));
                    }
                }
                send(exchange, 200, stored);
            } else if (method.equals("POST") && path.equals("calls")) {
                send(exchange, 201, newCall(JsonParser.parseString(body).getAsJsonObject()));
            } else if (method.equals("POST") && rated.matches()
                    && (rated.group(1).equals("calls") ? calls : chats).containsKey(Integer.parseInt(rated.group(2)))) {
                JsonObject rating = JsonParser.parseString(body).getAsJsonObject();
                int stars = rating.get("rating").getAsInt();
                if (stars < 1 || stars > 5) throw new IllegalArgumentException("rating must be 1 to 5");
                (rated.group(1).equals("calls") ? calls : chats).get(Integer.parseInt(rated.group(2))).add("rating", rating);
                send(exchange, 201, rating);
            } else if (call.matches() && calls.containsKey(Integer.parseInt(call.group(1)))) {
                JsonObject stored = calls.get(Integer.parseInt(call.group(1)));
                if (method.equals("PUT")) {
                    JsonObject update = JsonParser.parseString(body).getAsJsonObject();
                    for (String key : update.keySet()) {
                        if (!key.equals("id")) stored.add(key, update.get(key));
                    }
                }
                send(exchange, 200, stored);
            } else if (ANSWER.matcher(path).matches() && method.equals("POST")
                    && calls.containsKey(Integer.parseInt(path.split("/")[1]))) {
                JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                String id = answer.has("smart_action_id") ? answer.get("smart_action_id").getAsString()
                        : String.valueOf(ids.incrementAndGet());
                JsonObject stored = smartActions.computeIfAbsent(path + "/" + id, key -> new JsonObject());
                stored.addProperty("status", "completed");
                stored.add("text", answer.get("text"));
                send(exchange, 201, stored);
            } else if (action.matches() && method.equals("PUT") && action.group(3) == null) {
                JsonObject stored = smartActions.computeIfAbsent(path, key -> new JsonObject());
                JsonObject update = JsonParser.parseString(body).getAsJsonObject();
                for (String key : update.keySet()) stored.add(key, update.get(key));
                send(exchange, 200, stored);
            } else if (action.matches() && method.equals("POST") && action.group(3) != null) {
                JsonObject media = JsonParser.parseString(body).getAsJsonObject();
                JsonObject stored = smartActions.computeIfAbsent(path.substring(0, path.length() - "/media".length()), key -> new JsonObject());
                if (!stored.has("media")) stored.add("media", new JsonArray());
                JsonObject file = new JsonObject();
                file.add("type", media.get("type"));
                file.add("file_name", media.get("file_name"));
                file.addProperty("bytes", Base64.getDecoder().decode(media.get("data").getAsString()).length);
                stored.getAsJsonArray("media").add(file);
                send(exchange, 201, file);
            } else {
                send(exchange, 404, error("no such endpoint: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private JsonObject newCall(JsonObject request) {
        JsonObject call = request.deepCopy();
        int id = ids.incrementAndGet();
        call.addProperty("id", id);
        call.addProperty("status", "queued");
        calls.put(id, call);
        return call;
    }

    /** The callback times offered: the next six half hours that start at least half an hour from now. */
    private static JsonArray timeSlots(long now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray slots = new JsonArray();
        long first = (now / SLOT_MILLIS + 2) * SLOT_MILLIS;
        for (int i = 0; i < 6; i++) {
            slots.add(format.format(new Date(first + i * SLOT_MILLIS)));
        }
        return slots;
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
