/*
 * Tests the card edit screen reached from the wallet. setUp saves one card as the default on the
 * test server. openCard builds the wallet, clicks the row showing the given text and builds the
 * edit screen from the intent that click started. removeConfirmed taps Remove and answers the
 * confirmation dialog with RESULT_OK. The server's wallet and the started activities are then
 * checked for removal, refusal and a new default.
 */
package org.welnovan.androidclient.app.activities.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braintreepayments.api.CardClient;
import org.json.JSONArray;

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
    /**
     * This is the id the server gave the card saved in setUp. Tests use it to pay for a plan and
     * to look for it in the wallet afterwards.
     */
    private String cardId;

    @Before
    public void setUp() throws Exception {
        cardId = server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}").getString("paymentMethodId");
    }

    /** Opens from the wallet the edit screen of the card whose row shows the text. */
    private static EditPaymentMethodActivity openCard(String text) {
        ManagePaymentMethodsActivity wallet = Robolectric.buildActivity(ManagePaymentMethodsActivity.class).setup().get();
        // paymentMethods stays null until the wallet has loaded its cards, so it serves as the
        // ready signal.
        SignedInServer.idleUntil(() -> wallet.paymentMethods != null);
        ViewGroup rows = wallet.findViewById(AppResources.id.paymentMethodContainer);
        // Every row whose shown text contains the given text is clicked. The edit screen is then
        // built from the first intent started.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (SignedInServer.texts(rows.getChildAt(i)).contains(text)) rows.getChildAt(i).performClick();
        }
        return Robolectric.buildActivity(EditPaymentMethodActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
    }

    /** Opens the card's edit screen from the wallet, taps Remove and confirms. */
    private EditPaymentMethodActivity removeConfirmed() {
        EditPaymentMethodActivity edit = openCard("4242");

        edit.findViewById(AppResources.id.removeButton).performClick();
        // Remove does not act at once; it first starts a confirmation dialog.
        Intent confirm = shadowOf(edit).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), confirm.getComponent().getClassName());
        // Handing RESULT_OK back for the dialog's intent plays the part of the user confirming,
        // which starts the removal.
        shadowOf(edit).receiveResult(confirm, Activity.RESULT_OK, null);
        return edit;
    }

    @Test
    public void aConfirmedRemovalTakesTheCardOutOfTheWallet() throws Exception {
        EditPaymentMethodActivity edit = removeConfirmed();
        // The removal call is asynchronous. On success the edit screen finishes with RESULT_OK.
        SignedInServer.idleUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertFalse(server.call("GET", "customer/wallet/payment-methods", null).toString().contains(cardId));
    }

    @Test
    public void aCardThatPaysAPlanStaysAndTheReasonShows() throws Exception {
        // Buying a plan with this card makes it the card that pays the plan.
        server.buy("999999SKU0005", "999999SKU0005:std", 1, cardId);

        EditPaymentMethodActivity edit = removeConfirmed();
        SignedInServer.idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);

        Intent alert = shadowOf(edit).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(edit.getString(AppResources.string.wallet_credit_card_subs_error_remove), alert.getStringExtra("message"));
        // The refused removal leaves the edit screen open behind the alert.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anotherCardIsMadeTheDefault() throws Exception {
        // The card client is set to tokenize, which adding and editing a card here need.
        CardClient.setTokenizesCards(true);
        // A second card is saved without being the default, so the first card is still the default
        // when the edit screen opens.
        String other = server.call("POST", "customer/wallet", "{\"nonce\":\"tok_Visa_4444_12_2030_62701\",\"useAsDefault\":false}").getString("paymentMethodId");
        EditPaymentMethodActivity edit = openCard("4444");
        assertEquals("12/30", ((TextView) edit.findViewById(AppResources.id.editCardExpDate)).getText().toString());
        assertFalse(android.text.TextUtils.isEmpty(((TextView) edit.findViewById(AppResources.id.cvv)).getHint()));
        assertFalse(android.text.TextUtils.isEmpty(((CompoundButton) edit.findViewById(AppResources.id.defaultCardToggle)).getText()));

        ((CompoundButton) edit.findViewById(AppResources.id.defaultCardToggle)).setChecked(true);
        edit.findViewById(AppResources.id.submitButton).performClick();
        SignedInServer.idleUntil(edit::isFinishing);

        JSONArray cards = server.call("GET", "customer/wallet/payment-methods", null).getJSONArray("creditCards");
        for (int i = 0; i < cards.length(); i++) {
            // Each card's default flag must equal whether it is the other card. The new card must
            // be true and the card from setUp false.
            assertEquals(cards.getJSONObject(i).getString("paymentInstrumentId").equals(other), cards.getJSONObject(i).getBoolean("useAsDefault"));
        }
    }
}
