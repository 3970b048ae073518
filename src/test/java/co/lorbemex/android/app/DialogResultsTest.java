/*
 * Hosts the SDK's confirmation and alert dialogs in a plain FragmentActivity, with one
 * fragment-result listener on the key "call" that keeps the latest bundle. Pressing the
 * confirmation's second button must return that flag with request code 3 and remove the dialog.
 * Pressing the alert's confirm button must return RESULT_OK with request code 4. An alert built
 * with no arguments must dismiss itself at once and call its dismiss listener.
 */
package co.lorbemex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import co.lorbemex.android.R;
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment;
import co.lorbemex.android.app.error.AlertDialogFragment;

import static org.robolectric.Shadows.shadowOf;

/** The SDK's alert and confirmation dialogs show their text and hand the pressed button back as a fragment result. */
@RunWith(RobolectricTestRunner.class)
public class DialogResultsTest {

    @Test
    public void dialogsReturnThePressedButton() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        AtomicReference<Bundle> result = new AtomicReference<>();
        // The listener is tied to the activity's lifecycle, which setupActivity has already
        // resumed. Both dialogs use the key "call", so result only ever holds the latest bundle.
        manager.setFragmentResultListener("call", activity, (key, bundle) -> result.set(bundle));

        // The arguments are the request key "call" and request code 3, followed by the dialog's
        // texts.
        ConfirmationDialogFragment confirmation = ConfirmationDialogFragment.Factory.newInstance(
                "call", 3, "Call back?", "An agent will call you", "Yes", "Later");
        confirmation.show(manager, "confirmation");
        // Runs the show transaction at once, so the dialog exists before its views are looked up.
        manager.executePendingTransactions();
        assertEquals("An agent will call you",
                ((TextView) confirmation.requireDialog().findViewById(R.id.description)).getText().toString());
        confirmation.requireDialog().findViewById(R.id.second_button).performClick();
        // Idling the main looper delivers the result and completes the dismissal before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get().getBoolean("extras_second_button_clicked"));
        assertEquals(3, result.get().getInt("request_code"));
        assertNull(manager.findFragmentByTag("confirmation"));

        // The alert also answers on "call", this time with request code 4 and a null title.
        AlertDialogFragment alert = AlertDialogFragment.Companion.createRequestDialog("call", 4, null, "Call ended", true);
        alert.show(manager, "alert");
        manager.executePendingTransactions();
        assertEquals("Call ended",
                ((TextView) alert.requireDialog().findViewById(R.id.message)).getText().toString());
        alert.requireDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, result.get().getInt("result_code"));
        assertEquals(4, result.get().getInt("request_code"));
    }

    @Test
    public void dialogsWithoutTheirTextCloseAtOnce() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        AlertDialogFragment alert = new AlertDialogFragment();
        boolean[] dismissed = {false};
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        alert.setDismissListener(() -> { dismissed[0] = true; return kotlin.Unit.INSTANCE; });
        alert.show(manager, "alert");
        manager.executePendingTransactions();
        // Idles the main looper so the dismissal runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        assertNull(manager.findFragmentByTag("alert"));
    }
}
