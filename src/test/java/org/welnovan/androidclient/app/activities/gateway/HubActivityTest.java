package org.welnovan.androidclient.app.activities.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** The hub's inbox lists the customer's notices, and a notice opens the screen it tells of. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Test
    public void theOrderNoticeOpensItsEvent() throws Exception {
        JSONObject order = server.buyTickets(SignedInServer.tomorrowsShowtime(), 1);

        HubActivity hub = Robolectric.buildActivity(HubActivity.class, SignedInServer.startedBy(HubActivity::start)).setup().get();
        ListView inbox = hub.findViewById(AppResources.id.listView);
        assertTrue("no notices drawn", SignedInServer.waitFor(() -> inbox.getChildCount() > 0));
        assertTrue(SignedInServer.texts(inbox.getChildAt(0)).contains(order.getString("orderId")));

        inbox.performItemClick(inbox.getChildAt(0), 0, 0);
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(order.getString("eventId"), opened.getStringExtra("eventId"));
    }
}
