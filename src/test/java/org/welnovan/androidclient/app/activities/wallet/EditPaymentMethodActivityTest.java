package org.welnovan.androidclient.app.activities.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** Removing a saved card from its edit screen, opened from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class EditPaymentMethodActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");
    private String cardId;

    @Before
    public void setUp() throws Exception {
        cardId = server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}").getString("paymentMethodId");
    }

    /** Opens the card's edit screen from the wallet, taps Remove and confirms. */
    private EditPaymentMethodActivity removeConfirmed() {
        ManagePaymentMethodsActivity wallet = Robolectric.buildActivity(ManagePaymentMethodsActivity.class).setup().get();
        SignedInServer.idleUntil(() -> wallet.paymentMethods != null);
        ((ViewGroup) wallet.findViewById(AppResources.id.paymentMethodContainer)).getChildAt(0).performClick();
        EditPaymentMethodActivity edit = Robolectric.buildActivity(EditPaymentMethodActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();

        edit.findViewById(AppResources.id.removeButton).performClick();
        Intent confirm = shadowOf(edit).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), confirm.getComponent().getClassName());
        shadowOf(edit).receiveResult(confirm, Activity.RESULT_OK, null);
        return edit;
    }

    @Test
    public void aConfirmedRemovalTakesTheCardOutOfTheWallet() throws Exception {
        EditPaymentMethodActivity edit = removeConfirmed();
        SignedInServer.idleUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertFalse(server.call("GET", "customer/wallet/payment-methods", null).toString().contains(cardId));
    }

    @Test
    public void aCardThatPaysAPlanStaysAndTheReasonShows() throws Exception {
        server.buy("999999SKU0005", "999999SKU0005:std", 1, cardId);

        EditPaymentMethodActivity edit = removeConfirmed();
        SignedInServer.idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);

        Intent alert = shadowOf(edit).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(edit.getString(AppResources.string.wallet_credit_card_subs_error_remove), alert.getStringExtra("message"));
        assertFalse(edit.isFinishing());
    }
}
