/*
 * Checks the plan status screen against a real purchase. A helper saves a card on the signed-in
 * test server, buys a plan with it, reloads the customer and opens the screen with that customer's
 * latest plan. One test checks the passes left for one SKU. The other checks the price line for
 * another SKU.
 */
package org.welnovan.androidclient.app.activities.subscriptions;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;


/** The plan status screen shows the customer's plan as the profile loads it from the server. */
@RunWith(RobolectricTestRunner.class)
public class SubsPlanStatusActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    /** The status screen of the plan bought, opened with the plan as the profile loads it. */
    private SubsPlanStatusActivity statusOf(String sku) throws Exception {
        // The wallet call answers with the new card's paymentMethodId, and the purchase below
        // charges that card. The customer is loaded only after the purchase, so its latest plan is
        // the one just bought.
        String card = server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\"}").getString("paymentMethodId");
        server.buy(sku, sku + ":std", 1, card);
        CustomerResponse customer = SignedInServer.loadCustomer();

        // The activity is built from the intent that the screen's own start method makes, so the
        // plan reaches it the way the app passes it.
        return Robolectric.buildActivity(SubsPlanStatusActivity.class, SignedInServer.startedBy(
                host -> SubsPlanStatusActivity.Companion.start(host, customer.getLatestPlan()))).setup().get();
    }

    @Test
    public void theActivePlanShowsItsPassesLeft() throws Exception {
        SubsPlanStatusActivity activity = statusOf("999999SKU0005");

        TextView passes = activity.findViewById(AppResources.id.planRemainingPasses);
        // The expected text comes from the plurals resource with quantity 3. The assertion
        // therefore follows the string's wording rather than a fixed sentence.
        assertEquals(activity.getResources().getQuantityString(AppResources.plurals.subs_plan_status_passes_remaining, 3, 3), passes.getText().toString());
    }

    @Test
    public void anExtrasPlusPlanShowsItsPrice() throws Exception {
        SubsPlanStatusActivity activity = statusOf("999999SKU0020");

        TextView price = activity.findViewById(AppResources.id.planPrice);
        // The extras-plus price string is filled with the formatted amount, here $9.99.
        assertEquals(activity.getString(AppResources.string.subs_plan_status_price_extrasplus, "$9.99"), price.getText().toString());
    }
}
