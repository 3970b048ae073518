/*
 * Runs the in-app IVR call service and its call screen against a local SupportBackend where calls
 * are created and their status is set. follow stores the call to follow in the in-app IVR
 * repository and then starts the service, which reads the call from there. Tests wait for the
 * service's background work by polling a condition while idling the main looper. They drive it
 * with local broadcasts (call_connected, call_finished, agentRequest) and check stopping, the
 * response callback, the rate setting, smart actions and notifications.
 */
package co.lorbemex.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import android.widget.TextView;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.R;
import co.lorbemex.android.app.call.inappivr.incall.InAppIvrCallDialogFragment;
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity;
import co.lorbemex.android.ResponseCallbackHolder;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** The in-app IVR companion follows the phone call on the backend and ends with it. */
@RunWith(RobolectricTestRunner.class)
public class UjetInAppIvrCallServiceTest {
    private SupportBackend backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        // The service and activity build their API clients from AppConfig.instance, so it must
        // point at the backend before they are created.
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls for up to 500 rounds of 10 ms, about 5 seconds, and checks the condition once more
     * after the loop so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The arguments go into the repository before the service is created because the service reads
     * them when it starts; startCommand uses flags 0 and start id 1.
     */
    private UjetInAppIvrCallService follow(int callId) {
        ServiceProvider.provideInAppIvrCallRepository(app).setArgs(new InAppIvrCallArgs(callId, false));
        ServiceController<UjetInAppIvrCallService> controller = Robolectric.buildService(UjetInAppIvrCallService.class);
        return controller.create().startCommand(0, 1).get();
    }

    @Test
    public void serviceEndsWhenTheCallFinishesOnTheBackend() throws Exception {
        int callId = backend.createCall(7, "in_app_ivr");
        boolean[] told = {false};
        // The callback is a static field, so it is set before the service starts to catch the
        // service's response.
        ResponseCallbackHolder.callback = () -> told[0] = true;

        UjetInAppIvrCallService service = follow(callId);
        // ivrSession is set once the service has loaded the call from the backend.
        waitFor(() -> service.ivrSession != null);
        assertEquals(callId, service.callId);
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Once the backend marks the call finished and the poll timer is cancelled and cleared,
        // the stop below follows the call_connected broadcast and not a timed poll.
        backend.setCallStatus(callId, "finished");
        service.pollTimer.cancel();
        service.pollTimer = null;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("call_connected").putExtra("callId", callId));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(told[0]);
        // A finished call followed this way leaves rating disabled.
        assertFalse(LocalRepository.getInstance(app, AppConfig.instance).getRateRepository().isRateEnabled());
        // The controller is not kept, so onDestroy is called directly to end the service.
        service.onDestroy();
    }

    @Test
    public void withoutACallToFollowTheServiceStops() throws Exception {
        // Null arguments mean there is no call to follow.
        ServiceProvider.provideInAppIvrCallRepository(app).setArgs(null);
        boolean[] told = {false};
        ResponseCallbackHolder.callback = () -> told[0] = true;
        // Only create runs, with no startCommand, and that alone leads the service to stop itself.
        UjetInAppIvrCallService service = Robolectric.buildService(UjetInAppIvrCallService.class).create().get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(told[0]);
        service.onDestroy();
    }

    @Test
    public void callScreenStaysUntilTheCallFinishes() throws Exception {
        // The activity reads the same repository arguments as the service.
        ServiceProvider.provideInAppIvrCallRepository(app).setArgs(new InAppIvrCallArgs(backend.createCall(7, "in_app_ivr"), false));
        UjetInAppIvrActivity activity = Robolectric.buildActivity(UjetInAppIvrActivity.class).setup().get();
        // Idling lets the dialog fragment's transaction commit so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        InAppIvrCallDialogFragment dialog = (InAppIvrCallDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("InAppIvrCallDialogFragment");
        assertEquals("Support call", ((TextView) dialog.requireDialog().findViewById(R.id.title)).getText().toString());
        assertFalse(activity.isFinishing());

        // call_finished is sent as a local broadcast, so it only reaches the activity once the
        // looper idles.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("call_finished"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondAgentRequestIsNotifiedAndReported() throws Exception {
        int callId = backend.createCall(7, "in_app_ivr");
        UjetInAppIvrCallService service = follow(callId);
        waitFor(() -> service.ivrSession != null);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Each broadcast copies this template with new Intent(request), so both share
        // communicationId and requestType but carry their own id and message.
        Intent request = new Intent("agentRequest").putExtra("communicationId", callId).putExtra("requestType", "photo");

        broadcasts.sendBroadcast(new Intent(request).putExtra("smartActionId", 1).putExtra("message", "Send a photo"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first request becomes the ongoing smart action.
        assertEquals(SmartActionType.PHOTO, service.localRepository.getOngoingSmartAction());

        // A second request while the first is ongoing does not replace it: it is reported to the
        // backend as notified and shown as notification 10003.
        broadcasts.sendBroadcast(new Intent(request).putExtra("smartActionId", 2).putExtra("message", "Send another"));
        // The backend keeps smart action updates keyed by their path, here
        // calls/<callId>/smart_actions/2.
        waitFor(() -> backend.smartAction("calls/" + callId + "/smart_actions/2") != null);
        assertEquals("notified", backend.smartAction("calls/" + callId + "/smart_actions/2").get("status").getAsString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(10003));
        // The ongoing smart action is still the first one, id 1.
        assertEquals(1, service.localRepository.getOngoingSmartActionId());
        service.onDestroy();
    }
}
