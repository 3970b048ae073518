package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.venue.VenueDetailsActivity;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;

/** A theatre's page shows the theatre, its films and their showtimes on the picked day; a showtime leads on. */
@RunWith(RobolectricTestRunner.class)
public class VenueDetailsActivityTest extends BrowseTestBase {

    @Test
    public void showsTheTheatresFilmsAndAShowtimeLeadsOn() throws Exception {
        Activity activity = Robolectric.buildActivity(VenueDetailsActivity.class,
                VenueDetailsActivity.createIntentById(RuntimeEnvironment.getApplication(), "v1")).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(waitFor(() -> shows(root, "Capitol Cinema 8")));
        assertTrue(waitFor(() -> shows(root, "The Long Harvest")));

        tap(find(root, "7:45pm"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketsCheckoutActivity.class.getName(), started.getComponent().getClassName());
        Showtime showtime = ((CheckoutDataBundle) started.getParcelableExtra("checkoutDataBundle")).getShowtime();
        assertEquals("v1", showtime.getVenueId());
        assertEquals("p1", showtime.getProductionId());
    }
}
