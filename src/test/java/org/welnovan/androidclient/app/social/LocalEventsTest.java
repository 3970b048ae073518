package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.melrerix.AtomEventsActivity;
import org.welnovan.androidclient.app.activities.melrerix.MelreRixDetailActivity;

import melrerix.ui.MelreRixListItem;

/** Local events: the list shows the server's events near the customer; one opens its details, which lead to its ticket site. */
@RunWith(RobolectricTestRunner.class)
public class LocalEventsTest {

    private SocialServer server;

    @Before
    public void setUp() {
        server = new SocialServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anEventOfTheListOpensWithItsDetails() {
        SocialServer.placeCustomerInSpringfield();
        AtomEventsActivity events = Robolectric.buildActivity(AtomEventsActivity.class).setup().get();
        RecyclerView list = events.findViewById(R.id.melreRixList);
        SocialServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int eventRow = -1;
        app.content.ContentListAdapter adapter = (app.content.ContentListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount() && eventRow < 0; i++) {
            if (adapter.getContents().get(i) instanceof MelreRixListItem) {
                eventRow = i;
            }
        }
        assertTrue("no event in the list", eventRow >= 0);
        String title = ((MelreRixListItem) adapter.getContents().get(eventRow)).getEvent().getName();

        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(eventRow).itemView.performClick();

        Intent opened = shadowOf(events).getNextStartedActivity();
        assertEquals(MelreRixDetailActivity.class.getName(), opened.getComponent().getClassName());
        MelreRixDetailActivity details = Robolectric.buildActivity(MelreRixDetailActivity.class, opened).setup().get();
        SocialServer.idleUntil(() -> title.equals(((TextView) details.findViewById(R.id.melreRixDetailTitle)).getText().toString()));
        assertEquals(title, ((TextView) details.findViewById(R.id.melreRixDetailTitle)).getText().toString());

        // Tickets are sold on the event's own site.
        details.findViewById(R.id.melreRixDetailBuyButton).performClick();
        Intent site = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getDataString().startsWith("http"));
    }
}
