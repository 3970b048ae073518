/*
 * Shows the region picker with a request key and code, filters its list by a calling code, and
 * checks the result. Clicking the first match must post that region back under the key, with the
 * code, and dismiss the picker.
 */
package co.lorbemex.android.app.call.regionCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import co.lorbemex.android.Country;
import co.lorbemex.android.R;

/** The region picker lists regions with their calling codes, filters them and returns the pick. */
@RunWith(RobolectricTestRunner.class)
public class RegionCodeDialogFragmentTest {

    @Test
    public void pickingARegionReturnsItsCode() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        AtomicReference<Bundle> result = new AtomicReference<>();
        // Registered before the picker is shown, so the click's result has a listener.
        manager.setFragmentResultListener("phone", activity, (key, bundle) -> result.set(bundle));

        RegionCodeDialogFragment picker = new RegionCodeDialogFragment();
        Bundle args = new Bundle();
        args.putString("args_request_key", "phone");
        args.putInt("args_request_code", 9);
        picker.setArguments(args);
        picker.show(manager, "region");
        manager.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = picker.requireDialog().findViewById(R.id.country_list_view);
        // More than 200 entries shows the full, unfiltered region list is loaded.
        assertTrue(list.getAdapter().getCount() > 200);
        ((EditText) picker.requireDialog().findViewById(R.id.country_search)).setText("+44");
        // The list filter publishes its results through the main looper, so the looper is idled
        // before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Searching "+44" must put a region with calling code 44 first.
        Country first = (Country) list.getAdapter().getItem(0);
        assertEquals(44, first.getCallingCode());

        // The shadow's performItemClick fires the list's item click listener for position 0.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.getRegionCode(), result.get().getString("region_code"));
        assertEquals(9, result.get().getInt("request_code"));
        // The picker's tag is gone, so it dismissed itself after posting the result.
        assertTrue(manager.findFragmentByTag("region") == null);
    }
}
