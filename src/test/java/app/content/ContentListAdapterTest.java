/*
 * Checks ContentListAdapter under Robolectric. Two label items are put in a real RecyclerView laid
 * out at 480 by 800 pixels. The test then checks the second row for its bound text and for the
 * item and position its click reports. LabelItem gives each row the icon_text_button layout and
 * writes its text into the label view.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.welnovan.androidclient.app.AppResources;

import viewitems.ViewItem;

/** A list shows each item from its own layout, bound by the item, and reports the row clicked. */
@RunWith(RobolectricTestRunner.class)
public class ContentListAdapterTest {

    static final class LabelItem extends ViewItem {
        final String text;

        LabelItem(String text) {
            super(AppResources.layout.icon_text_button);
            this.text = text;
        }

        @Override
        public void bindView(View rootView) {
            ((TextView) rootView.findViewById(AppResources.id.label)).setText(text);
        }
    }

    /**
     * A RecyclerView creates and binds rows only during layout, so measuring and laying out with
     * exact sizes is what makes the view holders exist.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void rowsAreBoundFromTheirItemsAndClicksNameTheItem() {
        List<ViewItem> items = Arrays.asList(new LabelItem("Today"), new LabelItem("Tomorrow"));
        List<Object> clicked = new ArrayList<>();
        ContentListAdapter adapter = new ContentListAdapter(items,
                (item, position) -> { clicked.add(item); clicked.add(position); });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        layOut(list);
        // Scrolling and laying out again makes sure position 1 has a bound view holder before it
        // is looked up.
        list.scrollToPosition(1);
        layOut(list);

        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tomorrow", ((TextView) second.findViewById(AppResources.id.label)).getText().toString());
        // The listener records the item and then the position, so index 0 must be the very same
        // item object and index 1 the position 1.
        second.performClick();
        assertSame(items.get(1), clicked.get(0));
        assertEquals(1, clicked.get(1));
    }
}
