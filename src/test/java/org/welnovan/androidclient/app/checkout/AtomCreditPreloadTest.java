package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.PaymentProcessor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.atomcredit.AtomCreditCurrencyActivity;
import org.welnovan.androidclient.app.activities.atomcredit.AtomCreditPreloadActivity;
import org.welnovan.androidclient.app.activities.checkout.PaymentMethodSelectorActivity;
import org.welnovan.androidclient.app.activities.dialog.BottomDialogActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;

/** Buying account credit: the screen lists the server's credit products of the customer's marketplace, or of the currency chosen. */
@RunWith(RobolectricTestRunner.class)
public class AtomCreditPreloadTest {
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    @Test
    public void theScreenListsTheMarketplacesCreditProducts() {
        api.signUp("mary@example.com");
        // The balance screen starts it with the marketplace of the customer's balance.
        AtomCreditPreloadActivity.start(api.host, "Settings", 1, "US", true, null, null);
        AtomCreditPreloadActivity activity = Robolectric.buildActivity(AtomCreditPreloadActivity.class, shadowOf(api.host).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.findViewById(R.id.atomCreditProductsList);
        CheckoutServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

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
        PaymentProcessor.setApprovesCharges(true);

        activity.findViewById(R.id.buyButton).performClick();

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
        assertTrue(activity.findViewById(R.id.buyButton).isEnabled());
    }

    @Test
    public void theCurrencyChoiceListsThatMarketplacesCredit() {
        AtomCreditPreloadActivity activity = openWithACard();
        activity.findViewById(R.id.currencySelector).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        AtomCreditCurrencyActivity currency = Robolectric.buildActivity(AtomCreditCurrencyActivity.class, choice).setup().get();

        currency.findViewById(R.id.optionCAD).performClick();
        currency.findViewById(R.id.saveButton).performClick();
        shadowOf(activity).receiveResult(choice, shadowOf(currency).getResultCode(), shadowOf(currency).getResultIntent());

        RecyclerView list = activity.findViewById(R.id.atomCreditProductsList);
        CheckoutServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.atom_credit_currency_label_CAD), ((TextView) activity.findViewById(R.id.currencyLabel)).getText().toString());
    }

    @Test
    public void thePaymentMethodOpensTheChoiceOfTheWalletsMethods() {
        AtomCreditPreloadActivity activity = openWithACard();
        CheckoutServer.await(() -> activity.findViewById(R.id.paymentMethod).hasOnClickListeners());

        activity.findViewById(R.id.paymentMethod).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        PaymentMethodSelectorActivity selector = Robolectric.buildActivity(PaymentMethodSelectorActivity.class, choice).setup().get();
        LinearLayout methods = selector.findViewById(R.id.paymentMethodContainer);
        CheckoutServer.await(() -> methods.getChildCount() > 0);
        // The stored card and Google Pay.
        assertEquals(2, methods.getChildCount());

        methods.getChildAt(0).performClick();
        assertTrue(selector.isFinishing());
        assertTrue(shadowOf(selector).getResultIntent().getStringExtra("selectedPaymentMethodId").startsWith("pm"));
    }
}
