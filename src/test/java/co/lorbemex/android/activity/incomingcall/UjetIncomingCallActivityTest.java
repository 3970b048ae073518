/*
 * Rings the scheduled-callback screen twice, once for a call that is accepted and once for one
 * that is declined. ring starts the screen for a call created on the backend and waits until the
 * local repository holds that call. Accepting must start UjetCallService with the call's id,
 * finish the screen and set the backend status to call_accepted. Declining must open the schedule
 * time picker, finish the screen and set the status to call_declined.
 */
package co.lorbemex.android.activity.incomingcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.service.UjetCallService;

/** The scheduled callback rings: accepted, the call service takes it; declined, the end user picks another time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class UjetIncomingCallActivityTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    private UjetIncomingCallActivity ring(int callId) throws InterruptedException {
        UjetIncomingCallActivity.start(sdk.host, callId);
        UjetIncomingCallActivity screen = sdk.startedActivity(UjetIncomingCallActivity.class);
        LocalRepository repository = LocalRepository.getInstance(sdk.host, AppConfig.instance);
        // The screen loads the call asynchronously, and the repository holds it once that load is
        // done.
        sdk.waitUntil(() -> repository.getCall() != null && repository.getCall().getId() == callId);
        // The agent name view stays hidden for these calls.
        assertEquals(View.GONE, screen.findViewById(R.id.agent_name).getVisibility());
        return screen;
    }

    @Test
    public void acceptedCallbackGoesToTheCallServiceAndADeclinedOneToANewTime() throws Exception {
        // The active network is given the internet capability before ringing, and the accept
        // button is then expected to be enabled.
        ConnectivityManager network = sdk.host.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        int accepted = sdk.backend.createCall(11, "scheduled");
        UjetIncomingCallActivity screen = ring(accepted);
        assertTrue(screen.findViewById(R.id.accept_call).isEnabled());
        // Services started earlier are cleared, so the next started service is the one the accept
        // click started.
        shadowOf(sdk.host).clearStartedServices();
        screen.findViewById(R.id.accept_call).performClick();
        Intent service = shadowOf(sdk.host).getNextStartedService();
        assertEquals(UjetCallService.class.getName(), service.getComponent().getClassName());
        assertEquals(accepted, service.getIntExtra("call_id", 0));
        assertTrue(screen.isFinishing());
        // The backend status is updated asynchronously, so the test waits for it instead of
        // asserting it at once.
        sdk.waitUntil(() -> "call_accepted".equals(sdk.backend.call(accepted).get("status").getAsString()));

        // A new call and a new screen are used, since the first screen has finished.
        int declined = sdk.backend.createCall(11, "scheduled");
        screen = ring(declined);
        screen.findViewById(R.id.dismiss_call).performClick();
        sdk.startedActivity(UjetScheduleTimePickerActivity.class);
        assertTrue(screen.isFinishing());
        sdk.waitUntil(() -> "call_declined".equals(sdk.backend.call(declined).get("status").getAsString()));
    }
}
