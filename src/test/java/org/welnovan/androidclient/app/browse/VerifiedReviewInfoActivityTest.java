/*
 * Checks the screen that explains a review's verified badge: its companion's start() launches it
 * from a plain host activity, the test builds the activity from the recorded intent, checks its
 * heading, and its close button must finish it.
 */
package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.VerifiedReviewInfoActivity;

/** A review's "verified" badge opens the screen that explains it, and its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class VerifiedReviewInfoActivityTest {

    @Test
    public void opensFromTheBadgeAndCloses() {
        // A bare platform Activity is enough as host, since start() only needs a context that can
        // start an activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VerifiedReviewInfoActivity.Companion.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();

        Activity info = Robolectric.buildActivity(VerifiedReviewInfoActivity.class, started).setup().get();
        assertTrue(BrowseTestBase.shows(info.getWindow().getDecorView(), "Verified reviews"));

        info.findViewById(R.id.closeButton).performClick();
        // isFinishing turns true once finish() is called, so the close click must finish the
        // screen at once rather than after a delay.
        assertTrue(info.isFinishing());
    }
}
