package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.CancelOrderActivity;
import org.welnovan.androidclient.app.activities.event.EditOrderActivity;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.activities.event.OrderActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.views.common.TwoLineButton;

/** What a customer does with a placed order: cancel it with a refund choice. */
@RunWith(RobolectricTestRunner.class)
public class OrderChangesTest {
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    /** Buys two adult tickets for tomorrow and opens the order as the event screen's receipt button does. */
    EditOrderActivity openOrder(String email) throws Exception {
        api.signUp(email);
        JSONObject order = api.server.buyTickets(SignedInServer.tomorrowsShowtime(), 2);
        EventDetailsActivity event = SignedInServer.openEvent(order.optString("eventId"));
        CheckoutServer.await(() -> event.findViewById(AppResources.id.viewReceiptBtn) != null);
        event.findViewById(AppResources.id.viewReceiptBtn).performClick();
        EditOrderActivity activity = Robolectric.buildActivity(EditOrderActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();
        CheckoutServer.await(() -> OrderActivity.getOrderDetails(activity) != null);
        return activity;
    }

    @Test
    public void cancellingToCreditNamesBothRefundsAndAddsTheCredit() throws Exception {
        EditOrderActivity order = openOrder("frances@example.com");

        order.findViewById(AppResources.id.cancelOrderButton).performClick();
        Intent started = shadowOf(order).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), started.getComponent().getClassName());
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, started).setup().get();
        CheckoutServer.await(() -> cancel.getSupportFragmentManager().findFragmentByTag("cancel_order") != null);
        View sheet = cancel.getSupportFragmentManager().findFragmentByTag("cancel_order").requireView();

        // The card refund and the credit refund, each under its own title.
        assertTrue(SignedInServer.texts(sheet.findViewById(R.id.option1)).contains(cancel.getString(R.string.refund) + "\n"));
        TwoLineButton credit = sheet.findViewById(R.id.option2);
        assertTrue(SignedInServer.texts(credit).contains(cancel.getString(R.string.receipt_atom_cash) + "\n"));
        credit.performClick();
        assertEquals(cancel.getString(R.string.refund_atom_cash_description), SignedInServer.texts(sheet.findViewById(R.id.description)).trim());

        sheet.findViewById(R.id.positiveBtn).performClick();
        CheckoutServer.await(() -> cancel.getSupportFragmentManager().findFragmentByTag("cancel_success") != null);
        Fragment success = cancel.getSupportFragmentManager().findFragmentByTag("cancel_success");
        assertEquals(cancel.getString(R.string.atom_credit_added, "$27.00"), success.requireArguments().getString("message"));
    }
}
