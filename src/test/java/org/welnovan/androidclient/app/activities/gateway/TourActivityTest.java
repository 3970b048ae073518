/*
 * Builds the tour screen directly and checks three things: it has four pages, it marks the tour as
 * seen once started, and it finishes on done from the last page or on skip. startTour first
 * asserts that the tour has not been seen, so each test expects to begin with that flag unset.
 */
package org.welnovan.androidclient.app.activities.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;

/** The first-run tour: four cards, shown once; skip or done on the last card closes it. */
@RunWith(RobolectricTestRunner.class)
public class TourActivityTest {

    private TourActivity startTour() {
        assertFalse(TourActivity.isTourSeen());
        return Robolectric.buildActivity(TourActivity.class, new Intent(RuntimeEnvironment.getApplication(), TourActivity.class)).setup().get();
    }

    @Test
    public void doneOnTheLastCardClosesTheTourForGood() {
        TourActivity tour = startTour();
        ViewPager pager = tour.findViewById(R.id.tourViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(TourActivity.isTourSeen());

        // Index 3 is the last of the four pages. Moving without smooth scrolling and then idling
        // the looper puts the page with the done button in place before the button is looked up.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.tourDone).performClick();

        assertTrue(tour.isFinishing());
    }

    @Test
    public void skipClosesTheTour() {
        TourActivity tour = startTour();
        TextView skip = tour.findViewById(R.id.tourSkip);
        assertEquals(tour.getString(R.string.tour_skip), skip.getText().toString());

        skip.performClick();

        assertTrue(tour.isFinishing());
    }
}
