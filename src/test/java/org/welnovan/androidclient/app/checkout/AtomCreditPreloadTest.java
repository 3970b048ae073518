/*
 * Tests the screen for buying account credit and the balance screen, against the CheckoutServer
 * rule's API server with a signed-up customer. openWithACard signs up, stores a card, starts the
 * preload screen for the "US" marketplace from the rule's host and waits until the products list
 * is filled. The other screens the flow opens (currency choice, payment method choice) are built
 * from the intents the preload screen records, and their results come back through receiveResult.
 * rowView and rowText read a row by binding a fresh view holder rather than by looking up laid-out
 * children.
 */
package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import apiserver.PaymentProcessor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.atomcredit.AtomCreditCurrencyActivity;
import org.welnovan.androidclient.app.activities.atomcredit.AtomCreditPreloadActivity;
import org.welnovan.androidclient.app.activities.checkout.PaymentMethodSelectorActivity;
import org.welnovan.androidclient.app.activities.dialog.BottomDialogActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.settings.AtomCreditBalanceActivity;

/** Buying account credit: the screen lists the server's credit products of the customer's marketplace, or of the currency chosen; the balance screen shows each currency's credit. */
@RunWith(RobolectricTestRunner.class)
public class AtomCreditPreloadTest {
    /**
     * As a rule, the server starts before each test and stops in after(), which also signs the
     * customer out.
     */
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    @Test
    public void theScreenListsTheMarketplacesCreditProducts() {
        api.signUp("mary@example.com");
        // The balance screen starts it with the marketplace of the customer's balance.
        AtomCreditPreloadActivity.start(api.host, "Settings", 1, "US", true, null, null);
        AtomCreditPreloadActivity activity = Robolectric.buildActivity(AtomCreditPreloadActivity.class, shadowOf(api.host).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.findViewById(R.id.atomCreditProductsList);
        // The adapter can be null or empty until the products arrive, so both checks are needed
        // before counting.
        CheckoutServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The chosen product (the first) reads light on the selected blue; the other reads dark on grey.
        assertTrue(Color.luminance(rowView(list, 0, R.id.atomCreditPreloadLabel).getCurrentTextColor()) > 0.5f);
        assertTrue(Color.luminance(rowView(list, 1, R.id.atomCreditPreloadPrice).getCurrentTextColor()) < 0.5f);
    }

    /**
     * Package-private so that other tests in this package can reuse it; it returns once the US
     * products list is non-empty.
     */
    AtomCreditPreloadActivity openWithACard() {
        api.signUp("mary@example.com");
        api.addCard();
        AtomCreditPreloadActivity.start(api.host, "Settings", 1, "US", true, null, null);
        AtomCreditPreloadActivity activity = Robolectric.buildActivity(AtomCreditPreloadActivity.class, shadowOf(api.host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.atomCreditProductsList);
        CheckoutServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void aPaidPurchaseShowsTheCreditAdded() {
        AtomCreditPreloadActivity activity = openWithACard();
        // Set before the click, so the server approves the charge; the declined test leaves it
        // unset and expects the error dialog.
        PaymentProcessor.setApprovesCharges(true);

        activity.findViewById(R.id.buyButton).performClick();

        // peekNextStartedActivity leaves the intent recorded, so getNextStartedActivity on the
        // next line returns that same intent.
        CheckoutServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BottomDialogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDeclinedPurchaseShowsTheServersError() {
        AtomCreditPreloadActivity activity = openWithACard();

        activity.findViewById(R.id.buyButton).performClick();

        CheckoutServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        // After a failed purchase the buy button must be enabled again so that the customer can
        // try once more.
        assertTrue(activity.findViewById(R.id.buyButton).isEnabled());
    }

    @Test
    public void aCardAddedFromThePaymentChoiceReloadsTheMethodsAndEndsTheProgress() {
        api.signUp("mary@example.com");
        api.addCard();
        AtomCreditPreloadActivity.start(api.host, "Settings", 1, "US", true, null, null);
        // The controller is kept to drive the lifecycle by hand: pause and stop, then restart and
        // resume, as when the customer leaves for the payment choice and returns.
        ActivityController<AtomCreditPreloadActivity> screen = Robolectric.buildActivity(AtomCreditPreloadActivity.class, shadowOf(api.host).getNextStartedActivity()).setup();
        AtomCreditPreloadActivity activity = screen.get();
        CheckoutServer.await(() -> activity.findViewById(R.id.paymentMethod).hasOnClickListeners());

        activity.findViewById(R.id.paymentMethod).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        screen.pause().stop();
        // The result carries a newly stored card's id under "addedPaymentMethodId", and it arrives
        // while the screen is stopped, as a real activity result would.
        shadowOf(activity).receiveResult(choice, android.app.Activity.RESULT_OK, new Intent().putExtra("addedPaymentMethodId", api.addCard()));
        screen.restart().resume();

        // The second load of the methods ends its progress as the first did.
        CheckoutServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Chooses Canadian dollars on the currency screen that the selector opens, until the list holds that marketplace's one product. */
    static AtomCreditPreloadActivity chooseCanadianDollars(AtomCreditPreloadActivity activity) {
        // The click only records an intent; the currency screen is built from it so that its
        // result can be returned to this screen.
        activity.findViewById(R.id.currencySelector).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        AtomCreditCurrencyActivity currency = Robolectric.buildActivity(AtomCreditCurrencyActivity.class, choice).setup().get();

        currency.findViewById(R.id.optionCAD).performClick();
        currency.findViewById(R.id.saveButton).performClick();
        // Passes the currency screen's own result code and intent back, which makes the preload
        // screen reload the products of the chosen marketplace.
        shadowOf(activity).receiveResult(choice, shadowOf(currency).getResultCode(), shadowOf(currency).getResultIntent());

        RecyclerView list = activity.findViewById(R.id.atomCreditProductsList);
        // Here the adapter already exists, since openWithACard waited for it, so only the count
        // needs polling.
        CheckoutServer.await(() -> list.getAdapter().getItemCount() == 1);
        return activity;
    }

    @Test
    public void theCurrencyChoiceListsThatMarketplacesCredit() {
        AtomCreditPreloadActivity activity = chooseCanadianDollars(openWithACard());
        assertEquals(activity.getString(R.string.atom_credit_currency_label_CAD), ((TextView) activity.findViewById(R.id.currencyLabel)).getText().toString());
    }

    /** The text that the list's row at the position shows in the view of the id. */
    static String rowText(RecyclerView list, int position, int id) {
        // Reads through rowView, so the text is that of a freshly bound row, not of any view shown
        // on screen.
        return rowView(list, position, id).getText().toString();
    }

    /** The view of the id in a row made and bound for the position, as the list binds it. */
    static TextView rowView(RecyclerView list, int position, int id) {
        // A holder of the position's view type, created and bound directly, lets the test read any
        // position, including one that is not laid out; it does not change the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView.findViewById(id);
    }

    @Test
    public void creditBoughtInCanadianDollarsShowsInItsCurrencyAndTheHistoryListsOnlyCreditAdded() throws Exception {
        AtomCreditPreloadActivity activity = chooseCanadianDollars(openWithACard());
        PaymentProcessor.setApprovesCharges(true);
        activity.findViewById(R.id.buyButton).performClick();
        CheckoutServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // US credit, then spent on a ticket.
        api.server.buy("cash10", "cash10:std", 1, null);
        api.server.buyTickets(SignedInServer.tomorrowsShowtime(), 1);

        AtomCreditBalanceActivity.Companion.start(api.host, 1);
        AtomCreditBalanceActivity credit = Robolectric.buildActivity(AtomCreditBalanceActivity.class, shadowOf(api.host).getNextStartedActivity()).setup().get();
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which is where the
        // balance rows are bound.
        RecyclerView balances = (RecyclerView) ((ViewPager2) credit.findViewById(R.id.creditBalances)).getChildAt(0);
        CheckoutServer.await(() -> balances.getAdapter() != null && balances.getAdapter().getItemCount() == 1);
        // One balance row remains: the Canadian credit of 10.00, since the US credit went on the
        // ticket.
        assertEquals(credit.getString(R.string.atom_credit_balance_amount, "10.00", "CAD"), rowText(balances, 0, R.id.creditBalanceAmount));

        RecyclerView history = credit.findViewById(R.id.transactionsList);
        CheckoutServer.await(() -> history.getAdapter() != null);
        // Two entries, both credit added; the ticket paid with credit adds none, and the US entry
        // comes first.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals(credit.getString(R.string.atom_credit_transaction_amount, "$10.00", "USD"), rowText(history, 0, R.id.transactionAmount));
        assertEquals(credit.getString(R.string.atom_credit_transaction_amount, "$10.00", "CAD"), rowText(history, 1, R.id.transactionAmount));
    }

    @Test
    public void thePaymentMethodOpensTheChoiceOfTheWalletsMethods() {
        AtomCreditPreloadActivity activity = openWithACard();
        CheckoutServer.await(() -> activity.findViewById(R.id.paymentMethod).hasOnClickListeners());

        activity.findViewById(R.id.paymentMethod).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        PaymentMethodSelectorActivity selector = Robolectric.buildActivity(PaymentMethodSelectorActivity.class, choice).setup().get();
        LinearLayout methods = selector.findViewById(R.id.paymentMethodContainer);
        // The methods load asynchronously after the selector opens, so the container is empty at
        // first.
        CheckoutServer.await(() -> methods.getChildCount() > 0);
        // The stored card and Google Pay.
        assertEquals(2, methods.getChildCount());

        // Clicking the first row, the stored card, must finish the selector with that method's id
        // as its result.
        methods.getChildAt(0).performClick();
        assertTrue(selector.isFinishing());
        assertTrue(shadowOf(selector).getResultIntent().getStringExtra("selectedPaymentMethodId").startsWith("pm"));
    }
}
