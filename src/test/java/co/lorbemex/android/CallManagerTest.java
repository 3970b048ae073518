/*
 * Drives the call manager against a local SupportBackend started before each test and stopped
 * after it, with the configuration pointed at its base URL. A listener turns each callback into a
 * string in the shared events list, and waitUntil polls that list while idling the main looper,
 * because backend replies arrive on other threads. The first test follows a call from creation
 * through a status change, a voice connection and an end by the end user. The second shows a
 * failed create while the backend is down, and an immediate end for a call the backend has already
 * finished.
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
import java.util.function.BooleanSupplier;

import supportbackend.SupportBackend;

/** A call is made to the backend, followed as the agent's side moves it, given voice, and ended by the end user. */
@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {
    private SupportBackend backend;
    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        // Loaded after start, so every request in the test goes to this backend instance.
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Up to 300 rounds of check, sleep 10 ms and idle, roughly 3 s in all. The condition is
     * checked first, so one that already holds returns without waiting, and a timeout reports the
     * events seen.
     */
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("not reached; events: " + events);
    }

    private CallManager manager() {
        CallManager manager = ServiceProvider.provideCallManager(app);
        manager.setCallEventListener(new CallManager.CallEventListener() {
            // Each entry is the callback name plus its status or reason, such as "created Queued";
            // tests match these strings exactly.
            @Override public void onCallEnded(Call call, CallEndReason endReason, String endMessage) { events.add("ended " + endReason); }
            @Override public void onCallCreated(Call call) { events.add("created " + call.getStatus()); }
            @Override public void onCallFailed(String reason, int code, String message) { events.add("failed"); }
            @Override public void onVoipLibraryNotFound() { }
            @Override public void onCallUpdated(Call call) { events.add("updated " + call.getStatus()); }
        });
        manager.init(true);
        return manager;
    }

    @Test
    public void callIsMadeFollowedConnectedAndEnded() throws Exception {
        CallManager manager = manager();
        // Starts a call for menu 11; completion is only known from the created callback, which is
        // awaited with status Queued.
        manager.handleMenu(11, null, "recording_permission_not_asked");
        waitUntil(() -> events.contains("created Queued"));
        int callId = manager.getCall().getId();
        // The backend's own record of the call is read back to check the type the manager asked
        // for.
        assertEquals("instant", backend.call(callId).get("call_type").getAsString());

        backend.setCallStatus(callId, "connected");
        // idleFor advances Robolectric's clock by one poll period, so the manager's delayed poll
        // fires and picks up the new status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CallManager.POLL_MILLIS));
        waitUntil(() -> events.contains("updated Connected"));

        VoipManager voip = new VoipManager(ServiceProvider.provideApiManager(app));
        List<Integer> connected = new ArrayList<>();
        voip.setListener(new VoipManager.Listener() {
            @Override public void onError(int id, int errorCode) { events.add("voip error " + errorCode); }
            @Override public void onConnected(int id) { connected.add(id); }
            @Override public void onReconnected(int id) { }
            @Override public void onDisconnected(int id) { }
        });
        // The test then expects the connection for this call id, a connected status and a muted
        // provider.
        voip.connect(app, manager.getCall(), true, false);
        waitUntil(() -> connected.contains(callId));
        assertTrue(voip.hasStatus(manager.getCall(), VoipManager.STATUS_CONNECTED));
        assertTrue(voip.getProvider().isMuted());

        manager.endCall(CallEndReason.EndUserCanceled, "End user canceled the call", null);
        // Checked right after endCall with no wait, so the ended event must come synchronously;
        // the backend update arrives later and is polled below.
        assertEquals("ended EndUserCanceled", events.get(events.size() - 1));
        waitUntil(() -> "finished".equals(backend.call(callId).get("status").getAsString()));
        assertEquals("end_user_canceled", backend.call(callId).get("fail_reason").getAsString());
    }

    @Test
    public void callTheBackendCantMakeFailsAndOneAlreadyOverEnds() throws Exception {
        // With the backend stopped first, the create request cannot be answered and the failed
        // callback is expected.
        backend.stop();
        manager().handleMenu(11, null, null);
        waitUntil(() -> events.contains("failed"));

        backend = new SupportBackend().start();
        // A new backend instance is started and the configuration reloaded with its URL, so later
        // requests reach it.
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        int callId = backend.createCall(11, "instant");
        backend.setCallStatus(callId, "finished");
        // The call is already finished on the backend, so the manager reports it created with
        // status Finished and then ended with a null reason.
        manager().handleCallId(callId);
        waitUntil(() -> events.contains("ended null"));
        // The whole list is compared: one failure from the first manager, then exactly created and
        // ended from the second.
        assertEquals(List.of("failed", "created Finished", "ended null"), events);
    }
}
