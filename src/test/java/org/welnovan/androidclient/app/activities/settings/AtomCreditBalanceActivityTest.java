package org.welnovan.androidclient.app.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** The credit screen, opened from settings, lists the customer's credit history from the server. */
@RunWith(RobolectricTestRunner.class)
public class AtomCreditBalanceActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Test
    public void theHistoryListsTheCreditBought() throws Exception {
        server.buy("cash25", "cash25", 1);
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.findViewById(AppResources.id.atomCreditButton).performClick();
        AtomCreditBalanceActivity credit = Robolectric.buildActivity(AtomCreditBalanceActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();

        RecyclerView history = credit.findViewById(AppResources.id.transactionsList);
        SignedInServer.idleUntil(() -> history.getVisibility() == View.VISIBLE);
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 1920);

        assertEquals(1, history.getAdapter().getItemCount());
        assertTrue(SignedInServer.texts(history), SignedInServer.texts(history).contains("25.00"));
    }
}
