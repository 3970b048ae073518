/*
 * Drives the screens a customer uses after buying under Robolectric, against the server that the
 * CheckoutServer rule provides. Each test signs up, buys through api.server, then walks the screen
 * chain: it takes each intent a click recorded with shadowOf(...).getNextStartedActivity() and
 * builds it into the next activity with Robolectric.buildActivity. CheckoutServer.await polls a
 * condition until each asynchronous load has landed. Outcomes are read back from the server as
 * order status or receipt items. The helpers openOrder, openSelfHelp, firstShowtime and openSnacks
 * hold the navigation, so the tests only tap and assert.
 */
package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.PaymentProcessor;
import apiserver.ShowtimeRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.checkout.ConcessionsCheckoutActivity;
import org.welnovan.androidclient.app.activities.common.CancelOrderActivity;
import org.welnovan.androidclient.app.fragments.checkout.CheckoutReviewFragment;
import org.welnovan.androidclient.app.fragments.checkout.ConcessionDetailsFragment;
import org.welnovan.androidclient.app.activities.event.EditOrderActivity;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.activities.event.OrderActivity;
import org.welnovan.androidclient.app.activities.event.SeatMapActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;
import org.welnovan.androidclient.app.activities.settings.SelfHelpCancelOrderActivity;
import org.welnovan.androidclient.app.activities.settings.SelfHelpChangeShowtimeActivity;
import org.welnovan.androidclient.app.views.auditorium.AuditoriumView;
import org.welnovan.androidclient.app.views.auditorium.SeatGrid;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.common.TwoLineButton;

/** What a customer does with a placed order: change its seats from the event screen, cancel it with a refund choice, from the order screen or Help's self-help. */
@RunWith(RobolectricTestRunner.class)
public class OrderChangesTest {
    /**
     * JUnit creates a new test instance for each test, so this field builds a fresh CheckoutServer
     * every time; its server, host and helpers are used throughout.
     */
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    /** Buys two adult tickets for tomorrow and opens the order as the event screen's receipt button does. */
    EditOrderActivity openOrder(String email) throws Exception {
        // The customer is signed up before buying; the order JSON that comes back carries the
        // eventId used to open its event screen.
        api.signUp(email);
        JSONObject order = api.server.buyTickets(SignedInServer.tomorrowsShowtime(), 2);
        EventDetailsActivity event = SignedInServer.openEvent(order.optString("eventId"));
        // The receipt button exists only after the event has loaded, so clicking before this wait
        // would find a null view.
        CheckoutServer.await(() -> event.findViewById(AppResources.id.viewReceiptBtn) != null);
        event.findViewById(AppResources.id.viewReceiptBtn).performClick();
        // Robolectric does not launch started activities itself: the intent the click recorded is
        // taken from the shadow and built into EditOrderActivity, and setup() drives it through
        // its lifecycle up to resumed.
        EditOrderActivity activity = Robolectric.buildActivity(EditOrderActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();
        // Order details arrive by a separate load; returning earlier would let tests tap buttons
        // that have no order behind them.
        CheckoutServer.await(() -> OrderActivity.getOrderDetails(activity) != null);
        return activity;
    }

    /** Opens Help's self-help menu entry (by its icon) for a customer with two tickets for tomorrow; the order's id. */
    <T extends Activity> String openSelfHelp(String email, int icon, Class<T> screen, AtomicReference<T> opened) throws Exception {
        api.signUp(email);
        // The orderId is returned so that callers can ask the server for this order's status
        // afterwards.
        String orderId = api.server.buyTickets(SignedInServer.tomorrowsShowtime(), 2).getString("orderId");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView menu = help.findViewById(R.id.listView);
        // The menu row is found by its icon in menuIcons, not by a fixed position, so the same
        // helper opens either self-help entry.
        int entry = help.menuIcons.indexOf(icon);
        // performItemClick needs a row view, so the adapter's own getView builds one for that
        // position; the position is passed as both position and id.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        // The built screen reaches the caller through the AtomicReference, because the return
        // value already carries the order id.
        opened.set(Robolectric.buildActivity(screen, shadowOf(help).getNextStartedActivity()).setup().get());
        return orderId;
    }

    /** The self-help list's first showtime (row 1, under the header), bound once the server's events are in. */
    static View firstShowtime(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.selfCancelList);
        // At least two items are required: position 0 is the header and the first showtime sits at
        // position 1.
        CheckoutServer.await(() -> list.getAdapter().getItemCount() >= 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is created and bound by hand through the adapter, with position 1's view type,
        // so the returned view has the click listeners the adapter attaches.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        return row.itemView;
    }

    static void tapFirstShowtime(Activity screen) {
        firstShowtime(screen).performClick();
    }

    @Test
    public void selfHelpCancelListsTheBoughtOrderAndCancelsItToTheCard() throws Exception {
        AtomicReference<SelfHelpCancelOrderActivity> selfHelp = new AtomicReference<>();
        String orderId = openSelfHelp("mary.k@example.com", R.drawable.ic_ticket, SelfHelpCancelOrderActivity.class, selfHelp);

        tapFirstShowtime(selfHelp.get());
        // The next screen may start only after asynchronous work; peek waits without consuming the
        // intent, which the following line then takes.
        CheckoutServer.await(() -> shadowOf(selfHelp.get()).peekNextStartedActivity() != null);
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, shadowOf(selfHelp.get()).getNextStartedActivity()).setup().get();
        CheckoutServer.await(() -> cancel.getSupportFragmentManager().findFragmentByTag("cancel_order") != null);
        // Confirms without touching the refund options, so the sheet's preselected refund is the
        // one used.
        cancel.getSupportFragmentManager().findFragmentByTag("cancel_order").requireView().findViewById(R.id.positiveBtn).performClick();

        // Waiting for cancel_success before querying keeps the status check from racing the
        // cancellation.
        CheckoutServer.await(() -> cancel.getSupportFragmentManager().findFragmentByTag("cancel_success") != null);
        assertEquals("Canceled", api.server.call("GET", "customer/orders/" + orderId + "/status", null).getString("orderStatus"));
    }

    @Test
    public void selfHelpShowtimeOpensItsTheatreOnTheMap() throws Exception {
        AtomicReference<SelfHelpCancelOrderActivity> selfHelp = new AtomicReference<>();
        openSelfHelp("ada.l@example.com", R.drawable.ic_ticket, SelfHelpCancelOrderActivity.class, selfHelp);
        // A maps app that takes geo links.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // Both the activity and its filter must be registered: the filter is what lets a geo
        // ACTION_VIEW intent resolve to this activity.
        shadowOf(selfHelp.get().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(selfHelp.get().getPackageManager()).addIntentFilterForActivity(maps, geo);

        // The card names the showtime's screen, and its map link opens the theatre.
        firstShowtime(selfHelp.get()).findViewById(R.id.venueMap).performClick();
        Intent map = shadowOf(selfHelp.get()).getNextStartedActivity();
        assertEquals("geo", map.getData().getScheme());
        // Spaces in the venue name appear as plus signs in the query, so the expected name is
        // encoded the same way; a venue named Main Hall is looked for as q=Main+Hall.
        assertTrue(map.getData().toString().contains("q=" + SignedInServer.tomorrowsShowtime().getVenue().getName().replace(" ", "+")));
    }

    @Test
    public void selfHelpChangeShowtimeRefundsTheBoughtOrderToCredit() throws Exception {
        AtomicReference<SelfHelpChangeShowtimeActivity> selfHelp = new AtomicReference<>();
        String orderId = openSelfHelp("dorothy@example.com", R.drawable.ic_change_showtime, SelfHelpChangeShowtimeActivity.class, selfHelp);
        SelfHelpChangeShowtimeActivity screen = selfHelp.get();

        tapFirstShowtime(screen);
        CheckoutServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        // The amount is formatted into change_showtime_description. $27.00 matches two tickets at
        // 13.50 each (12.50 plus 8% tax, as the ticket checkout tests price them).
        assertEquals(screen.getString(R.string.change_showtime_description, "$27.00"), confirm.getStringExtra("message"));
        // Continue on the confirmation sheet hands back the bundle that it was given.
        shadowOf(screen).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("dataBundle", confirm.getBundleExtra("dataBundle")));

        // A second wait is needed: the credit notice starts only after the result from the
        // confirmation sheet has been handled.
        CheckoutServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(screen.getString(R.string.atom_credit_added, "$27.00"), shadowOf(screen).getNextStartedActivity().getStringExtra("message"));
        // The old order ends canceled, with its value given back as credit rather than to the
        // card.
        assertEquals("Canceled", api.server.call("GET", "customer/orders/" + orderId + "/status", null).getString("orderStatus"));
    }

    @Test
    public void changingSeatsFromTheEventScreenMovesTheTicketsOnTheServer() throws Exception {
        changeSeatsToC5("hedy@example.com", false);
    }

    @Test
    public void changingSeatsStillWorksAfterTheSeatMapReloads() throws Exception {
        // A failed change reloads the map (showError): its tickets must not be counted twice.
        changeSeatsToC5("grace@example.com", true);
    }

    /** Buys A1 and A2, moves them to C5 and C6 from the event screen's seat map (loaded twice if asked), and checks the server. */
    void changeSeatsToC5(String email, boolean reload) throws Exception {
        api.signUp(email);
        // Two adult tickets in A1 and A2, held by a lease and paid.
        String show = SignedInServer.tomorrowsShowtime().getId();
        // A single line item in the server's JSON shape: quantity 2 of the showtime's adult offer
        // (the showtime id plus ":adult"), seated in A1 and A2; the same string feeds both the
        // lease and the checkout.
        String items = "[{\"productId\":\"" + show + "\",\"offerId\":\"" + show + ":adult\",\"quantity\":2,\"seatIds\":[\"A1\",\"A2\"]}]";
        // The lease and the checkout below share the clientRequestId "seats".
        api.server.call("POST", "inventory/lease", "{\"clientRequestId\":\"seats\",\"leaseItems\":" + items + "}");
        // Makes the payment processor approve the checkout's charge.
        PaymentProcessor.setApprovesCharges(true);
        JSONObject order = api.server.call("POST", "customer/checkout", "{\"orderParameters\":{\"clientRequestId\":\"seats\",\"lineItems\":" + items + "}}");
        Thread.sleep(1100);

        // The event screen's ticket row opens the seat map.
        EventDetailsActivity event = SignedInServer.openEvent(order.getString("eventId"));
        // The event's fragment comes once the event has loaded.
        CheckoutServer.await(() -> event.findViewById(R.id.eventsTicketsContainer) != null);
        // The ticket rows live in a RecyclerView that appears with the event's fragment.
        RecyclerView tickets = event.findViewById(R.id.eventsTicketsContainer);
        // Two items are expected; row 0 is then created and bound by hand, as in firstShowtime, so
        // its seatSection click listener is in place.
        CheckoutServer.await(() -> tickets.getAdapter() != null && tickets.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = tickets.getAdapter().createViewHolder(tickets, tickets.getAdapter().getItemViewType(0));
        tickets.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.seatSection).performClick();
        // The click may start other activities first; intents are taken until the SeatMapActivity
        // one. If none comes, started becomes null and the loop throws, failing the test.
        Intent started = shadowOf(event).getNextStartedActivity();
        while (!started.getComponent().getClassName().equals(SeatMapActivity.class.getName())) started = shadowOf(event).getNextStartedActivity();
        // Opened by a tap, the screen is in touch mode: no view takes focus by default.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SeatMapActivity seats = Robolectric.buildActivity(SeatMapActivity.class, started).setup().get();
        Footer footer = seats.findViewById(R.id.footer);
        // The order (the footer's button) and the seat map come by two requests: wait for both.
        CheckoutServer.await(() -> seats.dataLoaded && footer.getVisibility() == View.VISIBLE && footer.nextButton.hasOnClickListeners());
        if (reload) {
            // Clearing dataLoaded first makes the wait below hold for the new load rather than
            // pass on the flag left by the first one.
            seats.dataLoaded = false;
            seats.loadSeatMap();
            CheckoutServer.await(() -> seats.dataLoaded);
        }

        // Change my seats, then C5 (the tickets take C5 and C6), then Done.
        footer.nextButton.performClick();
        // The grid is drawn once before its accessible items are read; Math.max(1, ...) keeps the
        // bitmap at least 1x1, because createBitmap rejects zero sizes while the view is
        // unmeasured.
        SeatGrid grid = ((AuditoriumView) seats.findViewById(R.id.auditorium)).getSeatGrid();
        grid.draw(new Canvas(Bitmap.createBitmap(Math.max(1, grid.getWidth()), Math.max(1, grid.getHeight()), Bitmap.Config.ARGB_8888)));
        List<?> seatItems = SeatGrid.getAccessibleItems(grid);
        // Seats are clicked through the accessibility node provider, with each item's list index
        // as its virtual view id; only the item whose seat id is C5 receives the click.
        for (int i = 0; i < seatItems.size(); i++) {
            if ("C5".equals(SeatGrid.SeatItem.getSeat((SeatGrid.SeatItem) seatItems.get(i)).getSeatId())) {
                grid.getAccessibilityNodeProvider().performAction(i, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        footer.nextButton.performClick();

        // Waiting for the screen to finish keeps the receipt query from running before the change
        // has been saved.
        CheckoutServer.await(seats::isFinishing);
        JSONArray lines = api.server.call("GET", "customer/orders/" + order.getString("orderId") + "/details", null)
                .getJSONArray("orders").getJSONObject(0).getJSONObject("receipt").getJSONArray("items");
        // Receipt items keep the ticket order: the first line moved from A1 to C5, the second from
        // A2 to C6.
        assertEquals("C5", lines.getJSONObject(0).getString("seatId"));
        assertEquals("C6", lines.getJSONObject(1).getString("seatId"));
    }

    /** The order's event screen, its snacks opened: the concessions checkout, once its menu tiles stand. */
    static ConcessionsCheckoutActivity openSnacks(JSONObject order) throws Exception {
        EventDetailsActivity event = SignedInServer.openEvent(order.getString("eventId"));
        // isShown also requires every ancestor to be visible, so this waits until the snacks
        // button is on screen, not merely inflated.
        CheckoutServer.await(() -> event.findViewById(R.id.seeAllSnacksBtn) != null && event.findViewById(R.id.seeAllSnacksBtn).isShown());
        event.findViewById(R.id.seeAllSnacksBtn).performClick();
        // As with the seat map, other started intents are skipped until the
        // ConcessionsCheckoutActivity one.
        Intent started = shadowOf(event).getNextStartedActivity();
        while (!started.getComponent().getClassName().equals(ConcessionsCheckoutActivity.class.getName())) started = shadowOf(event).getNextStartedActivity();
        ConcessionsCheckoutActivity food = Robolectric.buildActivity(ConcessionsCheckoutActivity.class, started).setup().get();
        // Returns only once the category tiles have been added, because callers click the tiles'
        // children directly.
        CheckoutServer.await(() -> food.findViewById(R.id.categoryButtonContainer) != null && ((ViewGroup) food.findViewById(R.id.categoryButtonContainer)).getChildCount() > 0);
        return food;
    }

    @Test
    public void orderingFoodFromTheEventScreenAddsItToTheOrder() throws Exception {
        api.signUp("grace.h@example.com");
        String card = api.addCard();
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        // One adult ticket is bought with the card added just above; the order JSON supplies the
        // eventId and orderId used later.
        JSONObject order = api.server.buy(showtime.getId(), showtime.getId() + ":adult", 1, card);
        // Approval is set after the ticket purchase and before the food checkout's Buy.
        PaymentProcessor.setApprovesCharges(true);

        // The event screen's snacks open the concessions checkout: its menu tiles are labelled, each step has room.
        ConcessionsCheckoutActivity food = openSnacks(order);
        ViewGroup tiles = food.findViewById(R.id.categoryButtonContainer);
        // The expected string puts each tile's label on a line of its own, in tile order.
        assertEquals("Snacks\nDrinks\n", SignedInServer.texts(tiles));
        assertTrue(food.findViewById(R.id.fragmentContainer).getHeight() > 0);

        // Snacks, add the first (popcorn), then on to the review and Buy.
        ((ViewGroup) tiles.getChildAt(0)).getChildAt(0).performClick();
        // Each tile is a ViewGroup whose first child takes the click; the product page has loaded
        // once productAddButton exists.
        CheckoutServer.await(() -> food.findViewById(R.id.productAddButton) != null);
        food.findViewById(R.id.productAddButton).performClick();
        CheckoutServer.await(() -> true);
        // Next is pressed at most four times, stopping as soon as the review fragment shows; the
        // later wait for orderSummary decides whether the review was reached.
        for (int step = 0; step < 4 && !(food.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CheckoutReviewFragment); step++) {
            food.footer.nextButton.performClick();
            CheckoutServer.await(() -> true);
        }
        // Buy is pressed only after the review's priced summary has arrived.
        CheckoutServer.await(() -> food.orderSummary != null);
        food.footer.nextButton.performClick();

        CheckoutServer.await(food::isFinishing);
        JSONArray lines = api.server.call("GET", "customer/orders/" + order.getString("orderId") + "/details", null)
                .getJSONArray("orders").getJSONObject(0).getJSONObject("receipt").getJSONArray("items");
        // Popcorn is the receipt's last line because it was added after the ticket.
        assertEquals("Popcorn", lines.getJSONObject(lines.length() - 1).getString("productName"));
    }

    @Test
    public void aSnackOnOfferShowsItsOfferPrice() throws Exception {
        api.signUp("hedy@example.com");
        ShowtimeRecord showtime = SignedInServer.tomorrowsShowtime();
        JSONObject order = api.server.buy(showtime.getId(), showtime.getId() + ":adult", 1, api.addCard());
        ConcessionsCheckoutActivity food = openSnacks(order);
        // Popcorn (listed at $7.25) is offered at $5.25.
        food.checkoutData.getConcessions().getProducts().get("k1").getOffer().setBasePrice(new BigDecimal("5.25"));

        ((ViewGroup) ((ViewGroup) food.findViewById(R.id.categoryButtonContainer)).getChildAt(0)).getChildAt(0).performClick();
        // The offer price was set on the loaded concessions data before the category was opened,
        // so product k1's views are bound with it.
        CheckoutServer.await(() -> food.findViewById(R.id.productAddButton) != null);
        // The price field shows the offer price, while listPrice keeps the regular one.
        assertEquals("$5.25", ((TextView) food.findViewById(R.id.price)).getText().toString());
        assertEquals("$7.25", ((TextView) food.findViewById(R.id.listPrice)).getText().toString());
        // Its details page too.
        food.showDetailsFragment("k1", -1, false, false, false, 0);
        // The details page is opened directly for k1, and this wait confirms that
        // ConcessionDetailsFragment now fills the container.
        CheckoutServer.await(() -> food.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ConcessionDetailsFragment);
        View details = food.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
        assertEquals("$5.25", ((TextView) details.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void cancellingToCreditNamesBothRefundsAndAddsTheCredit() throws Exception {
        EditOrderActivity order = openOrder("frances@example.com");

        order.findViewById(AppResources.id.cancelOrderButton).performClick();
        Intent started = shadowOf(order).getNextStartedActivity();
        // The cancel button must start CancelOrderActivity and not some other screen.
        assertEquals(CancelOrderActivity.class.getName(), started.getComponent().getClassName());
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, started).setup().get();
        CheckoutServer.await(() -> cancel.getSupportFragmentManager().findFragmentByTag("cancel_order") != null);
        View sheet = cancel.getSupportFragmentManager().findFragmentByTag("cancel_order").requireView();

        // The card refund and the credit refund, each under its own title.
        assertTrue(SignedInServer.texts(sheet.findViewById(R.id.option1)).contains(cancel.getString(R.string.refund) + "\n"));
        TwoLineButton credit = sheet.findViewById(R.id.option2);
        assertTrue(SignedInServer.texts(credit).contains(cancel.getString(R.string.receipt_atom_cash) + "\n"));
        // Choosing credit swaps the description to the credit text, which is checked next.
        credit.performClick();
        assertEquals(cancel.getString(R.string.refund_atom_cash_description), SignedInServer.texts(sheet.findViewById(R.id.description)).trim());

        sheet.findViewById(R.id.positiveBtn).performClick();
        CheckoutServer.await(() -> cancel.getSupportFragmentManager().findFragmentByTag("cancel_success") != null);
        Fragment success = cancel.getSupportFragmentManager().findFragmentByTag("cancel_success");
        // $27.00 is the whole two-ticket order returned as credit; the amount reaches the success
        // fragment through its arguments.
        assertEquals(cancel.getString(R.string.atom_credit_added, "$27.00"), success.requireArguments().getString("message"));
    }
}
