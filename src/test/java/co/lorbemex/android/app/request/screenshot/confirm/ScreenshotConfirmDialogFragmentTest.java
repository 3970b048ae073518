/*
 * Robolectric tests for the screenshot confirmation dialog against a SupportBackend that the test
 * starts itself, without the SupportSdk rule. Setup points AppConfig at the backend's URL, creates
 * a call there, and stores that call with ongoing screenshot smart action 5 in the local
 * repository. Each test shows the dialog on a bare activity and waits until the backend holds a
 * record at that smart action's path. It then clicks agree or refuse and checks the broadcast, the
 * activity and the repository. Teardown stops the backend.
 */
package co.lorbemex.android.app.request.screenshot.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.Call;
import co.lorbemex.android.R;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** The agent's screenshot request: the end user agrees (the screen closes for the capture) or refuses. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotConfirmDialogFragmentTest {
    private SupportBackend backend;
    private LocalRepository repository;
    /**
     * Used both for the local Call and to build the backend path; for example, call id 42 gives
     * "calls/42/smart_actions/5".
     */
    private int callId;

    @Before
    public void callWithAScreenshotRequest() throws Exception {
        backend = new SupportBackend().start();
        Application app = RuntimeEnvironment.getApplication();
        // AppConfig must be loaded first, because LocalRepository.getInstance below reads
        // AppConfig.instance.
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        callId = backend.createCall(7, "voice");
        repository = LocalRepository.getInstance(app, AppConfig.instance);
        repository.setCall(new Call(callId, null, 7, null));
        // The id 5 here matches the smart-action path the tests poll.
        repository.setOngoingSmartAction(5, SmartActionType.SCREENSHOT, true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls at most 500 times with 10 ms sleeps (about 5 s) and idles the main looper each round
     * so posted callbacks run; the final assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ScreenshotConfirmDialogFragment show(FragmentActivity host) {
        ScreenshotConfirmDialogFragment dialog = new ScreenshotConfirmDialogFragment();
        // Executing pending transactions and idling makes sure the dialog exists before callers
        // use requireDialog.
        dialog.show(host.getSupportFragmentManager(), "screenshot");
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void agreeingClosesTheScreenForTheCapture() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // A one-element array, because the anonymous receiver can only capture an effectively
        // final local.
        boolean[] capture = {false};
        // Registered on the local broadcast manager for the screenshot action; receiving it is
        // what this test counts as the capture.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                capture[0] = true;
            }
        }, new IntentFilter("co.lorbemex.broadcast.smart_action.screenshot"));

        ScreenshotConfirmDialogFragment dialog = show(host);
        waitFor(() -> backend.smartAction("calls/" + callId + "/smart_actions/5") != null);
        dialog.requireDialog().findViewById(R.id.take_screenshot_button).performClick();
        // Idling runs work the click posted to the main thread, which includes delivering the
        // local broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(capture[0]);
        assertTrue(host.isFinishing());
        // Agreeing moves the ongoing smart action on to SCREENSHOT_PREVIEW rather than clearing
        // it.
        assertEquals(SmartActionType.SCREENSHOT_PREVIEW, repository.getOngoingSmartAction());
    }

    @Test
    public void refusingCancelsTheRequest() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ScreenshotConfirmDialogFragment dialog = show(host);
        waitFor(() -> backend.smartAction("calls/" + callId + "/smart_actions/5") != null);
        dialog.requireDialog().findViewById(R.id.cancel_button).performClick();
        // The null test comes first so that get("status") is never called before the record
        // exists.
        waitFor(() -> backend.smartAction("calls/" + callId + "/smart_actions/5") != null
                && "canceled".equals(backend.smartAction("calls/" + callId + "/smart_actions/5").get("status").getAsString()));
        // Refusing clears the ongoing smart action and finishes the host activity.
        assertNull(repository.getOngoingSmartAction());
        assertTrue(host.isFinishing());
    }
}
