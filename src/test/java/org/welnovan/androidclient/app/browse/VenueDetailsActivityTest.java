/*
 * Drives a theatre's page for the server's theatre "v1" under Robolectric, reusing the polling and
 * view-finding helpers of BrowseTestBase. Each test builds the activity from createIntentById and
 * waits for its asynchronous loads to fill the views before asserting. Taps on showtimes are
 * followed through the intents that the activity starts, and another screen's result is delivered
 * back to it with receiveResult, just as the platform would deliver it. The tests cover the
 * header, the film list, the format filter and today's starting-soon tiles.
 */
package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.common.PickShowtimeFilterActivity;
import org.welnovan.androidclient.app.activities.venue.VenueDetailsActivity;
import org.welnovan.androidclient.app.activities.venue.VenueStartingSoonActivity;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/** A theatre's page shows the theatre (address, distance), its films and their showtimes on the picked day; a showtime leads on. */
@RunWith(RobolectricTestRunner.class)
public class VenueDetailsActivityTest extends BrowseTestBase {

    @Test
    public void showsTheTheatresFilmsAndAShowtimeLeadsOn() throws Exception {
        Activity activity = Robolectric.buildActivity(VenueDetailsActivity.class,
                VenueDetailsActivity.createIntentById(RuntimeEnvironment.getApplication(), "v1")).setup().get();
        View root = activity.getWindow().getDecorView();

        // The page loads from the server after setup, so the first checks poll with waitFor; once
        // the theatre name is shown, shows() can check the address and distance straight away.
        assertTrue(waitFor(() -> shows(root, "Capitol Cinema 8")));
        assertTrue(shows(root, "100 Main St Springfield, IL"));
        assertTrue(shows(root, "1.2 mi"));
        assertTrue(waitFor(() -> shows(root, "The Long Harvest")));
        // The film's critics' score follows its icon; its grand-screen showtimes are marked by the info icon.
        assertTrue(waitFor(() -> shows(root, "76")) && activity.findViewById(R.id.metaCriticIcon).getWidth() > 0);
        // isShown alone would pass for a view of zero size; the height check proves that the info
        // icon was laid out with room.
        assertTrue(activity.findViewById(R.id.showtimeInfo).isShown() && activity.findViewById(R.id.showtimeInfo).getHeight() > 0);

        tap(find(root, "7:45pm"));
        // Tapping a showtime must start checkout directly; getNextStartedActivity returns the last
        // intent the tap recorded.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketsCheckoutActivity.class.getName(), started.getComponent().getClassName());
        // The bundle under the "checkoutDataBundle" key must carry the tapped showtime's theatre
        // and film ids, here "v1" and "p1", which the checkout screen reads.
        Showtime showtime = ((CheckoutDataBundle) started.getParcelableExtra("checkoutDataBundle")).getShowtime();
        assertEquals("v1", showtime.getVenueId());
        assertEquals("p1", showtime.getProductionId());
    }

    @Test
    public void theFormatPickerOffersTheTheatresFormatsAndAPickedOneShowsOnlyItsShowtimes() throws Exception {
        Activity activity = Robolectric.buildActivity(VenueDetailsActivity.class,
                VenueDetailsActivity.createIntentById(RuntimeEnvironment.getApplication(), "v1")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "The Long Harvest")));

        // Clicking the selector only records an intent; the test then builds the picker itself
        // from that same intent, as the platform would.
        activity.findViewById(R.id.filterSelector).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PickShowtimeFilterActivity.class, asked).setup().get();
        View formats = picker.findViewById(R.id.showtimeFiltersList);
        assertTrue(shows(formats, "All Formats") && shows(formats, "Grand Screen"));
        tap(find(formats, "Standard"));
        // The picker's result code and intent, set by tapping "Standard", reach the venue page
        // through its activity-result path, which refilters and rebinds the showtime list.
        shadowOf(activity).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The Long Harvest plays only in the first auditorium, the grand screen.
        assertTrue(waitFor(() -> !shows(root, "The Long Harvest") && shows(root, "Orbit Runners")));
        // Bound again for the format, the list keeps one scroll listener.
        assertEquals(1, scrollListeners(activity.findViewById(R.id.productionShowtimeListView)));
    }

    @Test
    public void todaysPageSignedOutLoadsAndItsStartingSoonTilesLeadOn() throws Exception {
        // Today, as a customer who has not signed in: the page still loads, and shows what starts within two hours.
        CustomerSession.getInstance().setLaunchCount(0);
        Activity activity = Robolectric.buildActivity(VenueDetailsActivity.class,
                VenueDetailsActivity.createIntentById(RuntimeEnvironment.getApplication(), "v1")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> shows(root, "Capitol Cinema 8")));
        ViewGroup tiles = activity.findViewById(R.id.upcomingShowtimesContainer);
        // The tiles container stays hidden until the starting-soon showtimes arrive, so the test
        // waits for it to become visible before counting its children.
        assertTrue(waitFor(tiles::isShown));
        // Four showtimes, then the tile that shows them all.
        assertEquals(5, tiles.getChildCount());
        // The tap goes to the tile's poster view, which is what leads to checkout from a tile.
        tap(tiles.getChildAt(0).findViewById(R.id.posterView));
        assertEquals(TicketsCheckoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Index 4 is the fifth child, the tile that opens the full starting-soon list.
        tiles.getChildAt(4).performClick();
        Activity all = Robolectric.buildActivity(VenueStartingSoonActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.startingSoonListView);
        // More than four items shows that the full list holds more showtimes than the four tiles.
        assertTrue(list.getAdapter().getItemCount() > 4);
        tap(list.getChildAt(0).findViewById(R.id.showtime));
        assertEquals(TicketsCheckoutActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }
}
