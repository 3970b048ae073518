/*
 * Checks the code gate that stands before ticket checkout for a showtime. open starts
 * TargetExclusiveShowtimeActivity through its own start method from the rule's host, then builds
 * it from the recorded intent. A code is typed into the password field and submitted. Either
 * TicketsCheckoutActivity starts with the same showtime and the gate finishes, or the error shows
 * and nothing starts.
 */
package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.checkout.TargetExclusiveShowtimeActivity;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;

/** A retailer-exclusive showing opens checkout only with its code. */
@RunWith(RobolectricTestRunner.class)
public class TargetExclusiveShowtimeTest {
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    TargetExclusiveShowtimeActivity open(CheckoutDataBundle data) {
        // start only records an intent on the host's shadow; the next line builds the gate from
        // it, so the gate receives the bundle exactly as start packed it.
        TargetExclusiveShowtimeActivity.start(api.host, data);
        return Robolectric.buildActivity(TargetExclusiveShowtimeActivity.class, shadowOf(api.host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theCodeOpensTicketCheckoutForTheShowtime() {
        CheckoutDataBundle data = api.firstShowtime();
        TargetExclusiveShowtimeActivity activity = open(data);

        ((EditText) activity.findViewById(R.id.password)).setText("redcard");
        activity.findViewById(R.id.submitButton).performClick();

        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketsCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The forwarded bundle is compared only by showtime id.
        assertEquals(data.getShowtime().getShowtimeId(), ((CheckoutDataBundle) checkout.getParcelableExtra("checkoutDataBundle")).getShowtime().getShowtimeId());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void anotherCodeShowsTheErrorAndStays() {
        TargetExclusiveShowtimeActivity activity = open(api.firstShowtime());

        ((EditText) activity.findViewById(R.id.password)).setText("guess");
        activity.findViewById(R.id.submitButton).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorMessage).getVisibility());
        // Null means the wrong code started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
