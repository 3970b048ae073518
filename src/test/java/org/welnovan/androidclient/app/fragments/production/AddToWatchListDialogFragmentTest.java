/*
 * Shows AddToWatchListDialogFragment from a bare FragmentActivity under a tag, finds it again by
 * that tag, clicks its confirmBtn and then checks that the fragment manager no longer holds
 * anything under the tag.
 */
package org.welnovan.androidclient.app.fragments.production;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;

/** The watch-list confirmation shows over its host and its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class AddToWatchListDialogFragmentTest {

    @Test
    public void confirmButtonClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AddToWatchListDialogFragment().show(activity.getSupportFragmentManager(), "confirm_add_to_watch_list");
        // show() commits its transaction asynchronously, so the looper is drained before the
        // lookup; without it findFragmentByTag would find nothing.
        shadowOf(Looper.getMainLooper()).idle();

        AddToWatchListDialogFragment shown = (AddToWatchListDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("confirm_add_to_watch_list");
        assertNotNull(shown);
        shown.requireView().findViewById(R.id.confirmBtn).performClick();
        // Dismissal is also a posted transaction, so the fragment leaves the manager only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm_add_to_watch_list"));
    }
}
