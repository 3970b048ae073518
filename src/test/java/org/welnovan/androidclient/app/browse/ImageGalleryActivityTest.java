/*
 * Opens the gallery the way a caller does: a plain host activity calls ImageGalleryActivity.start,
 * and the intent that call launched builds the gallery. With three photo paths and index 1, the
 * pager should sit on the second page, with the caption "2 of 3", a 1-based position out of the
 * list's size.
 */
package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.activities.production.ImageGalleryActivity;

/** A film's photo opens the gallery at that photo, captioned with its place among the photos. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

    @Test
    public void opensAtThePickedPhoto() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGalleryActivity.start(host, Arrays.asList("films/p1/a", "films/p1/b", "films/p1/c"), 1);

        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Idles the main looper so that work posted during setup has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        View root = gallery.getWindow().getDecorView();

        assertEquals(1, gallery.viewPager.getCurrentItem());
        assertTrue(BrowseTestBase.shows(root, "2 of 3"));
    }
}
