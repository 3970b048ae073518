package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;

/** A film's page shows the server's film and, in its first tab, the theatres that play it. */
@RunWith(RobolectricTestRunner.class)
public class ProductionDetailsActivityTest extends BrowseTestBase {

    @Test
    public void showsTheFilmAndWhereItPlays() throws Exception {
        Activity activity = Robolectric.buildActivity(ProductionDetailsActivity.class,
                ProductionDetailsActivity.intentForId(RuntimeEnvironment.getApplication(), "p1")).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(waitFor(() -> shows(root, "The Long Harvest")));
        // The first tab lists the theatres near the picked place that show the film, with their showtimes.
        assertTrue(waitFor(() -> shows(root, "Capitol Cinema 8")));
        assertTrue(shows(root, "1:00pm"));
    }
}
