/*
 * Drives the two-factor code screen against a test account server. Setup opens the screen for one
 * phone number and waits until the server has recorded a code for it. Each test then types a code
 * and submits: a correct code must finish the screen with RESULT_OK, and a wrong one must start a
 * screen carrying the invalid-code message while the code screen stays open.
 */
package org.welnovan.androidclient.app.activities.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;

/** The two-factor code screen: the server texts a one-time code, the screen checks it. */
@RunWith(RobolectricTestRunner.class)
public class TwoFaTest {
    @Rule
    public final AccountServer api = AccountServer.withAdaSignedIn();
    private TwoFaActivity twoFa;

    @Before
    public void openTheCodeScreen() {
        // The phone number here must match the one every codeSentTo lookup uses, or setup waits
        // for a code that is never recorded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoFaActivity.class)
                .putExtra("identityValue", "5551234567").putExtra("isEditProfile", true);
        twoFa = Robolectric.buildActivity(TwoFaActivity.class, intent).setup().get();
        AccountServer.idleUntil(() -> api.codeSentTo("5551234567") != null);
    }

    @Test
    public void theTextedCodeConfirms() {
        ((TextView) twoFa.findViewById(R.id.verificationCode)).setText(api.codeSentTo("5551234567"));

        twoFa.submit();

        AccountServer.idleUntil(twoFa::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(twoFa).getResultCode());
    }

    @Test
    public void aWrongCodeShowsTheInvalidCodeMessage() {
        // Picks a code that cannot match: if the texted code is "000000" the test enters "111111",
        // otherwise "000000".
        String wrong = "000000".equals(api.codeSentTo("5551234567")) ? "111111" : "000000";
        ((TextView) twoFa.findViewById(R.id.verificationCode)).setText(wrong);

        twoFa.submit();

        // The invalid-code message arrives as an extra on a started activity, so the test waits
        // until one is recorded before reading it.
        AccountServer.idleUntil(() -> shadowOf(twoFa).peekNextStartedActivity() != null);
        assertEquals(twoFa.getString(R.string.invalidCode), shadowOf(twoFa).getNextStartedActivity().getStringExtra("message"));
        assertTrue(!twoFa.isFinishing());
    }
}
