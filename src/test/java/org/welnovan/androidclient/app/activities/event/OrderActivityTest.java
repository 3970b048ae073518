/*
 * Buys two tickets for tomorrow's showtime through the test server, opens that order's event
 * screen the way the app opens it, and presses the receipt button. The intent it starts must name
 * EditOrderActivity. That activity is then built from the same intent, and once
 * OrderActivity.getOrderDetails returns details for it, the receipt's texts must include the order
 * total.
 */
package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;

import apiserver.ShowtimeRecord;

/** The order screen, opened from the event screen's receipt button, shows the order's receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Test
    public void theReceiptButtonOpensTheOrderWithItsTotal() throws Exception {
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        JSONObject order = server.buyTickets(showtime, 2);
        EventDetailsActivity event = SignedInServer.openEvent(order.optString("eventId"));
        // Right after setup the receipt button may not be found yet, so the main looper keeps
        // running until findViewById returns it.
        SignedInServer.idleUntil(() -> event.findViewById(AppResources.id.viewReceiptBtn) != null);

        event.findViewById(AppResources.id.viewReceiptBtn).performClick();
        Intent started = shadowOf(event).getNextStartedActivity();
        assertEquals(EditOrderActivity.class.getName(), started.getComponent().getClassName());

        EditOrderActivity activity = Robolectric.buildActivity(EditOrderActivity.class, started).setup().get();
        SignedInServer.idleUntil(() -> OrderActivity.getOrderDetails(activity) != null);
        // 2 × 12.50 = 25.00, plus 8% of that (2.00), gives 27.00. The assertion message carries
        // all of the receipt's texts, one per line.
        View receipt = activity.findViewById(AppResources.id.receipt);
        // Two adult tickets at 12.50 and 8% tax.
        assertTrue(SignedInServer.texts(receipt), SignedInServer.texts(receipt).contains("$27.00"));
    }
}
