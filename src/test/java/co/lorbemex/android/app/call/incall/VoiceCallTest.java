/*
 * Runs the call service and call screen against the SupportSdk rule's test backend, with each test
 * following one path of a call to its end. The helpers build on each other: startCall starts the
 * service and runs the captured intent, letScreensBind lets the screen bind to that instance,
 * answeredCall puts an agent on the backend call, and connectedCall advances polls until voice and
 * status are connected. Backend changes reach the screen only through a poll. Tests therefore
 * change the backend and then advance the main looper by one poll interval.
 */
package co.lorbemex.android.app.call.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import co.lorbemex.android.CallManager;
import co.lorbemex.android.R;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.activity.UjetActivity;
import co.lorbemex.android.app.csat.UjetCsatActivity;
import co.lorbemex.android.internal.UjetInternal;
import co.lorbemex.android.service.UjetCallService;
import voip.VoiceClient;

/** A voice call to a menu, as the SDK makes it: the backend takes it, the agent answers, the end user talks and hangs up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class VoiceCallTest {
    /**
     * The rule provides the host app, the backend and the waiting helpers; as a JUnit rule on a
     * per-test instance, each test gets a new one.
     */
    @Rule
    public SupportSdk sdk = new SupportSdk();

    /** The SDK starts a call to menu 11 (a voicemail with a reason), and the system runs the call service it asked for. */
    private UjetCallService startCall(String voicemailReason) {
        // Clearing first makes getNextStartedService return the intent from this start rather than
        // one left over from an earlier start.
        shadowOf(sdk.host).clearStartedServices();
        UjetCallService.Companion.start(sdk.host, 11, voicemailReason);
        Intent intent = shadowOf(sdk.host).getNextStartedService();
        assertEquals(UjetCallService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the captured
        // intent and taken through onCreate and onStartCommand by hand, with flags 0 and start id
        // 1 as for a first start.
        return Robolectric.buildService(UjetCallService.class, intent).create().startCommand(0, 1).get();
    }

    /** The call screen can bind to the running call service. */
    private void letScreensBind(UjetCallService service) {
        // The component name from markRunning is paired with this instance's binder, so a
        // bindService for that component from the call screen reaches this service.
        shadowOf(sdk.host).setComponentNameAndServiceForBindService(sdk.markRunning(UjetCallService.class), service.onBind(null));
    }

    /** The call, queued on the backend and shown on the call screen, is being answered by agent Dana. */
    private int answeredCall(UjetCallService service) throws InterruptedException {
        // The call is not yet on the call manager when start returns, so the helper waits before
        // reading its id.
        sdk.waitUntil(() -> service.getCallManager().getCall() != null);
        int callId = service.getCallManager().getCall().getId();
        JsonObject agent = new JsonObject();
        agent.addProperty("id", 5);
        agent.addProperty("name", "Dana");
        // Agent id 5 is the same user id the transfer test later sends in its push event.
        sdk.backend.call(callId).add("agent", agent);
        // connectedCall expects the poll after this status to bring the voice connection up.
        sdk.backend.setCallStatus(callId, "connecting");
        return callId;
    }

    private void nextPoll() {
        // Advances the main looper clock by exactly one CallManager.POLL_MILLIS interval, so the
        // next scheduled poll runs; its answer may still land later, which is why waits follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CallManager.POLL_MILLIS));
    }

    /** The agent answers: voice connects, then the call is connected with Dana on the screen. */
    private int connectedCall(UjetCallService service, UjetCallActivity screen) throws InterruptedException {
        int callId = answeredCall(service);
        nextPoll();
        // The provider may still be null before it is created, so it is checked before its state
        // is read.
        sdk.waitUntil(() -> service.getVoipManager().getProvider() != null
                && service.getVoipManager().getProvider().getState() == VoiceClient.State.CONNECTED);
        // The backend reports connected only after voice has connected; the next poll then shows
        // the agent name and starts the chronometer.
        sdk.backend.setCallStatus(callId, "connected");
        nextPoll();
        TextView agentName = screen.findViewById(R.id.agent_name);
        sdk.waitUntil(() -> agentName.getVisibility() == View.VISIBLE);
        assertEquals("Dana", agentName.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ujet_chronometer).getVisibility());
        return callId;
    }

    @Test
    public void callIsAnsweredTalkedOnAndHungUp() throws Exception {
        UjetCallService service = startCall(null);
        letScreensBind(service);
        UjetCallActivity screen = sdk.startedActivity(UjetCallActivity.class);
        int callId = connectedCall(service, screen);
        // The backend record keeps the menu passed by startCall, 11.
        assertEquals(11, sdk.backend.call(callId).get("menu_id").getAsInt());

        // Both toggles are checked on the voice connection itself, not only on the button state.
        screen.findViewById(R.id.ujet_mute_button).performClick();
        screen.findViewById(R.id.ujet_speaker_button).performClick();
        VoiceClient.Connection voice = service.getVoipManager().getProvider();
        assertTrue(voice.isMuted());
        assertTrue(voice.isSpeaker());
        assertTrue(screen.findViewById(R.id.ujet_mute_button).isSelected());

        // Hanging up must finish the backend call with end_user_canceled, stop the service by
        // itself, finish the screen and open the satisfaction survey activity.
        screen.findViewById(R.id.ujet_cancel_call_button).performClick();
        sdk.waitUntil(() -> "finished".equals(sdk.backend.call(callId).get("status").getAsString()));
        assertEquals("end_user_canceled", sdk.backend.call(callId).get("fail_reason").getAsString());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(screen.isFinishing());
        sdk.startedActivity(UjetCsatActivity.class);

        // Calling onDestroy takes the service through its teardown, which must leave the
        // foreground and disconnect voice.
        service.onDestroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(voice.getState() == VoiceClient.State.CONNECTED);
    }

    @Test
    public void callTheBackendCantMakeShowsItsErrorOnTheCallScreen() throws Exception {
        // With the backend down, creating the call fails, so the service must stop itself and show
        // the error on the call screen.
        sdk.backend.stop();
        UjetCallService service = startCall(null);
        sdk.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        // The service opened the call screen as it started and, before it stopped, again with the error: the latter is
        // the most recent start, whether the refusal came already while the service started or later.
        UjetCallActivity screen = sdk.startedActivity(UjetCallActivity.class);
        // The error dialog can be added after the screen exists, so it is awaited by tag before
        // its message argument is read.
        sdk.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        Fragment error = screen.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        assertEquals("The call could not be connected", error.requireArguments().getString("message"));
        assertTrue(screen.isFinishing());
        service.onDestroy();
    }

    @Test
    public void voiceThatCantConnectEndsTheCall() throws Exception {
        UjetCallService service = startCall(null);
        letScreensBind(service);
        UjetCallActivity screen = sdk.startedActivity(UjetCallActivity.class);
        // The call is answered but voice is not yet connected at this point.
        answeredCall(service);
        nextPoll();
        // Stopping the backend right after the connecting poll makes the voice connection fail;
        // the service must then show the toast, drop its provider and stop.
        ServiceProvider.provideExecutor().execute(sdk.backend::stop);
        sdk.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("Call connection error", ShadowToast.getTextOfLatestToast());
        assertNull(service.getVoipManager().getProvider());
        assertTrue(screen.isFinishing());
        service.onDestroy();
    }

    @Test
    public void voicemailRecordsUntilTheEndUserStops() throws Exception {
        // A voicemail reason marks the created call as a voicemail on the backend, as the assert
        // below checks.
        UjetCallService service = startCall("over_capacity");
        letScreensBind(service);
        UjetCallActivity screen = sdk.startedActivity(UjetCallActivity.class);
        sdk.waitUntil(() -> service.getCallManager().getCall() != null);
        int callId = service.getCallManager().getCall().getId();
        assertTrue(sdk.backend.call(callId).get("voicemail").getAsBoolean());

        // After a poll, the voicemail status switches the title and starts the chronometer while
        // voice stays connected for recording.
        sdk.backend.setCallStatus(callId, "voicemail");
        nextPoll();
        TextView title = screen.findViewById(R.id.title);
        sdk.waitUntil(() -> "Voicemail".contentEquals(title.getText())
                && screen.findViewById(R.id.ujet_chronometer).getVisibility() == View.VISIBLE);
        assertEquals(VoiceClient.State.CONNECTED, service.getVoipManager().getProvider().getState());

        // Stopping the recording ends the call: the call manager drops the call, the service stops
        // and the screen finishes.
        screen.findViewById(R.id.ujet_cancel_call_button).performClick();
        sdk.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertNull(service.getCallManager().getCall());
        assertTrue(screen.isFinishing());
        service.onDestroy();
    }

    @Test
    public void transferShowsUntilTheBackendNamesTheNewAgent() throws Exception {
        UjetCallService service = startCall(null);
        letScreensBind(service);
        UjetCallActivity screen = sdk.startedActivity(UjetCallActivity.class);
        int callId = connectedCall(service, screen);
        TextView agentName = screen.findViewById(R.id.agent_name);

        // An identity_changed push for this call, naming the current agent's user id 5, makes the
        // screen show the in-transfer text in place of the name.
        LocalBroadcastManager.getInstance(sdk.host).sendBroadcast(new Intent("co.lorbemex.broadcast.call.push")
                .putExtra("event", "identity_changed").putExtra("id", callId).putExtra("user_id", 5));
        // LocalBroadcastManager delivers through the main looper, so the receiver runs only once
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sdk.host.getString(R.string.ujet_call_in_transfer), agentName.getText().toString());

        JsonObject next = new JsonObject();
        next.addProperty("id", 6);
        next.addProperty("name", "Ivo");
        // Only the backend record changes here; the screen keeps the transfer text until a poll
        // reads the new agent.
        sdk.backend.call(callId).add("agent", next);
        // A poll is set only once the one before has answered (late under load): polls run until one reads Ivo.
        sdk.waitUntil(() -> {
            // Each check advances one poll interval before reading the name.
            nextPoll();
            return "Ivo".contentEquals(agentName.getText());
        });
        service.onDestroy();
    }

    @Test
    public void instantCallChannelTakesTheNumberAndHandsTheCallToTheCallService() throws Exception {
        // A single menu, id 11, with voice calls enabled, available and callback enabled, so its
        // channel list offers an instant call.
        sdk.backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":11,\"name\":\"Billing\",\"channels\":"
                + "{\"voice_call\":{\"enabled\":true,\"available\":true,\"callback_enabled\":true}}}]"));
        UjetInternal.start(new UjetStartOptions.Builder().setSkipSplash(true).build());
        UjetActivity home = sdk.startedActivity(UjetActivity.class);
        sdk.waitUntil(() -> home.findViewById(R.id.picker) != null && home.findViewById(R.id.picker).getVisibility() == View.VISIBLE);
        // With one menu in the picker, next moves on to that menu's channels.
        home.findViewById(R.id.next_button).performClick();
        sdk.waitUntil(() -> home.findViewById(R.id.ujet_channel_instant_call) != null);
        // A finger's tap: a row that takes no taps (a connection too weak for a call) ignores it, as performClick would not.
        View callNow = home.findViewById(R.id.ujet_channel_instant_call);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a click through the view's own
        // touch handling.
        callNow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        callNow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));

        sdk.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("PhoneNumberInputFragment") != null
                && home.getSupportFragmentManager().findFragmentByTag("PhoneNumberInputFragment").isResumed());
        View phone = home.getSupportFragmentManager().findFragmentByTag("PhoneNumberInputFragment").requireView();
        ((EditText) phone.findViewById(R.id.phone_number)).setText("2025550123");
        // Cleared so the next started service is the one the call hand-off starts.
        shadowOf(sdk.host).clearStartedServices();
        phone.findViewById(R.id.next_button).performClick();

        sdk.waitUntil(() -> shadowOf(sdk.host).peekNextStartedService() != null);
        Intent service = shadowOf(sdk.host).getNextStartedService();
        assertEquals(UjetCallService.class.getName(), service.getComponent().getClassName());
        // The call id comes from the service intent's call_id extra.
        JsonObject call = sdk.backend.call(service.getIntExtra("call_id", 0));
        assertEquals("instant", call.get("call_type").getAsString());
        assertEquals(11, call.get("menu_id").getAsInt());
        // The number was typed without a country code; the backend record holds it with +1 in
        // front.
        assertEquals("+12025550123", call.get("end_user_phone_number").getAsString());
        // Handing the call over also finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
