package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersMapActivity;
import org.welnovan.androidclient.app.models.catalog.Venue;

/** The theatres tab lists the server's theatres that show films with their distances, and its map button hands them to the map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTheatersActivityTest extends BrowseTestBase {

    @Test
    public void listsTheServersTheatresAndOpensThemOnTheMap() throws Exception {
        Activity activity = Robolectric.buildActivity(NearbyTheatersActivity.class,
                NearbyTheatersActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(waitFor(() -> shows(root, "Capitol Cinema 8")));
        assertTrue(shows(root, "Lakeside Screens"));
        // Each theatre's distance from the picked place, to a tenth of a mile.
        assertTrue(shows(root, "1.2 mi"));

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
