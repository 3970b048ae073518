/*
 * Signs up against a SignedInServer while a HubActivity runs, then pauses and stops that activity
 * so no screen is in the foreground. It then hands data-only RemoteMessages straight to a
 * Robolectric-built AtomFCMService. push builds each message and returns every notification the
 * NotificationManager shadow holds, so counts add up across pushes within one test. Teardown logs
 * the session out before stopping the server.
 */
package org.welnovan.androidclient.app.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.gateway.HubActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

import app.account.request.AccountAuthRequest;

/** A push while the app is in the background: for the signed-in customer it shows a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AtomFCMServiceTest {

    private SignedInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signUpThenLeaveTheApp() throws Exception {
        server = new SignedInServer();
        ActivityController<HubActivity> hub = Robolectric.buildActivity(HubActivity.class, new Intent(context, HubActivity.class)).setup();
        // As the sign-up screen does: create the account, then the session takes it.
        SignedInServer.authenticate(new AccountAuthRequest.Credentials("push.reader@example.com", "popcorn-2024"), true);
        assertTrue(CustomerSession.isLoggedIn());
        // Pausing and then stopping the hub leaves no activity in the foreground when the push
        // arrives.
        hub.pause().stop();
    }

    @After
    public void stopServer() {
        // CustomerSession is a singleton, so logging out keeps the signed-in state from carrying
        // into the next test.
        CustomerSession.getInstance().logout();
        server.stop();
    }

    private static List<Notification> push(String customerId, String dedupeId) {
        Map<String, String> data = new HashMap<>();
        data.put("customerId", customerId);
        data.put("dedupeId", dedupeId);
        data.put("message", "Night Ledger is in theatres now");
        data.put("action", "ViewProductionDetails");
        data.put("productionId", "p3");
        // onMessageReceived is called directly; the action and productionId keys choose the screen
        // the notification opens.
        Robolectric.setupService(AtomFCMService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aPushShowsANotificationThatOpensTheFilm() {
        List<Notification> shown = push(CustomerSession.getCustomerId(), "d1");

        assertEquals(1, shown.size());
        assertEquals("Night Ledger is in theatres now", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // A content intent can hold a stack of intents, and the last one is the activity that
        // comes to the front.
        assertEquals(ProductionDetailsActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void aRepeatedPushOrOneForAnotherCustomerIsDropped() {
        push(CustomerSession.getCustomerId(), "d1");

        // D1 differs from d1 only in case, yet the test expects it to count as a repeat: the total
        // stays at the first push's single notification.
        assertEquals(1, push(CustomerSession.getCustomerId(), "D1").size());
        // A push addressed to a customer id other than the session's adds no notification either.
        assertEquals(1, push("someone-else", "d2").size());
    }
}
