/*
 * Shows the message dialog built by its factory inside a host activity that records every listener
 * callback, then clicks its buttons or cancels it and compares the recorded order. A null
 * secondary text must hide that button while the primary one stays visible. The main looper is
 * idled after showing and after each interaction, so fragment transactions and posted callbacks
 * have run before the assertions.
 */
package app.datepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.welnovan.androidclient.app.AppResources;

/** The message sheet's two actions reach the activity that shows it; an action without text is hidden. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * Public and static so Robolectric can instantiate it by reflection; as an inner class it
     * would need an outer instance. The dialog reaches it because it is the activity that
     * implements the listener.
     */
    public static class Host extends FragmentActivity implements MessageDialog.MessageDialogListener {
        /**
         * Callback names in arrival order; tests compare whole lists, so a repeated or extra
         * callback fails them.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onPrimaryAction() {
            heard.add("primary");
        }

        @Override
        public void onSecondaryAction() {
            heard.add("secondary");
        }

        @Override
        public void onDialogDismissed() {
            heard.add("dismissed");
        }
    }

    private View show(Host host, String secondaryText) {
        // The last argument is the secondary action's text; the tests pass "No" for a visible
        // button and null for a hidden one.
        DialogFragment dialog = (DialogFragment) MessageDialog.Factory.create("Cancel order?", "Refund to card", "Yes", secondaryText);
        dialog.show(host.getSupportFragmentManager(), "message");
        // show commits its transaction asynchronously; idling runs it so requireView returns the
        // created view instead of throwing.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.requireView();
    }

    @Test
    public void eachActionReachesTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View view = show(host, "No");

        view.findViewById(AppResources.id.primaryActionButton).performClick();
        view.findViewById(AppResources.id.secondaryActionButton).performClick();
        // The close button is expected to produce "dismissed"; the idle afterwards lets any posted
        // dismissal work deliver it.
        view.findViewById(AppResources.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("primary", "secondary", "dismissed"), host.heard);
    }

    @Test
    public void aCancelledSheetIsHeardAsDismissedOnce() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        show(host, "No");

        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("message")).requireDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("dismissed"), host.heard);
    }

    @Test
    public void anActionWithoutTextIsHidden() {
        View view = show(Robolectric.buildActivity(Host.class).setup().get(), null);

        assertEquals(View.VISIBLE, view.findViewById(AppResources.id.primaryActionButton).getVisibility());
        // GONE, not INVISIBLE, so the hidden button takes up no space in the sheet.
        assertEquals(View.GONE, view.findViewById(AppResources.id.secondaryActionButton).getVisibility());
    }
}
