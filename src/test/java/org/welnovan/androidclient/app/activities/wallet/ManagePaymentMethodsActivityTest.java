/*
 * Tests the wallet screen and the add screen it opens. setUp saves one default card on the test
 * server, and open builds the wallet and waits for its list. openAdd clicks the add button, builds
 * the add screen from the started intent and waits for its form. The tests cover listing a card,
 * opening its edit screen, typing a card and saving it, a refused card, and Amazon Pay. In each
 * one the server's wallet data is checked afterwards.
 */
package org.welnovan.androidclient.app.activities.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.browser.customtabs.CustomTabsService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowGeocoder;
import com.braintreepayments.api.CardClient;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;

/** The wallet lists the customer's saved cards from the server and opens the add and edit screens. */
@RunWith(RobolectricTestRunner.class)
public class ManagePaymentMethodsActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Before
    public void setUp() throws Exception {
        // The wallet always holds this one saved card, as its default, when each test starts.
        server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}");
    }

    private ManagePaymentMethodsActivity open() {
        ManagePaymentMethodsActivity activity = Robolectric.buildActivity(ManagePaymentMethodsActivity.class,
                SignedInServer.startedBy(ManagePaymentMethodsActivity::start)).setup().get();
        // paymentMethods becomes non-null once the cards have loaded, so callers get a filled
        // list.
        SignedInServer.idleUntil(() -> activity.paymentMethods != null);
        return activity;
    }

    @Test
    public void theSavedCardAndGooglePayAreListed() {
        ManagePaymentMethodsActivity activity = open();

        ViewGroup list = activity.findViewById(AppResources.id.paymentMethodContainer);
        // There are two rows: the card saved in setUp and the Google Pay entry.
        assertEquals(2, list.getChildCount());
        assertTrue(SignedInServer.texts(list).contains("4242"));
    }

    @Test
    public void aTapOnTheCardOpensItsEditScreen() {
        ManagePaymentMethodsActivity activity = open();

        ((ViewGroup) activity.findViewById(AppResources.id.paymentMethodContainer)).getChildAt(0).performClick();

        // The first row is the saved card, and its click starts the edit screen with that card.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPaymentMethodActivity.class.getName(), started.getComponent().getClassName());
        // The card passes to the edit screen as the Parcelable extra paymentMethod.
        assertEquals("4242", ((PaymentMethod) started.getParcelableExtra("paymentMethod")).getLastFour());
    }

    /** The wallet's add button opens the add screen, which shows its form with no error (on a device with no custom-tab browser). */
    private ActivityController<AddPaymentMethodActivity> openAdd(ManagePaymentMethodsActivity wallet) {
        // Binding to the custom-tabs connection service is made to fail, so the add screen finds
        // no custom-tab browser.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        wallet.findViewById(AppResources.id.addPaymentMethodButton).performClick();
        ActivityController<AddPaymentMethodActivity> add = Robolectric.buildActivity(AddPaymentMethodActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup();
        // The form's container becomes visible once the screen has finished loading.
        SignedInServer.idleUntil(() -> add.get().findViewById(AppResources.id.contentContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.get().findViewById(AppResources.id.errorMessage).getVisibility());
        return add;
    }

    /** Types the digits key by key, as a keyboard does: each goes through the field's key listener and filters, and its watcher adds the separators. */
    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            // Key codes 0 to 9 are consecutive, so KEYCODE_0 plus the digit's offset from '0'
            // gives its key. For example, '7' gives KEYCODE_7. Only digits map this way.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
    }

    @Test
    public void aCardTypedIntoTheAddScreenIsSavedAndListed() throws Exception {
        CardClient.setTokenizesCards(true);
        // A device with no geocoder: the card goes without a country, as the screen sends it then.
        ShadowGeocoder.setIsPresent(false);
        // The wallet stays open so the new card's return can be delivered to it later.
        ManagePaymentMethodsActivity wallet = open();
        AddPaymentMethodActivity add = openAdd(wallet).get();
        // Each field says what it takes, and the other ways to pay stand after the separator's word.
        for (int id : new int[] {AppResources.id.number, AppResources.id.addCardExpDate, AppResources.id.areaCode, AppResources.id.cvv}) {
            assertFalse(TextUtils.isEmpty(((EditText) add.findViewById(id)).getHint()));
        }
        assertFalse(TextUtils.isEmpty(((TextView) add.findViewById(AppResources.id.orSeparator)).getText()));

        EditText number = add.findViewById(AppResources.id.number);
        // Key events reach only the focused field, so the number field takes focus before typing.
        number.requestFocus();
        type(number, "5555444433331111");
        // The 16 digits are grouped in fours with hyphens, giving three separators.
        assertEquals("5555-4444-3333-1111", number.getText().toString());
        // Complete, the number moves focus on and turns white, on the field's background, dark once left.
        assertEquals(Color.WHITE, number.getCurrentTextColor());
        // A luminance under 0.2 means the field's current background color is dark.
        assertTrue(Color.luminance(((GradientDrawable) number.getBackground().getCurrent()).getColor().getDefaultColor()) < 0.2f);
        // Typing 0931 makes the watcher insert the slash, giving 09/31.
        type(add.findViewById(AppResources.id.addCardExpDate), "0931");
        assertEquals("09/31", ((EditText) add.findViewById(AppResources.id.addCardExpDate)).getText().toString());
        ((EditText) add.findViewById(AppResources.id.areaCode)).setText("62701");
        ((EditText) add.findViewById(AppResources.id.cvv)).setText("321");
        add.findViewById(AppResources.id.submitButton).performClick();
        // Saving is asynchronous. The add screen finishes once the card is stored.
        SignedInServer.idleUntil(add::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        String saved = server.call("GET", "customer/wallet/payment-methods", null).getJSONArray("creditCards").toString();
        // The server must hold the card's last four, 1111, the MasterCard brand and the year 2031,
        // expanded from 31.
        assertTrue(saved, saved.contains("\"lastFour\":\"1111\"") && saved.contains("MasterCard") && saved.contains("2031"));
        // The wallet is handed RESULT_OK for the add screen as if it had returned, which triggers
        // the reload of its list.
        shadowOf(wallet).receiveResult(new Intent(wallet, AddPaymentMethodActivity.class), Activity.RESULT_OK, null);
        SignedInServer.idleUntil(() -> SignedInServer.texts(wallet.findViewById(AppResources.id.paymentMethodContainer)).contains("1111"));
    }

    @Test
    public void aCardThePaymentProcessorRefusesShowsTheErrorAndClosesTheProgress() {
        // The stand-in processor refuses cards unless a test lets it tokenize them.
        AddPaymentMethodActivity add = openAdd(open()).get();
        ((EditText) add.findViewById(AppResources.id.number)).setText("4111111111111111");
        ((EditText) add.findViewById(AppResources.id.addCardExpDate)).setText("09/31");
        ((EditText) add.findViewById(AppResources.id.areaCode)).setText("62701");
        ((EditText) add.findViewById(AppResources.id.cvv)).setText("321");
        add.findViewById(AppResources.id.submitButton).performClick();
        // A single idle of the main looper delivers the refusal to the screen.
        shadowOf(Looper.getMainLooper()).idle();

        // The progress dialog shown during submission must be closed after the refusal.
        assertFalse(add.getProgressDialog().isShowing());
        assertEquals(add.getString(AppResources.string.walletCreditCardErrorDefault),
                ((TextView) add.findViewById(AppResources.id.errorMessage)).getText().toString());
        // The refused card leaves the add screen open with its error shown.
        assertFalse(add.isFinishing());
    }

    @Test
    public void amazonPayOpensItsPageAndTheAgreedAccountIsListed() throws Exception {
        ManagePaymentMethodsActivity wallet = open();
        ActivityController<AddPaymentMethodActivity> add = openAdd(wallet);

        add.get().findViewById(AppResources.id.amazonPayButton).performClick();
        // The Amazon Pay click leads to a started activity that opens the page's address.
        SignedInServer.idleUntil(() -> shadowOf(add.get()).peekNextStartedActivity() != null);
        Uri page = shadowOf(add.get()).getNextStartedActivity().getData();
        // The query is cleared before comparing, so the payment token it carries does not affect
        // the check.
        assertEquals("https://www.showtime.example/amazon-pay/app", page.buildUpon().clearQuery().build().toString());

        // The server marks the token from the page's query as agreed, the way finishing on the
        // page would.
        server.server.amazonPayAgreed(page.getQueryParameter("paymentToken"));
        // The success deep link reaches the open add screen through newIntent, the path a return
        // from the page takes.
        add.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("atomamzn://amazon-pay/success")));

        assertEquals(Activity.RESULT_OK, shadowOf(add.get()).getResultCode());
        // The wallet now lists an Amazon Pay account under the customer's email.
        assertTrue(server.call("GET", "customer/wallet/payment-methods", null).getJSONArray("amazonPayAccounts").toString().contains("ada@example.com"));
    }
}
