/*
 * Checks Zendesk messaging end to end against a local MessagingBackend. initialize hands back the
 * shared instance, or reports an unknown channel key as a 404 error. showMessaging starts
 * MessagingActivity, a sent message reaches the backend, and an agent reply appears on screen. The
 * conversation returns after a new initialize, and sending with the backend closed shows the error
 * toast. Each asynchronous step is awaited with waitFor, which runs the main looper and polls for
 * up to ten seconds. Every test gets its own backend, whose URL is set in Zendesk.settingsUrl
 * first.
 */
package zendesk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.application.TestWelnoVan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import messaging.ZendeskSettings;
import messagingbackend.MessagingBackend;
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity;

/** Messaging as the app calls it: Zendesk.initialize at start, then showMessaging from the help screens. */
@RunWith(RobolectricTestRunner.class)
public class ZendeskMessagingTest {
    /**
     * The channel key the backend serves; the error test adds the prefix "not-" to get a key it
     * rejects.
     */
    private static final String CHANNEL_KEY = "test-channel-key";
    /**
     * A fresh backend per test, started in startBackend and closed in stopBackend.
     */
    private MessagingBackend backend;

    @Before
    public void startBackend() {
        // the app's start initializes messaging against its own backend: this test's own comes after it
        waitFor(TestWelnoVan::messagingStarted);
        backend = new MessagingBackend(CHANNEL_KEY, 500);
        // The URL is static and must be set before any initialize call in the test, so that calls
        // go to this test's backend.
        Zendesk.settingsUrl = backend.getUrl();
    }

    @After
    public void stopBackend() {
        // Runs after every test, including the offline test, which has already closed the backend
        // itself.
        backend.close();
    }

    @Test
    public void initializeReportsTheInstanceForTheChannelKey() {
        Zendesk zendesk = initialize(CHANNEL_KEY);
        // An identity check: the instance delivered to the callback is the same object getInstance
        // returns.
        assertTrue(zendesk == Zendesk.getInstance());
    }

    @Test
    public void initializeReportsAnUnknownChannelKeyAsAnError() {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The success callback fails the test if it is ever called; the error lands in the
        // reference.
        Zendesk.initialize(RuntimeEnvironment.getApplication(), "not-" + CHANNEL_KEY,
                zendesk -> { throw new AssertionError("initialized with a wrong key"); }, error::set, new ZendeskSettings());
        waitFor(() -> error.get() != null);
        // The error message carries the 404 status the backend returns for the unknown key.
        assertTrue(error.get().getMessage(), error.get().getMessage().contains("404"));
    }

    @Test
    public void conversationSendsTheUsersMessageAndShowsTheAgentsReply() {
        initialize(CHANNEL_KEY);
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();
        Zendesk.getInstance().getMessaging().showMessaging(help);
        // showMessaging only requests the activity; the intent is taken from Robolectric's record,
        // and the screen is then built from it by hand.
        Intent started = shadowOf(help).getNextStartedActivity();
        assertEquals(MessagingActivity.class.getName(), started.getComponent().getClassName());

        // setup takes the activity through create, start and resume, so its views exist.
        ActivityController<MessagingActivity> screen = Robolectric.buildActivity(MessagingActivity.class, started).setup();
        MessagingActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.messaging_input)).setText("My tickets did not arrive");
        activity.findViewById(R.id.messaging_send).performClick();
        // One conversation on the backend and one cell on screen, which is the user's own message.
        waitFor(() -> backend.conversationIds().size() == 1 && shown(activity).size() == 1);
        String conversation = backend.conversationIds().iterator().next();
        waitFor(() -> backend.getEvents().size() == 1);
        // The event type keeps its JSON quotes, which is why the expected value includes escaped
        // quotes.
        assertEquals("\"screen_opened\"", backend.getEvents().get(0).get("type").toString());
        // The stored text is a JSON string, so its quotes are stripped before comparing.
        assertEquals("My tickets did not arrive", backend.messages(conversation).get(0).get("text").toString().replace("\"", ""));

        // the reply goes to the clients that are subscribed by then
        waitFor(() -> backend.subscribedClients() == 1);
        // The reply must appear as the second cell, below the user's message.
        backend.replyAsAgent(conversation, "They are in your wallet now");
        waitFor(() -> shown(activity).size() == 2);
        assertEquals("They are in your wallet now", shown(activity).get(1));
        // The first screen is destroyed before the second initialize, and the new screen is built
        // from the same intent.
        screen.destroy();

        // After the next start of the app, the screen shows the same conversation.
        initialize(CHANNEL_KEY);
        MessagingActivity again = Robolectric.buildActivity(MessagingActivity.class, started).setup().get();
        waitFor(() -> shown(again).size() == 2);
        assertEquals("Customer service", again.getTitle().toString());
        // No new conversation was created: the backend still holds one.
        assertEquals(1, backend.conversationIds().size());
    }

    @Test
    public void sendingWithoutTheServerTellsTheUser() {
        initialize(CHANNEL_KEY);
        // This screen is built without an intent, and waiting for its conversation ensures it
        // reached the backend before the backend is closed.
        MessagingActivity activity = Robolectric.buildActivity(MessagingActivity.class).setup().get();
        waitFor(() -> backend.conversationIds().size() == 1);
        backend.close();
        ((EditText) activity.findViewById(R.id.messaging_input)).setText("Hello?");
        activity.findViewById(R.id.messaging_send).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.messaging_error), ShadowToast.getTextOfLatestToast());
        // The failed message does not appear as a cell.
        assertEquals(0, shown(activity).size());
    }

    /**
     * Blocks until the success callback delivers the instance; the error callback fails the test
     * with the error as its cause.
     */
    private static Zendesk initialize(String channelKey) {
        AtomicReference<Zendesk> ready = new AtomicReference<>();
        Zendesk.initialize(RuntimeEnvironment.getApplication(), channelKey, ready::set,
                error -> { throw new AssertionError(error); }, new ZendeskSettings());
        waitFor(() -> ready.get() != null);
        return ready.get();
    }

    /** The texts of the message cells on the screen, top to bottom. */
    public static List<String> shown(Activity activity) {
        // Measuring and laying out at 480×2000 makes the RecyclerView create child views, so only
        // cells that fit within that height are read.
        RecyclerView list = activity.findViewById(R.id.messaging_message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each cell is expected to be a FrameLayout whose first child is the message TextView;
            // any other shape throws ClassCastException.
            texts.add(((TextView) ((FrameLayout) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier condition) {
        // A ten-second deadline measured on the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper runs the callbacks posted to it before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Once past the deadline this fails with "timed out"; the condition has already been
            // checked once after the last idle.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Sleeping 20 ms between polls gives background threads time to make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
