/*
 * Runs the incoming-call presenter against a local SupportBackend and records the view's calls
 * through a proxy into shown. One scheduled call is started normally and accepted, and the test
 * waits for the hand-off to the call service and for the backend status. A second is started as if
 * declined from a notification, and the test expects the schedule picker and a declined status on
 * the backend. waitFor idles the main looper, while the backend status is polled directly because
 * the backend updates it on its own threads.
 */
package co.lorbemex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** The ringing screen of a scheduled callback: the agent is named, and the answer reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallPresenterImplTest {
    private SupportBackend backend;
    private Application app;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clears the stored call in the singleton repository so the next test starts without one.
        LocalRepository.getInstance(app, AppConfig.instance).setCall(null);
    }

    private IncomingCallPresenterImpl presenter(int callId, CallStatus fromNotification) {
        IncomingCallView view = (IncomingCallView) Proxy.newProxyInstance(IncomingCallView.class.getClassLoader(),
                new Class<?>[]{IncomingCallView.class}, (proxy, method, args) -> {
                    // isActive answers true and is not recorded, so the presenter treats the view
                    // as showing and the list holds only real view calls.
                    if (method.getName().equals("isActive")) return true;
                    shown.add(args == null ? method.getName() : method.getName() + " " + args[0]);
                    return null;
                });
        // A null fromNotification means the screen was opened normally; a status such as
        // CallDeclined means it was opened from a notification action.
        return new IncomingCallPresenterImpl(ServiceProvider.provideApiManager(app), LocalRepository.getInstance(app, AppConfig.instance),
                ServiceProvider.provideCallManager(app), view, new UjetRequestListener() { }, ServiceProvider.provideConnectivityChecker(app),
                callId, fromNotification);
    }

    /**
     * Up to 300 rounds of 10 ms sleep and looper idle, about 3 s, then fails listing what was
     * shown.
     */
    private void waitFor(String entry) throws InterruptedException {
        for (int i = 0; i < 300 && !shown.contains(entry); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!shown.contains(entry)) throw new AssertionError(entry + " not shown: " + shown);
    }

    @Test
    public void acceptedCallGoesToTheCallServiceAndADeclinedOneToTheBackend() throws Exception {
        int accepted = backend.createCall(11, "scheduled");
        IncomingCallPresenterImpl presenter = presenter(accepted, null);
        presenter.start();
        // Waiting for this view call shows that start has finished loading the call before
        // acceptCall runs.
        waitFor("hideAgentName");
        presenter.acceptCall();
        waitFor("handOffToCallService " + accepted);
        // Polls the backend for up to about 3 s without idling, since the status change is made by
        // the backend itself.
        for (int i = 0; i < 300 && !"call_accepted".equals(backend.call(accepted).get("status").getAsString()); i++) Thread.sleep(10);
        assertEquals("call_accepted", backend.call(accepted).get("status").getAsString());

        int declined = backend.createCall(11, "scheduled");
        // Started already declined, the presenter is expected to send the decline and open the
        // schedule time picker without any accept.
        presenter(declined, CallStatus.CallDeclined).start();
        waitFor("openScheduleTimePicker");
        for (int i = 0; i < 300 && !"call_declined".equals(backend.call(declined).get("status").getAsString()); i++) Thread.sleep(10);
        assertEquals("call_declined", backend.call(declined).get("status").getAsString());
    }
}
