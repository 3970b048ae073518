/*
 * Checks three views under Robolectric. TagGridPager splits tags into pages of nine, tracks the
 * selected set as cells are clicked, and notifies its listener on each change. FavoriteView
 * switches between outline and filled star drawables with its activated state. SubsBulletItemView
 * shows a benefit line with its text and symbol in the given colour.
 */
package org.welnovan.androidclient.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.views.review.TagGrid;
import org.welnovan.androidclient.app.views.review.TagGridPager;
import org.welnovan.androidclient.app.views.subscriptions.SubsBulletItemView;
import org.welnovan.androidclient.app.views.venue.FavoriteView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Views in the build that draw on the views' layouts and images: review tags, the favourite star, plan benefits. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTagsAndFavouritesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reviewTagsArePagedNineAtATimeAndTappedTagsAreSelected() {
        TagGridPager pager = new TagGridPager(context, null);
        // A one-element array lets the lambda count how many times the listener is called.
        int[] changes = {0};
        pager.setOnSelectionListener(() -> changes[0]++);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            tags.add("Tag" + i);
        }
        pager.setTags(tags, true);
        // 12 tags at nine per page give two pages: nine on the first and three on the second.
        assertEquals(2, pager.getAdapter().getCount());

        FrameLayout container = new FrameLayout(context);
        // instantiateItem builds the second page directly into a throwaway container, without
        // laying out the pager.
        TagGrid secondPage = (TagGrid) pager.getAdapter().instantiateItem(container, 1);
        assertEquals(3, secondPage.getAdapter().getCount());
        TextView cell = (TextView) secondPage.getAdapter().getView(0, null, secondPage);
        // The first cell of page two holds the tenth tag, "Tag9", shown in lower case with a
        // leading "#".
        assertEquals("#tag9", cell.getText().toString());

        // The checked state is set on the grid first, and then the click is delivered to the
        // pager, which reads the state from the grid.
        secondPage.setItemChecked(0, true);
        pager.onItemClick(secondPage, cell, 0, 0);
        // The selection holds the tag as it was given, "Tag9", not the displayed "#tag9".
        assertEquals(Arrays.asList("Tag9"), new ArrayList<>(pager.getSelectedTagSet()));
        assertEquals(1, changes[0]);

        // Unchecking and clicking again removes the tag and counts a second change.
        secondPage.setItemChecked(0, false);
        pager.onItemClick(secondPage, cell, 0, 0);
        assertTrue(pager.getSelectedTagSet().isEmpty());
        assertEquals(2, changes[0]);
    }

    @Test
    public void favouriteStarFillsWhenActivated() {
        FavoriteView star = new FavoriteView(context);
        // The view is built in code, so onFinishInflate is called by hand to load both drawables.
        star.onFinishInflate();
        assertNotNull(star.starDrawable);
        assertNotNull(star.filledStarDrawable);
        assertSame(star.starDrawable, star.getDrawable());

        star.setActivated(true);
        assertSame(star.filledStarDrawable, star.getDrawable());
        star.setActivated(false);
        assertSame(star.starDrawable, star.getDrawable());
    }

    @Test
    public void planBenefitShowsItsTextInTheGivenColour() {
        SubsBulletItemView bullet = new SubsBulletItemView(context);
        // The colour is passed as a resource id, and the third argument is null.
        bullet.bindBullet("Free popcorn", R.color.subs_yellow, null);
        TextView text = bullet.findViewById(R.id.bulletText);
        TextView symbol = bullet.findViewById(R.id.bulletSymbol);
        assertEquals("Free popcorn", text.getText().toString());
        int yellow = context.getColor(R.color.subs_yellow);
        assertEquals(yellow, text.getCurrentTextColor());
        assertEquals(yellow, symbol.getCurrentTextColor());
        // The symbol must have some text; which glyph it is is not checked.
        assertFalse(symbol.getText().toString().isEmpty());
    }
}
