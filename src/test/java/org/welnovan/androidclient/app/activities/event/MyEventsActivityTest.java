package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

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

    @Test
    public void myTicketsShowTheBoughtFilm() throws Exception {
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        server.buyTickets(showtime, 2);

        MyEventsActivity activity = Robolectric.buildActivity(MyEventsActivity.class,
                SignedInServer.startedBy(MyEventsActivity::startClearTop)).setup().get();
        ViewGroup list = activity.findViewById(AppResources.id.eventContainer);
        SignedInServer.idleUntil(() -> list.getChildCount() > 0);

        String shown = SignedInServer.texts(list);
        assertTrue(shown, shown.contains(activity.getString(AppResources.string.myEventsMyTicketsHeader)));
        assertTrue(shown, shown.contains(showtime.getFilm().getTitle()));
    }

    @Test
    public void withoutEventsTheEmptyMessageShows() {
        MyEventsActivity activity = Robolectric.buildActivity(MyEventsActivity.class).setup().get();
        ViewGroup list = activity.findViewById(AppResources.id.eventContainer);
        SignedInServer.idleUntil(() -> list.getChildCount() > 0);

        assertTrue(SignedInServer.texts(list).contains(activity.getString(AppResources.string.myEventsNoResultsMessage)));
    }
}
