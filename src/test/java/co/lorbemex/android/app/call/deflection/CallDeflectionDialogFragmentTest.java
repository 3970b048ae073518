/*
 * Shows the deflection dialog with a menu id, one CallDeflection parcel, a request key and a
 * request code. It then checks that only the channels the parcel fills are visible, and that
 * tapping one posts a fragment result under the same key. The listener is registered on the host's
 * fragment manager before the dialog is shown. The result bundle is caught in an AtomicReference
 * and read after the main looper is idled.
 */
package co.lorbemex.android.app.call.deflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import co.lorbemex.android.R;
import co.lorbemex.android.data.model.CallDeflection;

/** A caller on a long wait sees only the ways out the menu offers, and the pick goes back to the call screen. */
@RunWith(RobolectricTestRunner.class)
public class CallDeflectionDialogFragmentTest {

    @Test
    public void offeredWayOutIsReturned() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager manager = host.getSupportFragmentManager();
        AtomicReference<Bundle> result = new AtomicReference<>();
        // The host is the lifecycle owner, so the listener fires only while the activity is at
        // least started; setupActivity leaves it resumed.
        manager.setFragmentResultListener("call_view", host, (key, bundle) -> result.set(bundle));

        CallDeflectionDialogFragment dialog = new CallDeflectionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("args_menu_id", 12);
        // Only the email and phone values are filled in here; the scheduled-call and voicemail
        // rows are expected to be hidden below.
        args.putParcelable("args_deflections", new CallDeflection("help@example.com", false, "+15550100", false));
        args.putString("args_request_key", "call_view");
        args.putInt("args_request_code", 3);
        dialog.setArguments(args);
        dialog.show(manager, "CallDeflectionDialogFragment");
        // Committing the show at once and then idling the looper lets the dialog's views exist
        // before findViewById is called.
        manager.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        View email = dialog.requireDialog().findViewById(R.id.channel_email);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("help@example.com", ((TextView) email.findViewById(R.id.channel_description)).getText().toString());
        assertEquals(View.GONE, dialog.requireDialog().findViewById(R.id.channel_scheduled_call).getVisibility());
        assertEquals(View.GONE, dialog.requireDialog().findViewById(R.id.channel_voicemail).getVisibility());

        // The result must echo menu id 12 and request code 3 from the arguments with RESULT_OK,
        // and the dialog must dismiss itself so its tag is no longer found.
        dialog.requireDialog().findViewById(R.id.channel_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone", result.get().getString("deflection_type"));
        assertEquals("+15550100", result.get().getString("deflection_data"));
        assertEquals(12, result.get().getInt("deflection_menu"));
        assertEquals(3, result.get().getInt("request_code"));
        assertEquals(Activity.RESULT_OK, result.get().getInt("result_code"));
        assertNull(manager.findFragmentByTag("CallDeflectionDialogFragment"));
    }
}
