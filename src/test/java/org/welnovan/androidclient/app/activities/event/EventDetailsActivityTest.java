/*
 * Exercises the event screen against a signed-in test server. Each test buys tickets or food
 * through the server rule, opens the event with openDetails, waits for the views that load
 * asynchronously, and then checks what is drawn or what the screen starts. Robolectric only
 * records started activities, so the gift, success and offer screens are built by hand from the
 * recorded intents. State set up in one step, such as a second account or a saved card, is later
 * read back through server.call to confirm that the app's requests reached the server.
 */
package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.BottomDialogActivity;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.checkout.OrderSuccessActivity;
import org.welnovan.androidclient.app.application.TestWelnoVan;
import org.welnovan.androidclient.app.fragments.event.EventDetailsFragment;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.EmailAddress;
import org.welnovan.androidclient.app.views.event.QRCode;

import apiserver.ApiData;
import apiserver.ShowtimeRecord;
import com.raltetia.roktsdk.ui.overlay.OverlayActivity;

/** The event screen shows the customer's tickets of an event from the server. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    /** The event screen of the order's event, once its details are shown. */
    static EventDetailsFragment openDetails(JSONObject order) {
        // Only the order's eventId is used; the rest of the order JSON plays no part in opening
        // the screen.
        EventDetailsActivity activity = SignedInServer.openEvent(order.optString("eventId"));
        // The fragment may not be in the container yet, so the container is polled until it holds
        // one. The instanceof check then fails the test if some other fragment was shown instead.
        SignedInServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer) != null);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(AppResources.id.fragmentContainer);
        assertTrue(shown instanceof EventDetailsFragment);
        return (EventDetailsFragment) shown;
    }

    @Test
    public void theBuyersEventShowsItsDetailsAndSeats() throws Exception {
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        JSONObject order = server.buySeats(showtime, "B3", "B4");

        View root = openDetails(order).requireView();
        // Waiting for the film title makes sure the event details are bound before the ticket list
        // is inspected.
        SignedInServer.idleUntil(() -> SignedInServer.texts(root).contains(showtime.getFilm().getTitle()));
        // Each ticket's row shows its seat, not general admission.
        RecyclerView going = root.findViewById(AppResources.id.eventsTicketsContainer);
        // If a holder exists at position 1, then both rows for the two bought seats exist, so the
        // loop over positions 0 and 1 cannot hit a null holder.
        SignedInServer.idleUntil(() -> going.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < 2; i++) {
            TextView seat = going.findViewHolderForAdapterPosition(i).itemView.findViewById(AppResources.id.seatNumber);
            // Row 0 must show B3 and row 1 must show B4, the order in which the seats were bought.
            assertEquals(i == 0 ? "B3" : "B4", seat.getText().toString());
        }
    }

    @Test
    public void aPaidOrdersTicketsShowTheirQrCode() throws Exception {
        EventDetailsFragment details = openDetails(server.buySeats(SignedInServer.tomorrowsShowtime(), "B3", "B4"));
        View viewTickets = details.requireView().findViewById(AppResources.id.viewTicketsBtn);
        // Unlike idleUntil, waitFor returns a boolean, so a timeout fails here with the given
        // message.
        assertTrue("view tickets stays disabled", SignedInServer.waitFor(viewTickets::isEnabled));
        // A paid order has no pending state, so the pending-order message must be GONE, not merely
        // invisible.
        assertEquals(View.GONE, details.requireView().findViewById(AppResources.id.pendingOrderMessage).getVisibility());

        viewTickets.performClick();
        SignedInServer.idleUntil(() -> details.getParentFragmentManager().findFragmentByTag("event_ticket_fragment") != null);
        Fragment sheet = details.getParentFragmentManager().findFragmentByTag("event_ticket_fragment");
        SignedInServer.idleUntil(() -> sheet.getView() != null);
        QRCode code = sheet.requireView().findViewById(AppResources.id.qrCode);
        assertTrue("no QR code", SignedInServer.waitFor(() -> code.getDrawable() != null));
        // The ticket sheet lists every seat of the order on one line, joined by a comma and a
        // space.
        assertEquals("B3, B4", ((TextView) sheet.requireView().findViewById(AppResources.id.seat)).getText().toString());
    }

    @Test
    public void theSecondTicketIsGivenToAFriendsEmail() throws Exception {
        // Registers a second customer, whose email the gift is later sent to.
        server.call("POST", "customer/account", "{\"firstName\":\"Cy\",\"identityValue\":\"cy@example.com\",\"password\":\"password1\"}");
        JSONObject order = server.buySeats(SignedInServer.tomorrowsShowtime(), "B3", "B4");
        EventDetailsFragment details = openDetails(order);
        RecyclerView going = details.requireView().findViewById(AppResources.id.eventsTicketsContainer);
        assertTrue("one row per ticket", SignedInServer.waitFor(() -> going.findViewHolderForAdapterPosition(1) != null));

        // Tapping the contact area of the second row, seat B4, must start the gift screen as a new
        // activity.
        going.findViewHolderForAdapterPosition(1).itemView.findViewById(AppResources.id.contactSection).performClick();
        Intent started = shadowOf(details.requireActivity()).getNextStartedActivity();
        assertEquals(GiftTicketActivity.class.getName(), started.getComponent().getClassName());
        GiftTicketActivity gift = Robolectric.buildActivity(GiftTicketActivity.class, started).setup().get();
        // Waiting for B4 in the gift screen's list makes sure the tickets are loaded before a
        // contact is chosen.
        SignedInServer.idleUntil(() -> SignedInServer.texts(gift.findViewById(AppResources.id.eventsTicketsContainer)).contains("B4"));
        Contact friend = new Contact(Contact.Type.Device);
        friend.setFirstName("Cy");
        friend.addEmailAddress(new EmailAddress("cy@example.com", true));
        // Passes a device contact carrying the friend's email straight to the selection callback,
        // with null as the second argument.
        gift.onContactSelected(friend, null);
        gift.findViewById(AppResources.id.confirmBtn).performClick();

        // The test treats the gift screen finishing as the gift going through, and then checks the
        // server directly.
        assertTrue("the gift was refused", SignedInServer.waitFor(gift::isFinishing));
        // The event as the server now stores it must name the friend's email.
        assertTrue(server.call("GET", "customer/events/" + order.getString("eventId"), null).toString().contains("cy@example.com"));
        // Reopened, the event screen shows the given ticket as the friend's, no longer as the organizer's guest's.
        RecyclerView reopened = openDetails(order).requireView().findViewById(AppResources.id.eventsTicketsContainer);
        SignedInServer.idleUntil(() -> reopened.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Cy", ((TextView) reopened.findViewHolderForAdapterPosition(1).itemView.findViewById(AppResources.id.contactName)).getText().toString());
        assertEquals("B4", ((TextView) reopened.findViewHolderForAdapterPosition(1).itemView.findViewById(AppResources.id.seatNumber)).getText().toString());
    }

    @Test
    public void afterAnOrderTheEventScreenShowsThePlacementOffer() throws Exception {
        JSONObject order = server.buyTickets(SignedInServer.tomorrowsShowtime(), 2);
        // startedBy hands the launch helper a host and returns the intent it started, so the
        // success screen is built from the app's own launch intent.
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, SignedInServer.startedBy(
                host -> OrderSuccessActivity.launch(host, order.optString("eventId")))).setup().get();
        // The share section becoming visible marks the success screen as loaded before it is
        // closed.
        SignedInServer.idleUntil(() -> success.findViewById(R.id.shareShowtimeSection).getVisibility() == View.VISIBLE);
        success.findViewById(R.id.closeButton).performClick();
        Intent event = shadowOf(success).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());

        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, event).setup().get();
        // A lambda cannot assign a local variable, so a one-element array carries the intent out.
        // getNextStartedActivity consumes the intent it returns, so the captured value is reused
        // rather than asked for again.
        Intent[] offer = new Intent[1];
        SignedInServer.idleUntil(() -> (offer[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(OverlayActivity.class.getName(), offer[0].getComponent().getClassName());
        // The first recorded placement request must carry the signed-in customer's email in its
        // attributes.
        assertEquals("ada@example.com", TestWelnoVan.placements.experienceRequests().get(0)
                .getAsJsonObject("attributes").get("email").getAsString());
    }

    @Test
    public void foodBoughtWithTheTicketsIsPreparedForPickupBeforeTheShow() throws Exception {
        // Saves a card as the default payment method and keeps its id to pay for the mixed order
        // below.
        String card = server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}").getString("paymentMethodId");
        ShowtimeRecord soon = SignedInServer.startingSoonShowtime();
        // Builds two order lines: one adult ticket for the showtime starting soon, whose offer id
        // is the showtime id plus ":adult", and one unit of product k1.
        JSONObject order = server.buyLines("{\"productId\":\"" + soon.getId() + "\",\"offerId\":\"" + soon.getId() + ":adult\",\"quantity\":1},"
                + "{\"productId\":\"k1\",\"quantity\":1}", card);
        EventDetailsFragment details = openDetails(order);
        TextView prepare = details.requireView().findViewById(AppResources.id.prepareOrderButton);
        // The button must be both on screen and labelled with the prepare text, not just present
        // in the layout.
        assertTrue("no prepare button", SignedInServer.waitFor(() -> prepare.isShown()
                && prepare.getText().toString().equals(details.getString(AppResources.string.event_details_prepare))));

        prepare.performClick();
        SignedInServer.idleUntil(() -> shadowOf(details.requireActivity()).peekNextStartedActivity() != null);
        Intent confirmed = shadowOf(details.requireActivity()).getNextStartedActivity();
        assertEquals(BottomDialogActivity.class.getName(), confirmed.getComponent().getClassName());
        // The pickup id is read from the server's order after the click, so the dialog title is
        // checked against the value the server holds.
        String pickupId = server.call("GET", "customer/orders/" + order.getString("orderId"), null).getJSONObject("order")
                .getJSONObject("preparerInfo").getString("concessionPickupId");
        assertEquals(details.getString(AppResources.string.event_ticket_prepare_order_dialog_title_confirm, pickupId), confirmed.getStringExtra("title"));
    }

    @Test
    public void thePrepareButtonShownDisabledFarFromTheShowIsEnabledWhenBoundNearIt() throws Exception {
        String card = server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}").getString("paymentMethodId");
        ShowtimeRecord soon = SignedInServer.startingSoonShowtime();
        // Finds another showtime at the same venue that starts more than 40 minutes after the near
        // one. If there is none, findFirst().get() throws and the test fails early.
        ShowtimeRecord later = ApiData.INSTANCE.getShowtimes().stream()
                .filter(s -> s.getVenue() == soon.getVenue() && s.getStart().isAfter(soon.getStart().plusMinutes(40))).findFirst().get();
        java.util.function.Function<ShowtimeRecord, String> ticketAndFood = s -> "{\"productId\":\"" + s.getId() + "\",\"offerId\":\""
                + s.getId() + ":adult\",\"quantity\":1},{\"productId\":\"k1\",\"quantity\":1}";
        EventDetailsFragment far = openDetails(server.buyLines(ticketAndFood.apply(later), card));
        EventDetailsFragment near = openDetails(server.buyLines(ticketAndFood.apply(soon), card));
        TextView prepare = near.requireView().findViewById(AppResources.id.prepareOrderButton);
        // Both screens must have loaded: the near screen's button must be shown, and the far
        // screen's order details must be available to reuse.
        SignedInServer.idleUntil(() -> prepare.isShown() && far.getOrderDetails() != null);

        // The snacks view bound first while the show was over half an hour away, then again near it.
        near.binding.eventSnacks.bindOrder(far.getEventSummary(), far.getOrderDetails(), null);
        // Bound with the far showtime's summary and order, the near screen's button must be
        // disabled.
        assertFalse(prepare.isEnabled());
        // Rebinding with the near screen's own summary must switch that same button to enabled,
        // with the prepare label.
        near.updateEventSnacks(near.getEventSummary());
        assertEquals(near.getString(AppResources.string.event_details_prepare), prepare.getText().toString());
        assertTrue("the prepare button stays disabled", prepare.isEnabled());
    }
}
