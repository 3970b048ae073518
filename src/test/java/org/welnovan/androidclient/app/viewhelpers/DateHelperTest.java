/*
 * Checks DateHelper under Robolectric, which supplies the Context for string resources. It covers
 * relative day names, countdowns in days, hours and minutes or minutes ago, and parsing of offset
 * timestamps and plain ISO dates. Unparseable text gives null. Expected values are computed from
 * the current clock, so the tests hold whenever they run.
 */
package org.welnovan.androidclient.app.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dates as the screens show them: relative day names, countdowns and the server's date strings. */
@RunWith(RobolectricTestRunner.class)
public class DateHelperTest {

    /**
     * The application context supplies the string resources that the helper formats with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void daysAreNamedRelativeToToday() {
        assertEquals("Today", DateHelper.formatLocalizedDay(context, 0));
        assertEquals("Tomorrow", DateHelper.formatLocalizedDay(context, 1));
        Calendar in3Days = Calendar.getInstance();
        in3Days.add(Calendar.DAY_OF_MONTH, 3);
        // Offsets beyond tomorrow fall back to the full weekday name in the default locale, so the
        // expectation is built with the same "EEEE" pattern.
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(in3Days.getTime()),
                DateHelper.formatLocalizedDay(context, 3));
    }

    @Test
    public void countdownShowsHoursAndMinutesOrTimePassed() {
        long now = System.currentTimeMillis();
        // 150 minutes 30 seconds ahead: the extra 30 s keeps the remaining time above 2 h 30 min
        // while the test runs, so truncation still gives "2 hrs 30 min".
        assertEquals("2 hrs 30 min", DateHelper.getTimeUntil(context, new Date(now + (150 * 60 + 30) * 1000L)));
        // 27.5 hours ahead reads as 1 day and 3 hours; the minutes are dropped once days appear.
        assertEquals("1 days 3 hrs", DateHelper.getTimeUntil(context, new Date(now + (27 * 60 + 30) * 60 * 1000L)));
        // The extra 500 ms in the past keeps the elapsed time at ten whole minutes even though
        // time passes before the helper reads the clock.
        assertEquals("10 min ago", DateHelper.getTimeUntil(context, new Date(now - 10 * 60 * 1000L - 500)));
    }

    @Test
    public void serverDatesParseWithTheirOffsetAndBadOnesGiveNull() {
        // 19:30 at -05:00 is 00:30 UTC on the following day, so in UTC the date rolls over to the
        // 16th.
        Date showtime = DateHelper.parseDate("2026-12-15T19:30:00-05:00");
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(showtime);
        assertEquals(16, utc.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, utc.get(Calendar.MINUTE));

        Calendar local = Calendar.getInstance();
        // A date with no time or offset is read in the local zone, so the local calendar shows the
        // same day and month as the string.
        local.setTime(DateHelper.parseIsoDate("2026-12-15"));
        assertEquals(15, local.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.DECEMBER, local.get(Calendar.MONTH));

        assertNull(DateHelper.parseDate("tonight"));
    }
}
