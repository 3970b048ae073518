/*
 * Polls the chat backend over plain HTTP once a second on one background thread and posts each
 * result to the main thread, whereas the provider's SDK gets new messages pushed over a connection
 * it keeps open.
 */
package chatchannel;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a chat provider's client SDK (the Twilio Conversations client a host app adds),
 * which no registry here serves and which needs the provider's servers. It joins one channel of
 * the support backend stand-in's own chat (channels/{sid}/messages) with the identity and token
 * the backend gave the device, fetches the messages it has not seen every second, sends messages
 * and sets the channel's attributes. Its listener hears on the main thread.
 */
public final class ChannelClient {
    public interface Listener {
        void onJoined();

        void onMessage(String sid, String author, String body, long timestamp, long index);

        void onError(String error);
    }

    public interface SendCallback {
        void onSent(String sid);

        void onFailed(String error);
    }

    private static final long POLL_MILLIS = 1000;

    private final String baseUrl;
    private final String identity;
    private final String token;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private volatile Listener listener;
    private volatile String channelSid;
    private long lastIndex = -1;
    private long readIndex = -1;

    public ChannelClient(String baseUrl, String identity, String token) {
        this.baseUrl = baseUrl;
        this.identity = identity;
        this.token = token;
    }

    public String getIdentity() {
        return identity;
    }

    public void join(String channelSid, Listener listener) {
        this.channelSid = channelSid;
        this.listener = listener;
        executor.execute(() -> {
            try {
                request("GET", "channels/" + channelSid + "/messages?after=" + lastIndex, null);
                main.post(() -> {
                    Listener current = this.listener;
                    if (current != null) current.onJoined();
                });
                executor.scheduleWithFixedDelay(this::poll, 0, POLL_MILLIS, TimeUnit.MILLISECONDS);
            } catch (IOException e) {
                fail(e);
            }
        });
    }

    private void poll() {
        try {
            JsonArray messages = JsonParser.parseString(request("GET", "channels/" + channelSid + "/messages?after=" + lastIndex, null))
                    .getAsJsonArray();
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                long index = message.get("index").getAsLong();
                lastIndex = Math.max(lastIndex, index);
                main.post(() -> {
                    Listener current = listener;
                    if (current != null) {
                        current.onMessage(message.get("sid").getAsString(), message.get("author").getAsString(),
                                message.get("body").getAsString(), message.get("timestamp").getAsLong(), index);
                    }
                });
            }
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    public void sendMessage(String body, SendCallback callback) {
        executor.execute(() -> {
            try {
                JsonObject message = new JsonObject();
                message.addProperty("body", body);
                JsonObject sent = JsonParser.parseString(request("POST", "channels/" + channelSid + "/messages", message.toString()))
                        .getAsJsonObject();
                main.post(() -> callback.onSent(sent.get("sid").getAsString()));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onFailed(String.valueOf(e.getMessage())));
            }
        });
    }

    public void updateAttributes(String attributes) {
        executor.execute(() -> {
            try {
                request("PUT", "channels/" + channelSid + "/attributes", attributes);
            } catch (IOException e) {
                fail(e);
            }
        });
    }

    /** The messages fetched so far count as read (the provider keeps this horizon for the channel's other side). */
    public void setAllMessagesRead() {
        // Only records the horizon in this object and sends nothing to the server, whereas the
        // provider's client reports the read horizon to its service for the channel's other side.
        readIndex = lastIndex;
    }

    public void shutdown() {
        listener = null;
        executor.shutdownNow();
    }

    private void fail(Exception e) {
        main.post(() -> {
            Listener current = listener;
            if (current != null) current.onError(String.valueOf(e.getMessage()));
        });
    }

    private String request(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("X-Chat-Identity", identity);
            connection.setRequestProperty("X-Chat-Token", token);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) throw new IOException("channel answered " + status);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
