package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.Consumer;

import apiserver.PaymentProcessor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.checkout.OrderSuccessActivity;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.fragments.checkout.CheckoutReviewFragment;
import org.welnovan.androidclient.app.fragments.checkout.SeatMapFragment;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;

/** Buying tickets for a showtime: tickets, seats with a held lease, review and pay, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class TicketsCheckoutTest {
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    /** The intent that TicketsCheckoutActivity.launch builds. */
    Intent launchIntent(CheckoutDataBundle data) {
        Intent intent = new Intent(api.host, TicketsCheckoutActivity.class);
        intent.putExtra("checkoutDataBundle", data);
        intent.putExtra("checkoutSelections", new CheckoutSelections());
        return intent;
    }

    @Test
    public void ticketsScreenAddsTicketsOfTheServersOffer() {
        api.signUp("ada@example.com");
        CheckoutDataBundle data = api.firstShowtime();
        TicketsCheckoutActivity activity = Robolectric.buildActivity(TicketsCheckoutActivity.class, launchIntent(data)).setup().get();
        CheckoutServer.await(() -> activity.checkoutData.isPendingConfirmation());

        activity.findViewById(R.id.addTicketButton).performClick();
        activity.findViewById(R.id.addTicketButton).performClick();
        CheckoutServer.await(() -> true);

        assertEquals(2, activity.checkoutSelections.getTicketCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ticketList)).getChildCount());
        assertEquals("Adult", activity.checkoutSelections.getTicketSelections().get(0).getOfferDetail().getLabel());
    }

    @Test
    public void theRecommendedSeatsAreHeldWithACountdown() {
        api.signUp("grace@example.com");
        TicketsCheckoutActivity activity = Robolectric.buildActivity(TicketsCheckoutActivity.class, launchIntent(api.firstShowtime())).setup().get();
        CheckoutServer.await(() -> activity.checkoutData.isPendingConfirmation());
        activity.findViewById(R.id.addTicketButton).performClick();
        activity.footer.nextButton.performClick();

        // The seat map preselects the server's recommended seat for the ticket.
        CheckoutServer.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SeatMapFragment
                && activity.checkoutSelections.getSeats().size() == 1);
        activity.footer.nextButton.performClick();

        CheckoutServer.await(() -> activity.checkoutData.getLeaseExpiration() > 0);
        long held = activity.checkoutData.getLeaseExpiration() - System.currentTimeMillis();
        assertTrue(held > 0);

        // When the hold runs out, the customer is asked whether they are still there (request 8 re-leases).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held + 1000));
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        while (prompt != null && !prompt.getComponent().getClassName().equals(DialogActivity.class.getName())) {
            prompt = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(activity.getString(R.string.reservedSeatingStillThere), prompt.getStringExtra("title"));
    }
    /** For a signed-in customer: one ticket of the default type, the recommended seat, and Skip past the concessions to the priced review. */
    TicketsCheckoutActivity openReview() {
        return openReview(activity -> activity.findViewById(R.id.addTicketButton).performClick());
    }

    /** As openReview, with the tickets that the step chooses. */
    TicketsCheckoutActivity openReview(Consumer<TicketsCheckoutActivity> chooseTickets) {
        TicketsCheckoutActivity activity = Robolectric.buildActivity(TicketsCheckoutActivity.class, launchIntent(api.firstShowtime())).setup().get();
        CheckoutServer.await(() -> activity.checkoutData.isPendingConfirmation());
        chooseTickets.accept(activity);
        activity.footer.nextButton.performClick();
        CheckoutServer.await(() -> activity.checkoutSelections.getSeats().size() == activity.checkoutSelections.getTicketCount());
        activity.footer.nextButton.performClick();
        CheckoutServer.await(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SeatMapFragment));
        // No concessions: Skip goes on through the concession steps to the review.
        for (int step = 0; step < 4 && !(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CheckoutReviewFragment); step++) {
            activity.footer.nextButton.performClick();
            CheckoutServer.await(() -> true);
        }
        CheckoutServer.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CheckoutReviewFragment
                && ((CheckoutReviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getOrderSummary() != null);
        return activity;
    }

    @Test
    public void theReviewShowsTheServersPricedOrder() {
        api.signUp("alan@example.com");
        TicketsCheckoutActivity activity = openReview();
        // The server prices the default ticket (Adult, 12.50) with 8% tax.
        assertEquals(new BigDecimal("13.50"), activity.orderSummary.getBalanceDue());
        assertEquals("$13.50", ((TextView) activity.findViewById(R.id.cartTotalText)).getText().toString());
    }

    @Test
    public void aSecondTicketOfAnotherTypeIsPricedAsThatType() {
        api.signUp("ruth@example.com");
        TicketsCheckoutActivity activity = openReview(tickets -> {
            tickets.findViewById(R.id.addTicketButton).performClick();
            tickets.findViewById(R.id.addTicketButton).performClick();
            CheckoutServer.await(() -> true);
            // The second ticket's type opens the choice of the showtime's ticket types.
            ((ViewGroup) tickets.findViewById(R.id.ticketList)).getChildAt(1).findViewById(R.id.ticketSection).performClick();
            CheckoutServer.await(() -> tickets.getSupportFragmentManager().findFragmentByTag("ticket_selector") != null);
            ViewGroup types = tickets.getSupportFragmentManager().findFragmentByTag("ticket_selector").requireView().findViewById(R.id.ticketTypesList);
            assertEquals(3, types.getChildCount());
            for (int i = 0; i < types.getChildCount(); i++) {
                if (SignedInServer.texts(types.getChildAt(i)).contains("Child")) types.getChildAt(i).performClick();
            }
            CheckoutServer.await(() -> true);
        });

        // One adult (12.50) and one child (9.00) ticket, with 8% tax.
        assertEquals(2, activity.orderSummary.getItems().size());
        assertEquals(new BigDecimal("23.22"), activity.orderSummary.getBalanceDue());
    }

    @Test
    public void buyWithTheWalletsCardOpensTheConfirmationOfThePaidOrder() {
        api.signUp("barbara@example.com");
        api.addCard();
        TicketsCheckoutActivity activity = openReview();
        PaymentProcessor.setApprovesCharges(true);

        activity.footer.nextButton.performClick();

        CheckoutServer.await(() -> activity.isFinishing());
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSuccessActivity.class.getName(), confirmation.getComponent().getClassName());
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, confirmation).setup().get();
        CheckoutServer.await(() -> success.findViewById(R.id.shareShowtimeSection).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) success.findViewById(R.id.orderSuccessMessage)).getText().toString().contains("barbara@example.com"));
    }
}
