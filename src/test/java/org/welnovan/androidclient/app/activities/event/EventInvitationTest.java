/*
 * Checks the invitation view of a gifted ticket. Setup buys two seats as one customer, gives one
 * order item to a friend's email, and then signs up that friend. After that, opening the event is
 * expected to show the invitation fragment rather than the details. The tests read the drawn
 * invitation and decline it, confirming the answer in the server's aggregated events.
 */
package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.fragments.event.EventInvitationFragment;

import apiserver.ShowtimeRecord;

/** A friend given a ticket sees the invitation on the event screen and can decline it. */
@RunWith(RobolectricTestRunner.class)
public class EventInvitationTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");
    private ShowtimeRecord showtime;
    private String eventId;

    @Before
    public void setUp() throws Exception {
        showtime = SignedInServer.tomorrowsShowtime();
        JSONObject order = server.buySeats(showtime, "B3", "B4");
        eventId = order.getString("eventId");
        // The gifted item's id is the order id with "-1" appended. The invitee's first and last
        // name are sent with the beneficiary.
        server.call("POST", "customer/orders/gift/orderItems", "{\"orderId\":\"" + order.getString("orderId") + "\",\"giftItems\":[{\"orderItemId\":\""
                + order.getString("orderId") + "-1\",\"beneficiary\":{\"contactValue\":\"bo@example.com\",\"inviteeFirstName\":\"Bo\",\"inviteeLastName\":\"Reed\"}}]}");
        // The friend is signed up after the gift, and the screens opened afterwards are expected
        // to show that gift as the friend's invitation.
        server.signUp("bo@example.com");
    }

    private EventInvitationFragment openInvitation() {
        EventDetailsActivity activity = SignedInServer.openEvent(eventId);
        SignedInServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer) != null);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer);
        // Fails the test if the event screen chose any fragment other than the invitation.
        assertTrue(shown instanceof EventInvitationFragment);
        return (EventInvitationFragment) shown;
    }

    @Test
    public void theGiftShowsAsAnInvitationToTheFilm() {
        EventInvitationFragment invitation = openInvitation();

        assertTrue(SignedInServer.texts(invitation.requireView()).contains(showtime.getFilm().getTitle()));
        // The going list shows the buyer with the seat she kept (Bo was given B3).
        assertTrue(SignedInServer.texts(invitation.requireView().findViewById(AppResources.id.groupDetails)).contains("Seat B4"));
        // Bo hasn't answered yet: he stands under Invited.
        assertTrue(SignedInServer.texts(invitation.requireView().findViewById(AppResources.id.groupDetails)).contains(invitation.getString(AppResources.string.invitationInvited)));
    }

    @Test
    public void aDeclinedInvitationReachesTheServer() throws Exception {
        EventInvitationFragment invitation = openInvitation();

        invitation.requireView().findViewById(AppResources.id.declineButton).performClick();
        // Declining starts a dialog, so the test waits until a started activity is recorded before
        // reading it.
        SignedInServer.idleUntil(() -> shadowOf(invitation.requireActivity()).peekNextStartedActivity() != null);

        assertEquals(DialogActivity.class.getName(), shadowOf(invitation.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        // The server's aggregated events must now record the decline.
        assertTrue(server.call("GET", "aggregation/myevents", null).toString().contains("\"response\":\"Declined\""));
    }
}
