/*
 * Checks more screen views under Robolectric. The star rating view turns a touch position into a
 * rating and fills the stars up to it. CastMember shows the dotted separator only when there is a
 * character name. The black wallet button swaps its image for a spinner while loading and passes
 * clicks through. AtomCreditCurrencySelector picks its currency label by exact marketplace string.
 * DateProductionListView groups productions into month rows, and DrawableTextView reads a left
 * drawable from its attributes.
 */
package org.welnovan.androidclient.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.catalog.Contributor;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.views.atomcredit.AtomCreditCurrencySelector;
import org.welnovan.androidclient.app.views.browse.DateProductionListView;
import org.welnovan.androidclient.app.views.common.DrawableTextView;
import org.welnovan.androidclient.app.views.event.SaveToSamsungWalletBlackButton;
import org.welnovan.androidclient.app.views.production.CastMember;
import org.welnovan.androidclient.app.views.review.ReviewRateStarsView;

/** Pieces of the screens that are in the build: rating stars, cast rows, wallet button, currency label, icon text, the coming-soon months. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPiecesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tappingTheStarsRatesAndFillsThem() {
        ReviewRateStarsView stars = new ReviewRateStarsView(context);
        int[] picked = {0};
        // A one-element array lets the lambda record the selected rating.
        stars.setOnRatingSelectedListener(rating -> picked[0] = rating);
        // Measuring and laying out at 500×100 gives the stars positions, so a touch's x can be
        // mapped onto one of them.
        stars.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        stars.layout(0, 0, 500, 100);

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to select the rating; no up event follows it.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 310f, 50f, 0));
        // x = 310 lies in the fourth star.
        assertEquals(4, picked[0]);
        // Star four (index 3) is filled and star five (index 4) stays outlined; shadowOf reports
        // the resource each drawable was created from.
        assertEquals(R.drawable.ic_star_filled_blue, shadowOf(((ImageView) stars.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_outline_blue_stroke, shadowOf(((ImageView) stars.getChildAt(4)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void castRowShowsTheCharacterOnlyWhenThereIsOne() {
        CastMember row = (CastMember) LayoutInflater.from(context).inflate(R.layout.production_details_cast_list, null);
        // The separator starts hidden, so the first bind can be seen to leave it hidden when there
        // is no character name.
        row.dottedText.setVisibility(View.GONE);
        Contributor actor = new Contributor();
        actor.setName("Ada Moss");
        row.setCastMember(actor);
        assertEquals("Ada Moss", row.name.getText().toString());
        assertEquals(View.GONE, row.dottedText.getVisibility());

        // The same contributor is bound again after gaining a character name, and that shows both
        // the name and the dotted separator.
        actor.setCharacterName("The Pilot");
        row.setCastMember(actor);
        assertEquals("The Pilot", row.characterName.getText().toString());
        assertEquals(View.VISIBLE, row.dottedText.getVisibility());
    }

    @Test
    public void walletButtonShowsItsSpinnerWhileSaving() {
        SaveToSamsungWalletBlackButton button = new SaveToSamsungWalletBlackButton(context);
        boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);
        // Both children are looked up once and checked after each change to the loading state.
        View image = button.findViewById(R.id.buttonContent);
        View spinner = button.findViewById(R.id.loadingSpinner);

        button.setLoading(true);
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertFalse(button.isEnabled());

        button.setLoading(false);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        // After loading is cleared, a click on the image child reaches the listener set on the
        // button.
        image.performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void creditCurrencyIsCanadianOnlyForTheCanadianMarketplace() {
        AtomCreditCurrencySelector selector = new AtomCreditCurrencySelector(context);
        TextView label = selector.findViewById(R.id.currencyLabel);
        // Matching is case-sensitive: "CANADA" gives the CAD label, while "canada" falls back to
        // USD.
        selector.setCurrency("CANADA");
        assertEquals(context.getString(R.string.atom_credit_currency_label_CAD), label.getText().toString());
        selector.setCurrency("canada");
        assertEquals(context.getString(R.string.atom_credit_currency_label_USD), label.getText().toString());
    }

    @Test
    public void comingSoonListPutsAFilmWithoutAReleaseDateInAMonthOfItsOwn() {
        List<Production> films = new ArrayList<>();
        // One film is dated now and the other has a null release date.
        for (Date release : new Date[]{new Date(), null}) {
            Production film = new Production();
            film.setReleaseDate(release);
            films.add(film);
        }
        DateProductionListView list = LayoutInflater.from(context).inflate(R.layout.coming_soon_fragment, null).findViewById(R.id.productionListView);
        // The two empty collections fill the method's other inputs; only the productions matter
        // here.
        list.loadProductions(films, new ArrayList<>(), new HashMap<>());

        // the undated film comes first, in a month without a label, and each month row binds
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the undated film's month row, and its label is empty.
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.monthLabel)).getText().toString());
        // Row 1 must bind without throwing and must return an item.
        list.getAdapter().getView(1, null, list);
        assertNotNull(list.getAdapter().getItem(1));
    }

    @Test
    public void iconTextTakesItsSideDrawablesFromItsAttributes() {
        // The attribute value is given as a resource reference string, in the form XML would hold
        // it.
        DrawableTextView text = new DrawableTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawableLeftCompat, "@drawable/icon_email")
                .build());
        // Compound drawables are ordered left, top, right, bottom; only the left one is set.
        assertNotNull(text.getCompoundDrawables()[0]);
        assertNull(text.getCompoundDrawables()[1]);
        assertNull(text.getCompoundDrawables()[2]);
    }
}
