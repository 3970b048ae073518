/*
 * Drives the scheduled call presenter directly, with a proxy view that records each call it gets
 * and a SupportBackend started for each test. One test checks the time and button state shown at
 * start. It then checks that cancelling marks the backend call canceled, clears the stored call
 * and time, and closes the dialog. The other test puts the time an hour in the past and checks
 * that confirming leads to the timeout notice and a new time picker.
 */
package co.lorbemex.android.app.call.scheduled.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.Call;
import co.lorbemex.android.DefaultSerializer;
import co.lorbemex.android.ScheduledCallPresenterImpl;
import co.lorbemex.android.ScheduledCallView;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** A scheduled callback is shown with its time and can be cancelled on the backend; long past, confirming picks a new time. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledCallPresenterImplTest {
    private SupportBackend backend;
    private Application app;
    private LocalRepository repository;
    /**
     * View calls in the order they came, each as the method name plus its first argument, such as
     * "showButtons false".
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        repository = LocalRepository.getInstance(app, AppConfig.instance);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ScheduledCallPresenterImpl presenter() {
        ScheduledCallView view = (ScheduledCallView) Proxy.newProxyInstance(ScheduledCallView.class.getClassLoader(),
                new Class<?>[]{ScheduledCallView.class}, (proxy, method, args) -> {
                    // Only args[0] is recorded; a call with no arguments is recorded as its name
                    // alone.
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    // isFragmentAdded answers true so the presenter treats the view as attached;
                    // every other method returns null.
                    return method.getName().equals("isFragmentAdded") ? true : null;
                });
        return new ScheduledCallPresenterImpl(app, view, repository, ServiceProvider.provideApiManager(app));
    }

    @Test
    public void cancellingCancelsTheCallOnTheBackend() throws Exception {
        // A scheduled call for menu 3, so the cancel has a real backend record to change.
        int callId = backend.createCall(3, "scheduled");
        // Only the id is set on the stored call.
        repository.setCall(new DefaultSerializer().fromJson("{\"id\":" + callId + "}", Call.class));
        // One hour (3,600,000 ms) ahead, so start shows the time and then calls showButtons with
        // false.
        repository.setScheduledTime(new Date(System.currentTimeMillis() + 3_600_000));
        ScheduledCallPresenterImpl presenter = presenter();
        presenter.start();
        assertTrue(calls.get(0), calls.get(0).startsWith("showTime An agent will call you at"));
        assertEquals("showButtons false", calls.get(1));

        presenter.onCancelClicked();
        // The cancel request completes on its own time; this waits up to about three seconds in 10
        // ms steps.
        for (int i = 0; i < 300 && !backend.call(callId).get("status").getAsString().equals("canceled"); i++) {
            Thread.sleep(10);
        }
        assertEquals("canceled", backend.call(callId).get("status").getAsString());
        assertNull(repository.getScheduledTime());
        assertNull(repository.getCall());
        // Closing the dialog is the last view call after the cancel.
        assertEquals("closeDialog", calls.get(calls.size() - 1));
    }

    @Test
    public void longPastCallbackIsScheduledAgain() {
        // One hour in the past: start calls showButtons with true, and confirming goes to the
        // timeout notice and restarts the time picker.
        repository.setScheduledTime(new Date(System.currentTimeMillis() - 3_600_000));
        ScheduledCallPresenterImpl presenter = presenter();
        presenter.start();
        presenter.onConfirmClicked();
        // subList skips the first recorded call, so only the calls from showButtons onward are
        // compared.
        assertEquals(List.of("showButtons true", "onTimeoutNotify", "restartTimePicker"), calls.subList(1, calls.size()));
    }
}
