/*
 * Drives the showtime pickers against the account tests' API server. Each picker is started from a
 * HelpActivity host and rebuilt from the recorded intent, then a row is clicked and the picker's
 * result is checked. The date test compares the list length to the server's own date list, fetched
 * directly. The location test types a query and waits for suggestions from the server.
 */
package org.welnovan.androidclient.app.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.customer.AccountServer;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;
import org.welnovan.androidclient.app.models.common.ShowtimeFilter;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

/** The date and format pickers of the showtime lists. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * As a rule, the server runs for each test and is stopped after it.
     */
    @Rule
    public final AccountServer api = new AccountServer();

    @Test
    public void theDatePickerListsTheFilmsShowDatesAndKeepsTheChoice() throws Exception {
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The film id p2 is also the productionIds value of the direct request below, so both
        // lists describe the same film.
        PickDateActivity.Launcher.start(host, "p2", null);
        PickDateActivity picker = Robolectric.buildActivity(PickDateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.datePickerOptions);
        // The dates come from the server asynchronously, so the adapter appears only after the
        // main looper has run.
        AccountServer.idleUntil(() -> list.getAdapter() != null);
        // RecyclerView creates child views only once measured and laid out. Without this,
        // findViewByPosition(1) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);

        String dates;
        // The URL format takes the API version; "v1" is the version the account helper also uses.
        try (InputStream in = new URL(String.format(api.server.getUrlFormat(), "v1")
                + "/discovery/productions/showtimes/dates?productionIds=p2").openStream()) {
            dates = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Each date carries one "localDate" key, so splitting on it gives one more piece than
        // there are dates. Three dates give four pieces and an expected count of 3.
        assertEquals(dates.split("\"localDate\"").length - 1, list.getAdapter().getItemCount());

        // Position 1 is the second row. The row itself is a TextView, so its label can be read
        // directly.
        TextView second = (TextView) list.getLayoutManager().findViewByPosition(1);
        second.performClick();

        int day = CustomerSession.getInstance().getLaunchCount();
        // The expected label is built from the session's launch count through
        // DateHelper.formatDayOffset.
        assertEquals(DateHelper.formatDayOffset(day), second.getText().toString());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void theFormatPickerAnswersTheChosenFormat() {
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The filter offers two formats. "All Formats" comes first and, as the next check shows,
        // starts selected.
        ShowtimeFilter filter = new ShowtimeFilter();
        filter.getFormats().add("All Formats");
        filter.getFormats().add("IMAX");
        PickShowtimeFilterActivity.Launcher.start(host, filter);
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        PickShowtimeFilterActivity picker = Robolectric.buildActivity(PickShowtimeFilterActivity.class, asked).setup().get();
        LinearLayout rows = picker.findViewById(R.id.showtimeFiltersList);
        // Row 0 matches the filter's first format and is selected when the picker opens.
        assertTrue(rows.getChildAt(0).isSelected());

        // Row 1 is "IMAX", the second format added above.
        rows.getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen format comes back under the picker's EXTRA_FILTER_FORMAT_NAME key.
        assertEquals("IMAX", shadowOf(picker).getResultIntent().getStringExtra(PickShowtimeFilterActivity.EXTRA_FILTER_FORMAT_NAME));
    }

    @Test
    public void theLocationPickerFindsAServerCityAndMakesItTheLocation() {
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Request code 10011 belongs to the host; the picker is rebuilt from the recorded intent.
        PickLocationActivity.launchForResult(host, true, 10011);
        PickLocationActivity picker = Robolectric.buildActivity(PickLocationActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        android.widget.ListView list = picker.findViewById(R.id.placeSuggestionList);

        ((TextView) picker.findViewById(R.id.query)).setText("Spring");
        // Suggestions count as arrived once the adapter holds more rows than the list's own header
        // and footer views.
        AccountServer.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Headers come first in a ListView, so the first suggestion sits at the header count. With
        // one header, it is position 1.
        int first = list.getHeaderViewsCount();
        // No row view is needed; the position also serves as the item id.
        list.performItemClick(null, first, first);

        // Picking the suggestion makes it the device location that the app reads.
        assertEquals("Springfield", org.welnovan.androidclient.app.models.customer.DeviceLocation.getInstance().getPlace().getCity());
        assertTrue(picker.isFinishing());
    }
}
