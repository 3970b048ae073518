/*
 * Schedules a callback through the time picker and phone number screens against the SupportSdk
 * backend. It then checks the backend call record, the call_scheduled event sent to the company
 * side and the confirmation dialog. setOnline fakes connectivity, so one test can show the event
 * is held while offline and sent after a one-second wait once online. The last test opens support
 * again with the callback stored and cancels it from the scheduled call screen.
 */
package co.lorbemex.android.app.call.scheduled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.Company;
import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.activity.UjetActivity;
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity;
import co.lorbemex.android.app.call.scheduled.call.UjetScheduledCallActivity;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.internal.UjetInternal;

/** The end user schedules a callback: a time, their number; the backend holds the call and the company's side hears of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class ScheduleCallbackTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    /**
     * Replaces the active network's capabilities; without NET_CAPABILITY_INTERNET, code that
     * checks capabilities sees the device as offline.
     */
    private void setOnline(boolean online) {
        ConnectivityManager network = sdk.host.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    /** The end user takes the first time the menu offers and gives their number. */
    private UjetScheduleTimePickerActivity schedule() throws InterruptedException {
        LocalRepository repository = LocalRepository.getInstance(sdk.host, AppConfig.instance);
        // Menu 11 and a company carrying a read-only chat token and a chat key; both keys are
        // expected back in the event.
        repository.setSelectedMenuId(11);
        repository.setCompany(new Company("Acme", null, null, "read-only-token", "chat-key"));

        UjetScheduleTimePickerActivity.Launcher.start(sdk.host, null);
        UjetScheduleTimePickerActivity screen = sdk.startedActivity(UjetScheduleTimePickerActivity.class);
        // Next is enabled only once the picker has a time selected, so the first offered time is
        // the one scheduled.
        sdk.waitUntil(() -> screen.findViewById(R.id.next_button).isEnabled());
        screen.findViewById(R.id.next_button).performClick();

        sdk.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("PhoneNumberInputFragment") != null);
        Fragment phone = screen.getSupportFragmentManager().findFragmentByTag("PhoneNumberInputFragment");
        // The fragment's view is used only after it is resumed, so the field and button exist.
        sdk.waitUntil(() -> phone.isResumed());
        ((EditText) phone.requireView().findViewById(R.id.phone_number)).setText("2015550123");
        // Returns before the scheduling request answers; callers wait for its effects.
        phone.requireView().findViewById(R.id.next_button).performClick();
        return screen;
    }

    @Test
    public void callbackIsScheduledConfirmedAndAnnounced() throws Exception {
        setOnline(true);
        UjetScheduleTimePickerActivity screen = schedule();
        LocalRepository repository = LocalRepository.getInstance(sdk.host, AppConfig.instance);

        // Waits until some event with a type reaches the backend; the first event is then read as
        // the notice.
        sdk.waitUntil(() -> sdk.backend.events().stream().anyMatch(e -> e.has("type")));
        JsonObject notice = sdk.backend.events().get(0);
        assertEquals("call_scheduled", notice.get("type").getAsString());
        assertEquals("read-only-token", notice.get("chat_ro_token").getAsString());
        assertEquals("chat-key", notice.get("chat_api_key").getAsString());
        // The event carries call_id as a string, so it is parsed to look up the backend call.
        JsonObject call = sdk.backend.call(Integer.parseInt(notice.get("call_id").getAsString()));
        assertEquals("scheduled", call.get("call_type").getAsString());
        assertEquals("+12015550123", call.get("end_user_phone_number").getAsString());
        // scheduled_at is ISO 8601 with an offset and whole seconds; parsing it in UTC must give
        // the same instant as the stored Date.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(repository.getScheduledTime(), iso.parse(call.get("scheduled_at").getAsString()));

        sdk.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ScheduleConfirmDialogFragment") != null);
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ScheduleConfirmDialogFragment");
        // The dialog fragment is added before its dialog shows, so both are awaited.
        sdk.waitUntil(() -> confirm.getDialog() != null && confirm.getDialog().isShowing());
        assertTrue(((TextView) confirm.requireDialog().findViewById(R.id.description)).getText().toString().startsWith("An agent will call you at"));
        // Confirming must finish the picker screen at once.
        confirm.requireDialog().findViewById(R.id.next_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noticeWaitsASecondForTheNetwork() throws Exception {
        setOnline(false);
        UjetScheduleTimePickerActivity screen = schedule();
        sdk.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ScheduleConfirmDialogFragment") != null);
        // The confirmation can appear while the notice is still held back for the network.
        assertTrue(sdk.backend.events().isEmpty());

        setOnline(true);
        // Advances main looper time by one second, the wait after which the notice is tried again
        // now that the network is online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sdk.waitUntil(() -> !sdk.backend.events().isEmpty());
        assertEquals("call_scheduled", sdk.backend.events().get(0).get("type").getAsString());
    }

    @Test
    public void supportOpenedAgainShowsTheCallbackWhichCanBeCancelled() throws Exception {
        setOnline(true);
        schedule();
        LocalRepository repository = LocalRepository.getInstance(sdk.host, AppConfig.instance);
        // The stored scheduled time shows the scheduling request has completed.
        sdk.waitUntil(() -> repository.getScheduledTime() != null);
        int callId = repository.getCall().getId();

        // Cleared so startedActivity returns the activities from this start.
        shadowOf(sdk.host).clearNextStartedActivities();
        UjetInternal.start(new UjetStartOptions.Builder().build());
        sdk.startedActivity(UjetActivity.class);
        // With a callback stored, opening support goes on to the scheduled call screen and its
        // dialog.
        UjetScheduledCallActivity scheduled = sdk.startedActivity(UjetScheduledCallActivity.class);
        DialogFragment dialog = (DialogFragment) scheduled.getSupportFragmentManager().findFragmentByTag("ScheduledCallDialogFragment");
        sdk.waitUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertTrue(((TextView) dialog.requireDialog().findViewById(R.id.schedule_description)).getText().toString()
                .startsWith("An agent will call you at"));

        // The negative button cancels: the backend status becomes canceled, the stored time is
        // cleared and the screen finishes.
        dialog.requireDialog().findViewById(R.id.buttonNagative).performClick();
        sdk.waitUntil(() -> "canceled".equals(sdk.backend.call(callId).get("status").getAsString()));
        assertNull(repository.getScheduledTime());
        assertTrue(scheduled.isFinishing());
    }
}
