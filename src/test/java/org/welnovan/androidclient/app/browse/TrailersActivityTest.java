package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import apiserver.ApiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.activities.browse.TrailersActivity;

/** The trailers tab shows one tab per trailer section of the server's home feed, with that section's films. */
@RunWith(RobolectricTestRunner.class)
public class TrailersActivityTest extends BrowseTestBase {

    @Test
    public void showsTheFeedsTrailerSectionsAndTheirFilms() throws Exception {
        Activity activity = Robolectric.buildActivity(TrailersActivity.class,
                TrailersActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(waitFor(() -> shows(root, "In theatres")));
        assertTrue(shows(root, "Coming soon"));
        // The first tab leads with the film that plays next today, so which film heads it follows the time of day.
        assertTrue(waitFor(() -> ApiData.INSTANCE.getFilms().stream()
                .anyMatch(film -> ApiData.INSTANCE.nowPlaying(film) && shows(root, film.getTitle()))));
    }
}
