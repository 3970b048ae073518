/*
 * Tests the plan billing details screen. The setup adds a card to the wallet, buys the plan with
 * it and opens the screen for the customer's latest plan. One test looks for the enrolment charge
 * in the list. The other cancels through the confirmation dialog and reads the plan's status from
 * the server.
 */
package org.welnovan.androidclient.app.activities.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;


/** The plan's billing details list its charges and cancel the plan. */
@RunWith(RobolectricTestRunner.class)
public class SubsPlanBillingDetailsActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");
    private SubsPlanBillingDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        // The wallet answers with a paymentMethodId, which pays for the plan so billing has a
        // charge to list.
        String card = server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\"}").getString("paymentMethodId");
        server.buy("999999SKU0005", "999999SKU0005:std", 1, card);
        // The customer is loaded after the purchase so getLatestPlan gives the plan just bought;
        // 103 is the request code passed to start.
        CustomerResponse customer = SignedInServer.loadCustomer();
        activity = Robolectric.buildActivity(SubsPlanBillingDetailsActivity.class, SignedInServer.startedBy(
                host -> SubsPlanBillingDetailsActivity.Companion.start(host, customer.getLatestPlan(), 103))).setup().get();
    }

    @Test
    public void theEnrolmentChargeIsListed() {
        ViewGroup list = activity.findViewById(AppResources.id.billingDetailsList);
        SignedInServer.idleUntil(() -> list.getChildCount() > 0);

        assertTrue(SignedInServer.texts(list), SignedInServer.texts(list).contains("$19.99"));
    }

    @Test
    public void aConfirmedCancelEndsThePlan() throws Exception {
        // Waits until the link has a click listener, so the click below reaches a handler.
        SignedInServer.idleUntil(() -> activity.findViewById(AppResources.id.subsCancelPlanLink).hasOnClickListeners());
        assertEquals(activity.getString(R.string.subs_profile_cancel_plan),
                ((android.widget.TextView) activity.findViewById(AppResources.id.subsCancelPlanLink)).getText().toString());
        activity.findViewById(AppResources.id.subsCancelPlanLink).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), confirm.getComponent().getClassName());
        // RESULT_OK stands for the customer confirming the cancel in the dialog.
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, null);

        // Once the plan is cancelled, the same link shows the canceled message instead of the
        // cancel text.
        SignedInServer.idleUntil(() -> activity.getString(AppResources.string.subs_plan_billing_details_canceled)
                .equals(((android.widget.TextView) activity.findViewById(AppResources.id.subsCancelPlanLink)).getText().toString()));
        // The status is read from the server's customer record, not from the screen.
        assertEquals("Canceled", server.call("GET", "customer", null).getJSONObject("latestPlan").getString("status"));
    }
}
