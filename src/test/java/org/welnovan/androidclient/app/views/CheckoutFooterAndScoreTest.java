/*
 * Inflates shared views from their layouts under Robolectric and drives them through their public
 * setters, checking visibility, text, enabled state and colours. The footer test walks one Footer
 * through hidden, countdown, cart total and next-button states in sequence. The score tests map
 * rating words to colour resources for the badge and the header. The last test checks that
 * MCMetaScoreHeader sizes its nested score view to the large icon dimension.
 */
package org.welnovan.androidclient.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.metacritic.MCScore;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.common.MCMetaScoreHeader;
import org.welnovan.androidclient.app.views.common.MetaScoreHeader;
import org.welnovan.androidclient.app.views.common.MetacriticScoreView;

/** The checkout footer (hold countdown, cart total, next button) and the metacritic score badge. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFooterAndScoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void footerShowsTheHoldCountdownAndTheCartTotal() {
        // Inflating with a null parent returns the layout's root view, and the cast relies on that
        // root being a Footer.
        Footer footer = (Footer) LayoutInflater.from(context).inflate(R.layout.common_footer, null);
        // hideAll first puts the footer in a known state, so each later assertion shows the effect
        // of a single call.
        footer.hideAll();
        TextView timer = footer.findViewById(R.id.timer);
        assertEquals(View.GONE, timer.getVisibility());

        footer.setCountDownText("4:59");
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("4:59", timer.getText().toString());
        // An empty countdown string hides the timer again instead of showing a blank field.
        footer.setCountDownText("");
        assertEquals(View.GONE, timer.getVisibility());

        // Only the visibility of the total and its two texts are checked here; the effect of the
        // third argument is not.
        footer.showCartTotal("Total", "$18.50", true);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.cartTotal).getVisibility());
        assertEquals("Total", ((TextView) footer.findViewById(R.id.cartLabelText)).getText().toString());
        assertEquals("$18.50", ((TextView) footer.findViewById(R.id.cartTotalText)).getText().toString());

        // The disabled variant still makes the button visible; showNextButton then re-enables that
        // same view.
        footer.showDisabledNextButton();
        View next = footer.findViewById(R.id.nextButton);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertFalse(next.isEnabled());
        footer.showNextButton();
        assertTrue(next.isEnabled());
    }

    @Test
    public void scoreBadgeColourFollowsTheRating() {
        // Same root-cast pattern as the footer; the badge exposes scoreText and paint directly for
        // these checks.
        MetacriticScoreView badge = (MetacriticScoreView) LayoutInflater.from(context).inflate(R.layout.common_metacritic_metascore, null);
        MCScore score = new MCScore();
        score.setValue("81");
        score.setRating("Universal Acclaim");
        badge.setModelData(score);
        assertEquals("81", badge.scoreText.getText().toString());
        // The rating sets the fill colour of the badge's paint: "Universal Acclaim" gives the
        // green score colour.
        assertEquals(ContextCompat.getColor(context, R.color.metacritic_green), badge.paint.getColor());

        // The same score object is changed and bound again each time, so every setModelData call
        // must recolour the badge.
        score.setRating("Mixed");
        badge.setModelData(score);
        assertEquals(ContextCompat.getColor(context, R.color.metacritic_yellow), badge.paint.getColor());

        score.setRating("Dislike");
        badge.setModelData(score);
        assertEquals(ContextCompat.getColor(context, R.color.red), badge.paint.getColor());

        // "TBD" gives a light grey fill, and the number's text turns white.
        score.setRating("TBD");
        badge.setModelData(score);
        assertEquals(ContextCompat.getColor(context, R.color.lightGrey), badge.paint.getColor());
        assertEquals(ContextCompat.getColor(context, R.color.white), badge.scoreText.getCurrentTextColor());
    }

    @Test
    public void scoreHeaderColoursItsNumberByRating() {
        MetaScoreHeader header = (MetaScoreHeader) LayoutInflater.from(context).inflate(R.layout.common_metascore, null);
        MCScore score = new MCScore();
        score.setValue("45");
        score.setRating("Mixed");
        header.setModelData(score);
        assertEquals("45", header.scoreText.getText().toString());
        // Unlike the badge, the header puts the rating colour on the number's text rather than on
        // a paint.
        assertEquals(ContextCompat.getColor(context, R.color.metacritic_yellow), header.scoreText.getCurrentTextColor());
    }

    @Test
    public void metacriticHeaderSizesItsBadgeToTheIcon() {
        MCMetaScoreHeader header = (MCMetaScoreHeader) LayoutInflater.from(context).inflate(R.layout.mc_metascore, null);
        MCScore score = new MCScore();
        score.setValue("90");
        score.setRating("Positive");
        // With true as the second argument, the nested score view is sized to largeIconSize in
        // both width and height and shows the value.
        header.bindScore(score, true);
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.largeIconSize);
        assertEquals(iconSize, header.scoreView.getLayoutParams().height);
        assertEquals(iconSize, header.scoreView.getLayoutParams().width);
        assertEquals("90", header.scoreView.scoreText.getText().toString());
    }
}
