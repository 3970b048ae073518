/*
 * Buys two gift cards of product gc25 through the test server with no card. It then opens the gift
 * card screen the way the app starts it and expects the balance to read $50.00 once the screen
 * fills it in.
 */
package org.welnovan.androidclient.app.activities.giftcards;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** The gift card screen shows the total balance of the customer's gift cards. */
@RunWith(RobolectricTestRunner.class)
public class AtomGiftCardActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Test
    public void theBalanceIsTheSumOfTheCards() throws Exception {
        server.buy("gc25", "gc25", 2);

        AtomGiftCardActivity activity = Robolectric.buildActivity(AtomGiftCardActivity.class,
                SignedInServer.startedBy(host -> AtomGiftCardActivity.Companion.start(host))).setup().get();
        TextView balance = activity.findViewById(AppResources.id.giftCardsBalance);
        // The balance text stays empty until the screen has the server's answer, so the looper
        // runs until the text is not empty.
        SignedInServer.idleUntil(() -> balance.getText().length() > 0);

        assertEquals("$50.00", balance.getText().toString());
    }
}
