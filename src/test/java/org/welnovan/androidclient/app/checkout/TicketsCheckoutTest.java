/*
 * Exercises TicketsCheckoutActivity step by step against the CheckoutServer rule's server.
 * launchIntent supplies the activity's starting extras, and openReview walks the tickets, seat map
 * and concession steps until a priced CheckoutReviewFragment shows. Screens that the checkout
 * starts, such as the friend picker, phone contacts, confirmation and dialogs, are built from the
 * intents it records. Their results are fed back with receiveResult, because Robolectric does not
 * return them on its own. Server effects are read through api.server.call or signed-in requests,
 * and the last test checks CheckoutSelections with no screen at all.
 */
package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.StringReader;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.Consumer;

import apiserver.PaymentProcessor;
import app.account.request.AccountAuthRequest;
import request.PendingEventSummaryRequest;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.checkout.OrderSuccessActivity;
import org.welnovan.androidclient.app.activities.checkout.SelectContactActivity;
import org.welnovan.androidclient.app.activities.common.SelectDeviceContactActivity;
import org.welnovan.androidclient.app.activities.common.SelectDeviceContactTest;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.common.OrderAmountSheet;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.fragments.checkout.CheckoutReviewFragment;
import org.welnovan.androidclient.app.fragments.checkout.SeatMapFragment;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.views.checkout.Receipt;

/** Buying tickets for a showtime: tickets, seats with a held lease, friends given tickets, review and pay, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class TicketsCheckoutTest {
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    /** The intent that TicketsCheckoutActivity.launch builds. */
    Intent launchIntent(CheckoutDataBundle data) {
        // Starting with an empty CheckoutSelections means each test chooses its tickets from
        // nothing.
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
        // Every flow here waits for this flag before tapping, so taps come after the activity's
        // initial load has set it.
        CheckoutServer.await(() -> activity.checkoutData.isPendingConfirmation());

        activity.findViewById(R.id.addTicketButton).performClick();
        activity.findViewById(R.id.addTicketButton).performClick();
        CheckoutServer.await(() -> true);

        // Two clicks give two selections and two rows; the first ticket's label comes from the
        // server's default offer.
        assertEquals(2, activity.checkoutSelections.getTicketCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ticketList)).getChildCount());
        assertEquals("Adult", activity.checkoutSelections.getTicketSelections().get(0).getOfferDetail().getLabel());
    }

    @Test
    public void aPlainPaymentLoadDuringARefreshLeavesTheRefreshToCloseItsProgress() {
        api.signUp("barbara@example.com");
        TicketsCheckoutActivity activity = Robolectric.buildActivity(TicketsCheckoutActivity.class, launchIntent(api.firstShowtime())).setup().get();
        // The first payment-method load must end before the two overlapping calls below start.
        CheckoutServer.await(() -> activity.paymentMethods != null && !activity.paymentMethodsRequest.isInProgress());

        // The refresh (true) starts first, and the plain load (false) is issued while the refresh
        // is still in flight.
        activity.loadPaymentMethods(true);
        activity.loadPaymentMethods(false);
        CheckoutServer.await(() -> activity.paymentPrepared);

        // Whichever load finishes first, no progress dialog may be left showing.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aFriendFromThePhonesContactsTakesTheSecondTicket() {
        // The picker needs three things in place before it reads contacts: the permission, a
        // provider registered at the contacts authority, and the repository initialised on the
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(SelectDeviceContactTest.AddressBook.class, ContactsContract.AUTHORITY);
        ContactRepository.init(RuntimeEnvironment.getApplication());
        api.signUp("ida@example.com");
        TicketsCheckoutActivity activity = Robolectric.buildActivity(TicketsCheckoutActivity.class, launchIntent(api.firstShowtime())).setup().get();
        CheckoutServer.await(() -> activity.checkoutData.isPendingConfirmation());
        activity.findViewById(R.id.addTicketButton).performClick();
        activity.findViewById(R.id.addTicketButton).performClick();
        CheckoutServer.await(() -> true);

        // The second ticket's contact opens the friend picker, whose Browse opens the phone's contacts.
        ((ViewGroup) activity.findViewById(R.id.ticketList)).getChildAt(1).findViewById(R.id.contactSection).performClick();
        // Row 1 is the second ticket; its contact section starts SelectContactActivity.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SelectContactActivity friends = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        CheckoutServer.await(() -> friends.getSupportFragmentManager().findFragmentByTag("friend_selector") != null);
        friends.getSupportFragmentManager().findFragmentByTag("friend_selector").requireView().findViewById(R.id.browseContactsButton).performClick();
        Intent browse = shadowOf(friends).getNextStartedActivity();
        SelectDeviceContactActivity phone = Robolectric.buildActivity(SelectDeviceContactActivity.class, browse).setup().get();
        RecyclerView list = phone.findViewById(R.id.contactsList);
        // Four list items are expected, and position 3 is bound by hand and tapped.
        CheckoutServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        RecyclerView.ViewHolder grace = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        list.getAdapter().bindViewHolder(grace, 3);
        grace.itemView.performClick();

        // Each screen hands the choice back to the one that opened it.
        shadowOf(friends).receiveResult(browse, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        shadowOf(activity).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        CheckoutServer.await(() -> true);
        assertEquals("Grace Hopper", activity.checkoutSelections.getTicketSelections().get(1).getContact().getFullName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measures as drawn
    public void theRecommendedSeatsAreHeldWithACountdown() {
        api.signUp("grace@example.com");
        TicketsCheckoutActivity activity = Robolectric.buildActivity(TicketsCheckoutActivity.class, launchIntent(api.firstShowtime())).setup().get();
        CheckoutServer.await(() -> activity.checkoutData.isPendingConfirmation());
        activity.findViewById(R.id.addTicketButton).performClick();
        activity.footer.nextButton.performClick();

        // The seat map preselects the server's recommended seat for the ticket.
        CheckoutServer.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SeatMapFragment
                && activity.checkoutSelections.getSeats().size() == 1);
        // The customer's initials (Ada Lovelace's), drawn on the chosen seat, fit inside its circle.
        Paint initials = new Paint();
        // The real dimension resources are used: text measured at legacy_largeText must be
        // narrower than seatWidth minus a tinyGap on each side.
        initials.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.legacy_largeText));
        assertTrue(initials.measureText("AL") < activity.getResources().getDimensionPixelSize(R.dimen.seatWidth)
                - 2 * activity.getResources().getDimensionPixelSize(R.dimen.tinyGap));
        // Next from the seat map leases the chosen seat, and leaseExpiration turns positive once
        // the hold is in place.
        activity.footer.nextButton.performClick();

        CheckoutServer.await(() -> activity.checkoutData.getLeaseExpiration() > 0);
        // held is the time left on the hold in milliseconds, measured from now.
        long held = activity.checkoutData.getLeaseExpiration() - System.currentTimeMillis();
        assertTrue(held > 0);

        // When the hold runs out, the customer is asked whether they are still there (request 8 re-leases).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held + 1000));
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        // Other started intents are skipped; if none is a DialogActivity, prompt ends up null and
        // reading its title fails the test.
        while (prompt != null && !prompt.getComponent().getClassName().equals(DialogActivity.class.getName())) {
            prompt = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(activity.getString(R.string.reservedSeatingStillThere), prompt.getStringExtra("title"));
    }
    /** For a signed-in customer: one ticket of the default type, the recommended seat, and Skip past the concessions to the priced review. */
    TicketsCheckoutActivity openReview() {
        // The default ticket step is a single add click.
        return openReview(api.firstShowtime(), activity -> activity.findViewById(R.id.addTicketButton).performClick());
    }

    /** As openReview, for the showtime, with the tickets that the step chooses. */
    TicketsCheckoutActivity openReview(CheckoutDataBundle showtime, Consumer<TicketsCheckoutActivity> chooseTickets) {
        TicketsCheckoutActivity activity = Robolectric.buildActivity(TicketsCheckoutActivity.class, launchIntent(showtime)).setup().get();
        CheckoutServer.await(() -> activity.checkoutData.isPendingConfirmation());
        // The caller's step runs with the showtime loaded, and it may wait, open pickers and feed
        // back results on its own.
        chooseTickets.accept(activity);
        activity.footer.nextButton.performClick();
        // Next from the tickets opens the seat map, which preselects seats; the wait ends when
        // every ticket has one.
        CheckoutServer.await(() -> activity.checkoutSelections.getSeats().size() == activity.checkoutSelections.getTicketCount());
        // A second Next leaves the seat map, and the following wait makes sure it is gone before
        // the skip loop starts.
        activity.footer.nextButton.performClick();
        CheckoutServer.await(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SeatMapFragment));
        // No concessions: Skip goes on through the concession steps to the review.
        for (int step = 0; step < 4 && !(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CheckoutReviewFragment); step++) {
            activity.footer.nextButton.performClick();
            CheckoutServer.await(() -> true);
        }
        // The review counts as open only once its fragment holds the order summary, because tests
        // read activity.orderSummary right after.
        CheckoutServer.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CheckoutReviewFragment
                && ((CheckoutReviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getOrderSummary() != null);
        return activity;
    }

    @Test
    public void theReviewShowsTheServersPricedOrder() throws Exception {
        api.signUp("alan@example.com");
        TicketsCheckoutActivity activity = openReview();
        // The server prices the default ticket (Adult, 12.50) with 8% tax.
        assertEquals(new BigDecimal("13.50"), activity.orderSummary.getBalanceDue());
        assertEquals("$13.50", ((TextView) activity.findViewById(R.id.cartTotalText)).getText().toString());
        // The header's score stands apart from the runtime ("2hr 8m  76").
        View review = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
        // The score's left edge lies past the runtime's right edge, so the two views do not
        // overlap.
        assertTrue(review.findViewById(R.id.metaScore).getLeft() > review.findViewById(R.id.runtime).getRight());

        // The server charges no fees: a fee line with two fee rows, read as the order summary reads one, opens its sheet from the receipt.
        Receipt receipt = activity.findViewById(R.id.receipt);
        // OrderSummary.readAmountEntry parses literal JSON: a 3.00 Service Fee whose details are
        // Booking 2.00 and Card 1.00, totalling 3.00; addAmountEntry appends it as the receipt's
        // last row.
        receipt.addAmountEntry(OrderSummary.readAmountEntry(new JsonReader(new StringReader("{\"label\":\"Service Fee\",\"amount\":{\"value\":\"3.00\"},\"info\":{\"details\":["
                + "{\"label\":\"Booking\",\"amount\":{\"value\":\"2.00\"}},{\"label\":\"Card\",\"amount\":{\"value\":\"1.00\"}}],\"total\":{\"label\":\"Total\",\"amount\":{\"value\":\"3.00\"}}}}"))));
        // The appended row is contentContainer's last child, and its info touch target opens the
        // OrderAmountSheet.
        receipt.contentContainer.getChildAt(receipt.contentContainer.getChildCount() - 1).findViewById(R.id.infoTouchTarget).performClick();
        // The sheet is searched for among all fragments and must have a view before its binding is
        // read.
        CheckoutServer.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OrderAmountSheet && f.getView() != null));
        OrderAmountSheet sheet = (OrderAmountSheet) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrderAmountSheet).findFirst().get();
        // Each row: its label, its (empty) notes, its value.
        assertEquals("Booking\n\n$2.00\nCard\n\n$1.00\n", SignedInServer.texts(sheet.getBinding().feesDetailsContainer));
    }

    @Test
    public void aSecondTicketOfAnotherTypeIsPricedAsThatType() {
        api.signUp("ruth@example.com");
        TicketsCheckoutActivity activity = openReview(api.firstShowtime(), tickets -> {
            tickets.findViewById(R.id.addTicketButton).performClick();
            tickets.findViewById(R.id.addTicketButton).performClick();
            CheckoutServer.await(() -> true);
            // The second ticket's type opens the choice of the showtime's ticket types.
            ((ViewGroup) tickets.findViewById(R.id.ticketList)).getChildAt(1).findViewById(R.id.ticketSection).performClick();
            CheckoutServer.await(() -> tickets.getSupportFragmentManager().findFragmentByTag("ticket_selector") != null);
            ViewGroup types = tickets.getSupportFragmentManager().findFragmentByTag("ticket_selector").requireView().findViewById(R.id.ticketTypesList);
            // Three ticket types are expected; each row whose text contains Child is clicked.
            assertEquals(3, types.getChildCount());
            for (int i = 0; i < types.getChildCount(); i++) {
                if (SignedInServer.texts(types.getChildAt(i)).contains("Child")) types.getChildAt(i).performClick();
            }
            CheckoutServer.await(() -> true);
        });

        // One adult (12.50) and one child (9.00) ticket, with 8% tax.
        assertEquals(2, activity.orderSummary.getItems().size());
        // 12.50 + 9.00 = 21.50, and 21.50 × 1.08 = 23.22.
        assertEquals(new BigDecimal("23.22"), activity.orderSummary.getBalanceDue());
    }

    @Test
    public void theCustomersCreditShowsAndPaysBeforeTheCard() throws Exception {
        api.signUp("edsger@example.com");
        // Buying cash10 with no card is what gives this customer the 10.00 of credit that the
        // review subtracts; the card is added after it.
        api.server.buy("cash10", "cash10:std", 1, null);
        api.addCard();
        TicketsCheckoutActivity activity = openReview();

        // The adult ticket's 13.50, less 10.00 of credit.
        assertEquals(new BigDecimal("3.50"), activity.orderSummary.getBalanceDue());
        String receipt = SignedInServer.texts(activity.findViewById(R.id.receipt));
        // The message argument prints the whole receipt if the check fails; the credit's label is
        // followed by -$10.00 on the next line.
        assertTrue(receipt, receipt.contains(activity.getString(R.string.receipt_atom_cash) + "\n-$10.00"));

        // Switched off, the credit pays nothing.
        activity.findViewById(R.id.atomCreditSwitch).performClick();
        // With the credit off, the balance returns to the full 13.50.
        CheckoutServer.await(() -> activity.orderSummary.getBalanceDue().equals(new BigDecimal("13.50")));
    }

    /** Opens the review's promo code and gift card form and enters the number, as the keyboard's Done does. */
    static EditText enterPromoCode(TicketsCheckoutActivity activity, String code) {
        // The form opens only on the first call; later calls reuse it, so a second code replaces
        // the first in the same field.
        if (activity.findViewById(R.id.promoGiftCardForm) == null) {
            activity.findViewById(R.id.promoCode).performClick();
            CheckoutServer.await(() -> activity.findViewById(R.id.promoGiftCardForm) != null);
        }
        EditText number = activity.findViewById(R.id.giftCardNumberPromoCode);
        number.setText(code);
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return number;
    }

    @Test
    public void aPromoCodeAtTheReviewIsCheckedByTheServerAndAValidOneLowersThePrice() {
        api.signUp("katherine@example.com");
        // Showtime p2 is the one whose film FAMILY20 applies to.
        TicketsCheckoutActivity activity = openReview(api.showtimeOf("p2"), tickets -> tickets.findViewById(R.id.addTicketButton).performClick());

        enterPromoCode(activity, "NOPE12");
        TextView error = activity.findViewById(R.id.promoCodeError);
        CheckoutServer.await(() -> error.getVisibility() == View.VISIBLE);
        // The server's refusal is shown with the entered code in its text.
        assertEquals("The code NOPE12 is not valid", error.getText().toString());

        // FAMILY20 takes 20% off the film's tickets: 10.00, with 8% tax.
        enterPromoCode(activity, "FAMILY20");
        CheckoutServer.await(() -> activity.findViewById(R.id.promoCodeSuccessContainer).getVisibility() == View.VISIBLE);
        // 12.50 less 20% (2.50) is 10.00; with 8% tax it becomes 10.80.
        assertEquals(new BigDecimal("10.80"), activity.orderSummary.getBalanceDue());
        String receipt = SignedInServer.texts(activity.findViewById(R.id.receipt));
        // The saving line shows the amount before tax along with the percentage.
        assertTrue(receipt, receipt.contains("You saved $2.50 (20%)"));
    }

    @Test
    public void aGiftCardEnteredAtTheReviewPaysBeforeTheCard() throws Exception {
        // A friend buys a gift card and gives its number.
        api.signUp("giver@example.com");
        api.server.buy("gc25", "gc25:std", 1, null);
        // The first card in the giver's wallet is the one just bought, and its cardId is the
        // number typed in later.
        String number = api.server.call("GET", "customer/wallet/gift-cards", null).getJSONArray("giftCards").getJSONObject(0).getString("cardId");
        api.signUp("taker@example.com");
        TicketsCheckoutActivity activity = openReview();

        enterPromoCode(activity, number);
        EditText pin = activity.findViewById(R.id.giftCardPin);
        // Entering a gift card number reveals the pin field, which must be visible before it is
        // typed into.
        assertTrue(pin.isShown());
        pin.setText("1234");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The card's 25.00 pays the whole 13.50.
        CheckoutServer.await(() -> activity.orderSummary.isPaidInFull());
        String receipt = SignedInServer.texts(activity.findViewById(R.id.receipt));
        // The receipt names the card by its number from index 15 on, followed by the amount it
        // paid.
        assertTrue(receipt, receipt.contains(number.substring(15) + "\n-$13.50"));
    }

    @Test
    public void aMistypedGiftCardIsDroppedSoTheRightOneStillPays() throws Exception {
        api.signUp("giver2@example.com");
        api.server.buy("gc25", "gc25:std", 1, null);
        String number = api.server.call("GET", "customer/wallet/gift-cards", null).getJSONArray("giftCards").getJSONObject(0).getString("cardId");
        api.signUp("taker2@example.com");
        TicketsCheckoutActivity activity = openReview();

        // One digit off: no wallet holds that card, so the server refuses the order's preview.
        for (String entered : new String[]{number.substring(0, 18) + (number.endsWith("0") ? "1" : "0"), number}) {
            // The first pass keeps the first 18 characters and appends 1 if the real number ends
            // in 0, otherwise 0 (a number ending in 7 becomes one ending in 0). The wait ends on
            // either outcome: paid in full or an error shown.
            enterPromoCode(activity, entered);
            EditText pin = activity.findViewById(R.id.giftCardPin);
            pin.setText("1234");
            pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
            CheckoutServer.await(() -> activity.orderSummary.isPaidInFull() || activity.findViewById(R.id.promoCodeError).isShown());
        }
        // Only the right card, entered second, can leave the order paid in full.
        assertTrue(activity.orderSummary.isPaidInFull());
    }

    @Test
    public void aFriendWithAnAccountPickedForATicketGetsItsInvitation() throws Exception {
        api.signUp("lin@example.com");
        api.signUp("alice@example.com");
        api.addCard();
        // Alice invited Lin before: the friend picker offers Lin among her recent friends.
        api.server.call("POST", "customer/program/referral", "{\"referrals\":[{\"contactValue\":\"lin@example.com\"}]}");
        // The friend chosen for the second ticket is the account invited just above.
        TicketsCheckoutActivity activity = openReview(api.firstShowtime(), tickets -> {
            tickets.findViewById(R.id.addTicketButton).performClick();
            tickets.findViewById(R.id.addTicketButton).performClick();
            CheckoutServer.await(() -> true);
            ((ViewGroup) tickets.findViewById(R.id.ticketList)).getChildAt(1).findViewById(R.id.contactSection).performClick();
            Intent pick = shadowOf(tickets).getNextStartedActivity();
            SelectContactActivity friends = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
            CheckoutServer.await(() -> friends.getSupportFragmentManager().findFragmentByTag("friend_selector") != null);
            ViewGroup recent = friends.getSupportFragmentManager().findFragmentByTag("friend_selector").requireView().findViewById(R.id.recentFriendsList);
            // Exactly one recent friend is expected, and tapping it sets the picker's result,
            // which is then handed to the checkout.
            CheckoutServer.await(() -> recent.getChildCount() == 1);
            recent.getChildAt(0).performClick();
            shadowOf(tickets).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
            CheckoutServer.await(() -> true);
        });
        PaymentProcessor.setApprovesCharges(true);
        activity.footer.nextButton.performClick();
        // Buy is done once the checkout finishes.
        CheckoutServer.await(activity::isFinishing);

        // Signed in, Lin has the invitation to answer and the notice of it.
        SignedInServer.authenticate(new AccountAuthRequest.Credentials("lin@example.com", "password1"), false);
        // A one-element array holds the result, because the anonymous subclass can only capture
        // effectively final locals.
        PendingEventSummaryRequest.PendingEventSummary[] summary = new PendingEventSummaryRequest.PendingEventSummary[1];
        // No send is called here; the wait below relies on the result arriving through onSuccess.
        new PendingEventSummaryRequest("39.78", "-89.65") {
            @Override
            public void onSuccess(PendingEventSummary result) {
                summary[0] = result;
            }
        };
        CheckoutServer.await(() -> summary[0] != null);
        // One pending invitation, and one unread notice about it.
        assertEquals(1, summary[0].getPendingRequestCount());
        assertEquals(1, summary[0].getInboxUnreadCount());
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
        // After paying, the checkout finishes and starts OrderSuccessActivity.
        assertEquals(OrderSuccessActivity.class.getName(), confirmation.getComponent().getClassName());
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, confirmation).setup().get();
        // The share section appears once the confirmation has loaded, and the message then names
        // the buyer's email address.
        CheckoutServer.await(() -> success.findViewById(R.id.shareShowtimeSection).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) success.findViewById(R.id.orderSuccessMessage)).getText().toString().contains("barbara@example.com"));
    }

    @Test
    public void removingATicketWithoutASeatKeepsTheLaterSeatOnItsTicket() {
        // Two tickets with no contact, and seat B2 is mapped to ticket index "1", stored as a
        // string.
        CheckoutSelections selections = new CheckoutSelections();
        selections.addContactTicket(null);
        selections.addContactTicket(null);
        selections.getSeatIndexes().put("B2", "1");

        // Removing ticket 0 shifts later tickets down, so B2's index has to change from "1" to
        // "0".
        selections.removeTicket(0);

        // The seat's ticket is now the first, so the lease does not look past the end of the tickets.
        assertEquals("0", selections.getSeatIndexes().get("B2"));
    }
}
