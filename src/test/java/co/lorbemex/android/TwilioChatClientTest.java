/*
 * Drives a TwilioChatClient against a local SupportBackend that is started fresh for each test and
 * made the endpoint through AppConfig. Each test creates a chat through the chat request manager
 * and builds a client whose listener logs each callback of interest as a short string in heard.
 * waitFor then polls that log until an entry with the wanted prefix shows up. The first test
 * follows a text out to the backend's channel, a backend message back in, and an attribute update
 * out. The second shows that connect can be called again after a join fails.
 */
package co.lorbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.data.chat.message.base.ChatMessage;
import co.lorbemex.android.data.model.Chat;
import supportbackend.SupportBackend;

/** The chat's channel: the device joins it with the backend's token, its texts go in, the agent's come out. */
@RunWith(RobolectricTestRunner.class)
public class TwilioChatClientTest {
    private SupportBackend backend;
    /**
     * Log of listener callbacks, written on the main looper and read by waitFor; entries are
     * matched by prefix, so "sent My ticket" matches the full sent text.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        // Must run before newChat, because the request managers and the chat client take the
        // backend's base URL from AppConfig.
        AppConfig.load(RuntimeEnvironment.getApplication(), new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls at most 500 times, sleeping 10 ms and idling the main looper each time so posted
     * callbacks run, which is about 5 s in all. If no entry starts with the prefix by then, it
     * fails and shows the whole log; "error" therefore matches "error <message>".
     */
    private void waitFor(String entry) throws InterruptedException {
        for (int i = 0; i < 500 && heard.stream().noneMatch(it -> it.startsWith(entry)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (heard.stream().noneMatch(it -> it.startsWith(entry))) throw new AssertionError(entry + " not heard: " + heard);
    }

    /**
     * A failed create logs "no chat", which does not start with "chat", so waitFor times out
     * instead of returning; on success the first body collected is returned.
     */
    private Chat newChat() throws InterruptedException {
        List<Chat> chats = new ArrayList<>();
        ServiceProvider.provideChatRequestManager(RuntimeEnvironment.getApplication()).create(11, new ApiCallback<Chat>() {
            @Override public void onResponse(ApiRequest request, ApiResponse<Chat> response) { chats.add(response.body); heard.add("chat"); }
            @Override public void onFailure(ApiRequest request, Throwable t) { heard.add("no chat"); }
        });
        waitFor("chat");
        return chats.get(0);
    }

    private TwilioChatClient client(Chat chat, String deviceId, String channelSid) {
        Application app = RuntimeEnvironment.getApplication();
        TwilioChatClient client = new TwilioChatClient(app, ServiceProvider.provideApiManager(app), chat.getId(), deviceId, channelSid);
        client.setListener(new TwilioListener() {
            @Override public void onChatError(String error) { heard.add("error " + error); }
            // The cast takes each sent message to be a ChatTextMessage, which holds for what these
            // tests send.
            @Override public void onMessageSent(ChatMessage chatMessage, String chatMessageId) { heard.add("sent " + ((ChatTextMessage) chatMessage).getText()); }
            @Override public void onMessageFailed(ChatMessage chatMessage) { heard.add("failed"); }
            @Override public void onParticipantAdded(String identity) { }
            @Override public void onParticipantRemoved(String identity) { }
            @Override public void onAgentTypingStarted(String identity) { }
            @Override public void onIdentityChanged(String identity) { }
            @Override public void onTypingChanged(boolean typing) { }
            @Override public void onConnected() { heard.add("connected"); }
            @Override public void onChatReady() { }
            @Override public void onChatResumed() { }
            @Override public void onMessageReceived(String sid, String message, String senderIdentity, Date timestamp, long channelIndex) {
                // Logged as "received <channelIndex> <sender> <message>", so a prefix can pin both
                // the index and the author.
                heard.add("received " + channelIndex + " " + senderIdentity + " " + message);
            }
            // Lets a test check the identity the client received with its token, for example
            // "identity end_user-<deviceId>".
            @Override public void onChatTokenChanged(ChatToken chatToken) { heard.add("identity " + chatToken.getIdentity()); }
        });
        return client;
    }

    @Test
    public void deviceJoinsTheChannelSendsAndReceives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Chat chat = newChat();
        String deviceId = LocalRepository.getInstance(app, AppConfig.instance).getDevice().getId();
        TwilioChatClient client = client(chat, deviceId, chat.getChannelSid());
        client.connect();
        waitFor("connected");
        // The token identity is the device id prefixed with "end_user-", and it must have arrived
        // by the time connected is logged.
        assertTrue(heard.contains("identity end_user-" + deviceId));

        client.send(new ChatTextMessage(1, new Date(), "My ticket did not arrive"));
        waitFor("sent My ticket");
        // Index 0 is the first message stored in the channel, which here is the device's own text.
        JsonObject stored = backend.channelMessages(chat.getChannelSid()).get(0).getAsJsonObject();
        assertEquals("end_user-" + deviceId, stored.get("author").getAsString());
        assertTrue(stored.get("body").getAsString().contains("My ticket did not arrive"));

        // Posts as "user-7" with a JSON body of type and content, so the client's listener should
        // report index 1 from that author.
        backend.postChannelMessage(chat.getChannelSid(), "user-7", "{\"type\":\"text\",\"content\":\"Let me check\"}");
        waitFor("received 1 user-7");
        client.updateAttributes(chat.getChannelSid(), new JSONObject().put("chat_preview", "Thanks"));
        // updateAttributes gives no callback, so this polls the backend up to 300 times at 10 ms
        // intervals until the channel has attributes.
        for (int i = 0; i < 300 && backend.channelAttributes(chat.getChannelSid()) == null; i++) Thread.sleep(10);
        assertEquals("Thanks", backend.channelAttributes(chat.getChannelSid()).get("chat_preview").getAsString());
        client.disconnect();
    }

    @Test
    public void aFailedJoinLetsTheChatConnectAgain() throws Exception {
        Chat chat = newChat();
        // The unknown channel sid makes the join fail, which the listener logs as "error ...".
        TwilioChatClient client = client(chat, "d-1", "no-such-channel");
        client.connect();
        waitFor("error");
        // Clearing ensures that the next waitFor can only match entries from the second connect.
        heard.clear();

        client.connect();
        // Reaching the token step again shows the failed join left the client able to reconnect.
        waitFor("identity");
        client.disconnect();
    }
}
