/*
 * Checks the my-events list for a signed-in customer. Tests buy or gift tickets through the server
 * rule, open the list, wait until its container has children, and then search all of its text. One
 * test covers bought tickets, one covers a gift that the friend declined, and one covers the
 * message shown when there are no events.
 */
package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;

import apiserver.ShowtimeRecord;

/** My events lists the customer's tickets from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyEventsActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    /** My events as the app opens it, once its list is drawn. */
    private static MyEventsActivity openMyEvents() {
        // The activity is built from the intent that startClearTop produces, by way of startedBy.
        MyEventsActivity activity = Robolectric.buildActivity(MyEventsActivity.class,
                SignedInServer.startedBy(MyEventsActivity::startClearTop)).setup().get();
        ViewGroup list = activity.findViewById(AppResources.id.eventContainer);
        // The list fills after loading, so the container is polled until it has a child.
        SignedInServer.idleUntil(() -> list.getChildCount() > 0);
        return activity;
    }

    @Test
    public void myTicketsShowTheBoughtFilm() throws Exception {
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        server.buyTickets(showtime, 2);

        MyEventsActivity activity = openMyEvents();
        String shown = SignedInServer.texts(activity.findViewById(AppResources.id.eventContainer));
        assertTrue(shown, shown.contains(activity.getString(AppResources.string.myEventsMyTicketsHeader)));
        assertTrue(shown, shown.contains(showtime.getFilm().getTitle()));
        // The ticket's row stacks under the header at the screen's width.
        assertTrue(activity.findViewById(AppResources.id.productionTitle).getWidth() > 0);
    }

    @Test
    public void aDeclinedGiftIsAPastEvent() throws Exception {
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        JSONObject order = server.buyTickets(showtime, 2);
        // Gifts the order's second item to a friend, with no name given.
        server.call("POST", "customer/orders/gift/orderItems", "{\"orderId\":\"" + order.getString("orderId") + "\",\"giftItems\":[{\"orderItemId\":\""
                + order.getString("orderId") + "-2\",\"beneficiary\":{\"contactValue\":\"bo@example.com\"}}]}");
        server.signUp("bo@example.com");
        // The invitations are taken from the first event the server returns, and the last one in
        // that list is declined.
        JSONArray invitations = server.call("GET", "aggregation/myevents", null).getJSONArray("events").getJSONObject(0).getJSONArray("invitations");
        server.call("PUT", "customer/invitations/" + invitations.getJSONObject(invitations.length() - 1).getString("invitationId"), "{\"response\":\"Declined\"}");

        MyEventsActivity activity = openMyEvents();
        String shown = SignedInServer.texts(activity.findViewById(AppResources.id.eventContainer));
        assertTrue(shown, shown.contains(activity.getString(AppResources.string.myEventsEventsHeader)));
        assertTrue(shown, shown.contains(activity.getString(AppResources.string.declined)));
    }

    @Test
    public void withoutEventsTheEmptyMessageShows() {
        // No purchase is made in this test, and the activity is built without an intent.
        MyEventsActivity activity = Robolectric.buildActivity(MyEventsActivity.class).setup().get();
        ViewGroup list = activity.findViewById(AppResources.id.eventContainer);
        // Even with no events the container gets a child, the empty message, so the same wait
        // still works.
        SignedInServer.idleUntil(() -> list.getChildCount() > 0);

        assertTrue(SignedInServer.texts(list).contains(activity.getString(AppResources.string.myEventsNoResultsMessage)));
    }
}
