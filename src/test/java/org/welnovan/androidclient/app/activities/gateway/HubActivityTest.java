/*
 * Exercises the hub against a test API server in two states. Signed out, the inbox shows its empty
 * message and five shortcut buttons each start a screen. Signed in after a ticket purchase, the
 * inbox lists a notice for that order, and tapping the notice opens the order's event. The rule's
 * server is created signed out, so only the second test signs up, and it does so before any hub is
 * built.
 */
package org.welnovan.androidclient.app.activities.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.activities.event.MyEventsActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.notifications.LandingPageActivity;
import org.welnovan.androidclient.app.activities.plan.CreatePollActivity;
import org.welnovan.androidclient.app.activities.referral.MyShareAndEarnActivity;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;

/** The hub opened from the home screen's menu button: its inbox and its shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void signedOutTheInboxIsEmptyAndTheShortcutsOpenTheirScreens() {
        HubActivity hub = Robolectric.buildActivity(HubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HubActivity.class)).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.emptyContentMessage).getVisibility());

        // All the buttons are clicked before any intent is read, and the queue keeps every intent
        // they start.
        for (int id : new int[]{R.id.helpCenterButton, R.id.ticketsAndInvitesButton, R.id.giftCardsButton, R.id.referralButton, R.id.rallylButton}) {
            hub.findViewById(id).performClick();
        }

        List<String> started = new ArrayList<>();
        Intent intent;
        // Each intent is taken off the activity's queue in order, and every one of them is
        // expected to name a component.
        while ((intent = shadowOf(hub).getNextStartedActivity()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        // The names are compared as sets, so the order of the clicks and a screen started twice do
        // not change the result. The five expected names pair with the five buttons.
        assertEquals(new HashSet<>(Arrays.asList(HelpActivity.class.getName(), MyEventsActivity.class.getName(), LandingPageActivity.class.getName(),
                MyShareAndEarnActivity.class.getName(), CreatePollActivity.class.getName())), new HashSet<>(started));
    }

    @Test
    public void theOrderNoticeOpensItsEvent() throws Exception {
        server.signUp("ada@example.com");
        JSONObject order = server.buyTickets(SignedInServer.tomorrowsShowtime(), 1);

        // The hub is started through HubActivity.start from a plain host, so it receives the
        // intent the app builds.
        HubActivity hub = Robolectric.buildActivity(HubActivity.class, SignedInServer.startedBy(HubActivity::start)).setup().get();
        ListView inbox = hub.findViewById(R.id.listView);
        // Rows appear only after the notices come back from the server, so the looper runs until
        // the list has a child.
        assertTrue("no notices drawn", SignedInServer.waitFor(() -> inbox.getChildCount() > 0));
        assertTrue(SignedInServer.texts(inbox.getChildAt(0)).contains(order.getString("orderId")));

        // Position 0 and id 0 click the first row, the notice whose text held the order id.
        inbox.performItemClick(inbox.getChildAt(0), 0, 0);
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(order.getString("eventId"), opened.getStringExtra("eventId"));
    }
}
