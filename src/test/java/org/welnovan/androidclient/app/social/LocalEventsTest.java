/*
 * Each test runs with a SocialServer rule and first calls placeCustomerInSpringfield. The tests
 * start from AtomEventsActivity's list or go straight to MelreRixDetailActivity, then check the
 * buy link, the price text, the related-dates sheet, the map toggle and the date picker. Server
 * data arrives asynchronously, so reads of loaded content come after SocialServer.idleUntil.
 * RecyclerViews are measured and laid out by hand before their rows are looked up.
 */
package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.melrerix.AtomEventsActivity;
import org.welnovan.androidclient.app.activities.melrerix.MelreRixDetailActivity;

import melrerix.ui.MelreRixListItem;

/** Local events: the list shows the server's events near the customer; one opens its details, which lead to its ticket site. */
@RunWith(RobolectricTestRunner.class)
public class LocalEventsTest {

    /**
     * A JUnit rule, so a new SocialServer is applied around each test.
     */
    @Rule
    public final SocialServer server = new SocialServer();

    @Test
    public void anEventOfTheListOpensWithItsDetails() {
        SocialServer.placeCustomerInSpringfield();
        AtomEventsActivity events = Robolectric.buildActivity(AtomEventsActivity.class).setup().get();
        RecyclerView list = events.findViewById(R.id.melreRixList);
        // The list fills in steps (its other rows can come before the events): wait for an event's row.
        SocialServer.idleUntil(() -> list.getAdapter() != null
                && ((app.content.ContentListAdapter) list.getAdapter()).getContents().stream().anyMatch(MelreRixListItem.class::isInstance));
        // Finds the first event row: -1 means none was found, and the loop stops as soon as one
        // is.
        int eventRow = -1;
        app.content.ContentListAdapter adapter = (app.content.ContentListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount() && eventRow < 0; i++) {
            if (adapter.getContents().get(i) instanceof MelreRixListItem) {
                eventRow = i;
            }
        }
        assertTrue("no event in the list", eventRow >= 0);
        // The title read from the adapter item is what both the row and the details screen must
        // show.
        String title = ((MelreRixListItem) adapter.getContents().get(eventRow)).getEvent().getName();

        // Without a measure and a layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null; the 10000-pixel height leaves room
        // for the event row to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        View row = list.findViewHolderForAdapterPosition(eventRow).itemView;
        // The row shows its event.
        assertEquals(title, ((TextView) row.findViewById(R.id.melreRixListItemTitle)).getText().toString());
        row.performClick();

        // The click starts an intent, which the test captures and then uses to build the next
        // activity.
        Intent opened = shadowOf(events).getNextStartedActivity();
        assertEquals(MelreRixDetailActivity.class.getName(), opened.getComponent().getClassName());
        MelreRixDetailActivity details = Robolectric.buildActivity(MelreRixDetailActivity.class, opened).setup().get();
        // Waits for the details to load from the server; the assertion that follows gives a
        // readable failure if they never do.
        SocialServer.idleUntil(() -> title.equals(((TextView) details.findViewById(R.id.melreRixDetailTitle)).getText().toString()));
        assertEquals(title, ((TextView) details.findViewById(R.id.melreRixDetailTitle)).getText().toString());

        // Tickets are sold on the event's own site.
        details.findViewById(R.id.melreRixDetailBuyButton).performClick();
        Intent site = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Only the scheme prefix is checked, because the site comes from the server's data.
        assertTrue(site.getDataString().startsWith("http"));
    }

    @Test
    public void aBuyTapWithNoAppForTheTicketSiteLeavesTheDetailsOpen() {
        SocialServer.placeCustomerInSpringfield();
        // The details are opened directly for event x1 through the melreRixId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelreRixDetailActivity.class).putExtra("melreRixId", "x1");
        MelreRixDetailActivity details = Robolectric.buildActivity(MelreRixDetailActivity.class, intent).setup().get();
        // Waits until the event has loaded before the buy tap.
        SocialServer.idleUntil(() -> details.getEvent() != null);
        // No browser on the device: nothing answers the ticket site's link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        details.findViewById(R.id.melreRixDetailBuyButton).performClick();

        // With checkActivities on, the start finds no handler, and the test expects the screen to
        // stay open with no activity recorded as started.
        assertFalse(details.isFinishing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aPaidEventsDetailsShowItsPricesWithTheirCents() {
        SocialServer.placeCustomerInSpringfield();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelreRixDetailActivity.class).putExtra("melreRixId", "x1");
        MelreRixDetailActivity details = Robolectric.buildActivity(MelreRixDetailActivity.class, intent).setup().get();
        TextView price = details.findViewById(R.id.melreRixDetailPrice);

        // The server's tickets for it cost 1250 to 3000 cents.
        String range = details.getString(R.string.atom_event_range, "$12.50", "$30.00");
        // The price text fills in once the event loads; contentEquals compares it with the
        // formatted range as a CharSequence.
        SocialServer.idleUntil(() -> range.contentEquals(price.getText()));
        assertEquals(range, price.getText().toString());
    }

    @Test
    public void anotherDateOfTheSeriesIsPickedFromTheDetails() {
        SocialServer.placeCustomerInSpringfield();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MelreRixDetailActivity.class).putExtra("melreRixId", "x1");
        MelreRixDetailActivity details = Robolectric.buildActivity(MelreRixDetailActivity.class, intent).setup().get();
        View otherDates = details.findViewById(R.id.melreRixInfoOtherSeries);
        // Asserting the wait makes the test fail here if the other-dates view never turns visible.
        assertTrue(SocialServer.idleUntil(() -> otherDates.getVisibility() == View.VISIBLE));

        otherDates.performClick();
        SocialServer.idleUntil(() -> details.getSupportFragmentManager().findFragmentByTag("relatedAtomEvents") != null);
        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("relatedAtomEvents");
        RecyclerView dates = sheet.getDialog().findViewById(R.id.relatedAtomEvents);
        // The sheet's list is laid out by hand so that its rows have view holders to click.
        dates.measure(0, 0);
        dates.layout(0, 0, 1080, 4000);
        // Keeps the last row whose event id is not x1; if every row were x1, other would stay -1
        // and the lookup below would throw.
        int other = -1;
        for (int i = 0; i < dates.getAdapter().getItemCount(); i++) {
            if (!"x1".equals(((MelreRixListItem) ((app.content.ContentListAdapter) dates.getAdapter()).getContents().get(i)).getEvent().getEventId())) {
                other = i;
            }
        }
        String otherId = ((MelreRixListItem) ((app.content.ContentListAdapter) dates.getAdapter()).getContents().get(other)).getEvent().getEventId();
        dates.findViewHolderForAdapterPosition(other).itemView.performClick();

        // The pick changes the event of the details already open: the same activity now reports
        // the other id.
        assertEquals(otherId, details.getEvent().getEventId());
    }

    @Test
    public void theEventsShowOnAMap() {
        SocialServer.placeCustomerInSpringfield();
        AtomEventsActivity events = Robolectric.buildActivity(AtomEventsActivity.class).setup().get();

        // The layout toggle brings in a fragment tagged MapFragment.
        events.findViewById(R.id.melreRixLayoutToggle).performClick();
        SocialServer.idleUntil(() -> events.getSupportFragmentManager().findFragmentByTag("MapFragment") != null);

        // isVisible holds only when the fragment is added, not hidden and its view is attached and
        // visible.
        assertTrue(events.getSupportFragmentManager().findFragmentByTag("MapFragment").isVisible());
    }

    @Test
    public void thePickedDatesOutlastALeaveAndOpenAgainWithThePicker() {
        SocialServer.placeCustomerInSpringfield();
        ActivityController<AtomEventsActivity> controller = Robolectric.buildActivity(AtomEventsActivity.class).setup();
        AtomEventsActivity events = controller.get();
        // showDatePicker adds the sheet under the tag date_picker, and idling commits it before
        // the lookup.
        events.showDatePicker();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) events.getSupportFragmentManager().findFragmentByTag("date_picker");
        sheet.requireView().findViewById(R.id.tomorrowButton).performClick();

        // Pausing and resuming stand in for leaving the screen and coming back, and the tomorrow
        // choice must survive it.
        controller.pause().resume();
        assertTrue(sheet.requireView().findViewById(R.id.tomorrowButton).isSelected());
        // Show results applies the pick; the second showDatePicker must present it as still
        // selected, read through the same sheet reference kept from the first show.
        sheet.requireView().findViewById(R.id.showResultsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        events.showDatePicker();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.requireView().findViewById(R.id.tomorrowButton).isSelected());
    }
}
