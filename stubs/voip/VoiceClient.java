package voip;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a VoIP provider's voice SDK (the Twilio or Tokbox voice client a host app adds),
 * which no registry here serves and which needs the provider's media servers. A connection keeps
 * its state (connecting, connected, disconnected), mute and speaker, and reports its changes to
 * its listener on the main thread; no audio is carried. A connection without an access token fails
 * with the provider's "invalid token" code.
 */
public final class VoiceClient {
    public static final int ERROR_INVALID_TOKEN = 20101;

    public interface Listener {
        void onConnected(Connection connection);

        void onReconnected(Connection connection);

        void onDisconnected(Connection connection);

        void onFailure(Connection connection, int errorCode);
    }

    public enum State { CONNECTING, CONNECTED, DISCONNECTED }

    private VoiceClient() {
    }

    public static Connection connect(String accessToken, Map<String, String> params, Listener listener) {
        Connection connection = new Connection(params, listener);
        connection.main.post(() -> {
            if (connection.state != State.CONNECTING) {
                return;
            }
            if (accessToken == null || accessToken.isEmpty()) {
                connection.state = State.DISCONNECTED;
                listener.onFailure(connection, ERROR_INVALID_TOKEN);
            } else {
                connection.state = State.CONNECTED;
                listener.onConnected(connection);
            }
        });
        return connection;
    }

    public static final class Connection {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<String, String> params;
        private Listener listener;
        private volatile State state = State.CONNECTING;
        private boolean muted;
        private boolean speaker;

        Connection(Map<String, String> params, Listener listener) {
            this.params = Collections.unmodifiableMap(new HashMap<>(params));
            this.listener = listener;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public State getState() {
            return state;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public boolean isSpeaker() {
            return speaker;
        }

        public void setSpeaker(boolean speaker) {
            this.speaker = speaker;
        }

        public void disconnect() {
            if (state == State.DISCONNECTED) {
                return;
            }
            state = State.DISCONNECTED;
            Listener current = listener;
            if (current != null) {
                main.post(() -> current.onDisconnected(this));
            }
        }

        /** No more callbacks; a live connection is dropped. */
        public void release() {
            listener = null;
            state = State.DISCONNECTED;
        }
    }
}
