/*
 * Drives a chat controller against a local SupportBackend that is restarted and reconfigured for
 * each test. Listener callbacks become strings in events, and waitFor polls for one while idling
 * the main looper, since backend replies come on other threads. The chat is created for a menu,
 * moved to assigned and then finished on the backend, and each change is picked up by advancing
 * the clock one poll period. A second create, sent just before the backend is stopped, is expected
 * to report a connect failure.
 */
package co.lorbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.data.model.Chat;
import supportbackend.SupportBackend;

/** A chat is made with a menu on the backend and followed until the agent's side ends it. */
@RunWith(RobolectricTestRunner.class)
public class ChatControllerTest {
    private SupportBackend backend;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        AppConfig.load(RuntimeEnvironment.getApplication(), new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Up to 300 rounds of 10 ms sleep and main-looper idle, roughly 3 s, then fails with the
     * events heard so far.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 300 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!events.contains(event)) throw new AssertionError(event + " not heard: " + events);
    }

    @Test
    public void chatIsMadeFollowedAndClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The request manager is assembled from the same service provider pieces and the
        // configured repository singleton, so both share this backend.
        ChatController controller = new ChatController(ServiceProvider.provideApiManager(app), new ChatRequestManager(app,
                ServiceProvider.provideUjetContext(app), ServiceProvider.provideApiManager(app), ServiceProvider.provideChooseLanguage(app),
                ServiceProvider.provideUseCaseHandler(), LocalRepository.getInstance(app, AppConfig.instance)));
        controller.setListener(new ChatController.Listener() {
            @Override public void onChatConnectFailed() { events.add("connect failed"); }
            @Override public void onChatFailed(String reason, int errorCode, String errorMessage) { events.add("failed " + errorCode); }
            @Override public void onChatClosed(Chat chat) { events.add("closed " + chat.getChatStatus()); }
            // State changes are recorded as "previous > new", for example "Queued > Assigned".
            @Override public void onChatStateChanged(ChatStateEvent pe) { events.add(pe.getPreviousStatus() + " > " + pe.getStatus()); }
            @Override public void onLibraryMissing() { }
            @Override public void onChatCreated(Chat chat) { events.add("created " + chat.getChatStatus()); }
            @Override public void onChatRestored(Chat chat) { }
        });
        controller.setActive(true);
        controller.start();
        controller.setMenuId(11);
        // The menu id is given to the controller, the request and the callback alike; the backend
        // record is then expected to hold the same menu_id.
        controller.getRequests().create(11, new MenuChatCallback(controller, 11));
        waitFor("created Queued");
        int chatId = controller.getChat().getId();
        assertEquals(11, backend.chat(chatId).get("menu_id").getAsInt());
        // The channel sid from the create reply must be stored on the chat; the test checks only
        // its "CH" prefix.
        assertTrue(controller.getChat().getChannelSid().startsWith("CH"));

        backend.setChatStatus(chatId, "assigned");
        // Advancing the clock by one poll period lets the controller's scheduled poll see the new
        // status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatController.POLL_MILLIS));
        waitFor("Queued > Assigned");
        backend.setChatStatus(chatId, "finished");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatController.POLL_MILLIS));
        // A finished status is expected to come as a closed callback carrying the chat, not as a
        // state change.
        waitFor("closed Finished");

        controller.setMenuId(12);
        controller.getRequests().create(12, new MenuChatCallback(controller, 12));
        // The backend is stopped straight after the request is issued, so the request cannot
        // complete and "connect failed" is expected.
        backend.stop();
        waitFor("connect failed");
    }
}
