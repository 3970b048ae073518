/*
 * Walks a review notice end to end against the test API server: a sign-up, a notification map
 * turned into an intent, then the rating, review and concessions screens, each built from the
 * intent the previous screen started. Results are checked by reading the customer's reviews back
 * from the server.
 */
package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.review.RateActivity;
import org.welnovan.androidclient.app.activities.review.RateConcessionsActivity;
import org.welnovan.androidclient.app.activities.review.ReviewActivity;
import org.welnovan.androidclient.app.models.notifications.NotificationIntents;
import org.welnovan.androidclient.app.views.review.TagGrid;

/** A "review the film" notice: stars, then a review with tags (one of the reviewer's own) and a comment, then the concessions' rating. */
@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest extends BrowseTestBase {

    @Test
    public void reviewsTheFilmThenRatesTheConcessions() throws Exception {
        // A signed-in customer is needed because myReview reads this customer's own review back
        // from the server.
        api.signUp("me@example.com");
        // The notice's action selects the review flow, productionId names the film, and
        // concessionsReviewItemId names the item rated at the end.
        HashMap<String, String> notice = new HashMap<>();
        notice.put("action", "ReviewProduction");
        notice.put("productionId", "p1");
        notice.put("concessionsReviewItemId", "v1");
        RateActivity rate = Robolectric.buildActivity(RateActivity.class,
                NotificationIntents.buildIntentsFromMap(RuntimeEnvironment.getApplication(), notice)[0]).setup().get();
        assertTrue(waitFor(() -> rate.getProduction() != null));
        pickStars(rate.findViewById(R.id.ratingStars));

        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, shadowOf(rate).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> review.tagsLoaded));
        // The pager's first child is the first page of tags, and its first cell is the tag saved
        // first, "Funny".
        TagGrid grid = (TagGrid) review.tagGridPager.getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((EditText) review.findViewById(R.id.customTagInput)).setText("great score");
        // The typed tag is saved in capitals after the picked one, as the tags check below
        // expects.
        review.findViewById(R.id.addCustomTagButton).performClick();
        ((EditText) review.findViewById(R.id.comments)).setText("Worth the drive.");
        review.findViewById(R.id.submitButton).performClick();
        assertTrue(waitFor(() -> myReview("p1") != null));
        JSONObject filmReview = myReview("p1");
        assertEquals("Worth the drive.", filmReview.getString("comment"));
        assertEquals("[\"Funny\",\"GREAT SCORE\"]", filmReview.getJSONArray("tags").toString());

        // The concessions' rating follows, for the item the notice named.
        RateConcessionsActivity concessions = Robolectric.buildActivity(RateConcessionsActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        pickStars(concessions.ratingStars);
        assertTrue(waitFor(() -> concessions.tagGridPager.getChildCount() > 0));
        TagGrid reasons = (TagGrid) concessions.tagGridPager.getChildAt(0);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        concessions.footer.findViewById(R.id.nextButton).performClick();
        assertTrue(waitFor(() -> myReview("v1") != null));
        assertEquals("[\"Funny\"]", myReview("v1").getJSONArray("tags").toString());
    }

    /** Taps the right end of the stars: five stars. */
    private static void pickStars(View stars) {
        // Down time and event time are both now; x is the measured width, the stars' right edge,
        // and y is 1, just inside the top.
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getMeasuredWidth(), 1, 0));
    }

    /** The signed-in customer's review of the item, as the server gives it back, or null. */
    private JSONObject myReview(String itemId) {
        try {
            // optJSONObject gives null when the response has no customerReview, which lets waitFor
            // poll until the review exists.
            return api.call("GET", "items/" + itemId + "/reviews", null).optJSONObject("customerReview");
        } catch (Exception e) {
            // A failed call fails the test at once, instead of reading as "no review yet".
            throw new AssertionError(e);
        }
    }
}
