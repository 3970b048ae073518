/*
 * With Ada signed in by the rule, opens AddPhoneActivity as after registration. A valid number
 * submitted there must open VerifyPhoneActivity with the digits-only number. A five-digit number
 * must show the invalid-phone message the server's refusal leads to.
 */
package org.welnovan.androidclient.app.activities.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.customer.Identity;

/** After sign-in without a phone, the customer adds one; the server checks it is a phone number. */
@RunWith(RobolectricTestRunner.class)
public class AddPhoneTest {
    /**
     * The rule creates Ada's account and signs her in before each test, and stops the server after
     * it.
     */
    @Rule
    public final AccountServer api = AccountServer.withAdaSignedIn();
    private AddPhoneActivity addPhone;

    @Before
    public void openAddPhone() {
        // Opens the screen as it opens after registration.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPhoneActivity.class).putExtra("fromRegistration", true);
        addPhone = Robolectric.buildActivity(AddPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void theAddedPhoneGoesOnToVerification() {
        // Spaces are entered as a user might type them.
        addPhone.phoneInput.setText("555 987 6543");
        addPhone.findViewById(R.id.submitButton).performClick();

        // The server answers on another thread, so the main looper runs until the next screen has
        // been started.
        AccountServer.idleUntil(() -> shadowOf(addPhone).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(addPhone).getNextStartedActivityForResult();
        assertEquals(VerifyPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        // The spaces are gone: "555 987 6543" arrives as "5559876543".
        assertEquals("5559876543", ((Identity) next.intent.getParcelableExtra("identity")).getIdentityValue());
    }

    @Test
    public void aNumberTooShortShowsTheInvalidPhoneMessage() {
        // Five digits cannot be a phone number, so the server refuses it.
        addPhone.phoneInput.setText("12345");
        addPhone.findViewById(R.id.submitButton).performClick();

        TextView error = addPhone.findViewById(R.id.errorMessage);
        // The error view becomes visible only once the refusal arrives, so the test waits for it.
        AccountServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(addPhone.getString(R.string.accountInvalidPhoneNumber), error.getText().toString());
    }
}
