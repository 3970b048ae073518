/*
 * Stores a scheduled time in the shared LocalRepository, shows ScheduleConfirmDialogFragment over
 * a bare FragmentActivity, then reads the dialog's description and clicks its next button. The
 * time must be stored before show, because the test expects the dialog to display that stored
 * time.
 */
package co.lorbemex.android.app.call.scheduled.confirm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.R;
import co.lorbemex.android.data.LocalRepository;

/** After a callback is scheduled, the confirmation shows its time and "next" closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ScheduleConfirmDialogFragmentTest {

    @Test
    public void confirmationShowsTheScheduledTime() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Calendar time = Calendar.getInstance(TimeZone.getDefault());
        // Only the hour and minute matter here: 14:05 must appear as "2:05 PM" under the en-rUS
        // qualifier set by @Config, while the milliseconds are left as getInstance gave them.
        time.set(2026, Calendar.MARCH, 2, 14, 5, 0);
        LocalRepository.getInstance(activity, AppConfig.instance).setScheduledTime(time.getTime());

        ScheduleConfirmDialogFragment confirm = new ScheduleConfirmDialogFragment();
        confirm.show(activity.getSupportFragmentManager(), "confirm");
        // show only schedules a transaction, so executePendingTransactions commits it for
        // requireDialog to find a dialog, and idling the main looper runs any work posted while
        // the view is built.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((TextView) confirm.requireDialog().findViewById(R.id.description)).getText().toString();
        assertTrue(shown, shown.contains("2:05 PM"));
        // The next button is expected to finish the hosting activity, which isFinishing then
        // reports.
        confirm.requireDialog().findViewById(R.id.next_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
