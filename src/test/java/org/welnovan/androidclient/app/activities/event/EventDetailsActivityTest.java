package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.fragments.event.EventDetailsFragment;

import apiserver.ShowtimeRecord;

/** The event screen shows the customer's tickets of an event from the server. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Test
    public void theBuyersEventShowsItsDetails() throws Exception {
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        JSONObject order = server.buyTickets(showtime, 2);

        EventDetailsActivity activity = SignedInServer.openEvent(order.optString("eventId"));
        SignedInServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer) != null);

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer);
        assertTrue(shown instanceof EventDetailsFragment);
        View root = shown.requireView();
        SignedInServer.idleUntil(() -> SignedInServer.texts(root).contains(showtime.getFilm().getTitle()));
    }
}
