package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersMapActivity;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/** The theatres tab lists the server's theatres that show films with their distances, and its map button hands them to the map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTheatersActivityTest extends BrowseTestBase {

    @Test
    public void listsTheServersTheatresAndOpensThemOnTheMap() throws Exception {
        ActivityController<NearbyTheatersActivity> controller = Robolectric.buildActivity(NearbyTheatersActivity.class,
                NearbyTheatersActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        assertTrue(waitFor(() -> shows(root, "Capitol Cinema 8")));
        assertTrue(shows(root, "Lakeside Screens"));
        // Each theatre's distance from the picked place, to a tenth of a mile.
        assertTrue(shows(root, "1.2 mi"));

        // Another day picked: back on the screen the theatres load again, and the list keeps one scroll listener.
        RecyclerView list = activity.findViewById(R.id.venueListView);
        RecyclerView.Adapter<?> first = list.getAdapter();
        CustomerSession.getInstance().setLaunchCount(2);
        controller.pause().resume();
        assertTrue(waitFor(() -> list.getAdapter() != first && shows(root, "Capitol Cinema 8")));
        assertEquals(1, scrollListeners(list));

        activity.findViewById(R.id.mapButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyTheatersMapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.<Venue>getParcelableArrayListExtra("venues").size());
        // The map opens, and the maps library finds its key in the application's settings.
        Robolectric.buildActivity(NearbyTheatersMapActivity.class, started).setup();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("0", app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.geo.API_KEY"));
    }
}
