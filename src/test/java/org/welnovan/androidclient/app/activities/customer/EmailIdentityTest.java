/*
 * With Ada signed in by the rule, covers three email screens. Adding an email leads to a message
 * screen with the verification text. Clicking the unverified email in the profile opens
 * VerifyEmailActivity, whose send-code button makes the server send a code. A new value without
 * "@" in the edit screen brings back the invalid-email message and keeps the screen open.
 */
package org.welnovan.androidclient.app.activities.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.profile.EditProfileActivity;
import org.welnovan.androidclient.app.models.customer.Identity;

/** The signed-in customer adds, verifies or edits an email; the server refuses one that is not an email. */
@RunWith(RobolectricTestRunner.class)
public class EmailIdentityTest {
    @Rule
    public final AccountServer api = AccountServer.withAdaSignedIn();

    @Test
    public void anAddedEmailIsConfirmedWithTheVerificationMessage() {
        // AddEmailActivity needs no extras.
        AddEmailActivity add = Robolectric.buildActivity(AddEmailActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.emailAddress)).setText("ada@work.example");

        // The submit goes to the server, so the result arrives asynchronously.
        add.findViewById(R.id.submitButton).performClick();

        // The confirmation is a started screen whose "message" extra is the formatted verification
        // text.
        AccountServer.idleUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        assertEquals(add.getString(R.string.emailVerificationMessage, "ada@work.example"),
                shadowOf(add).getNextStartedActivityForResult().intent.getStringExtra("message"));
    }

    @Test
    public void anUnverifiedEmailShowsItsAddressAndSendsANewCode() {
        // The profile lists Ada's identities as rows of optionContainer.
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        LinearLayout rows = profile.findViewById(R.id.optionContainer);
        // Starts at 1, so row 0 is skipped. The row whose label is Ada's email is clicked.
        for (int i = 1; i < rows.getChildCount(); i++) {
            if ("ada@example.com".equals(((TextView) rows.getChildAt(i).findViewById(R.id.label)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // Built from the intent the profile recorded for its result.
        VerifyEmailActivity verify = Robolectric.buildActivity(VerifyEmailActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        // The message names the address the code goes to.
        assertTrue(((TextView) verify.findViewById(R.id.message)).getText().toString().contains("ada@example.com"));
        // The message and the button name what the server sends: a code.
        assertTrue(((TextView) verify.findViewById(R.id.message)).getText().toString().contains(" code "));
        assertTrue(((TextView) verify.findViewById(R.id.sendNewCodeButton)).getText().toString().endsWith(" code"));

        // Asks the server for a new code for this address.
        verify.findViewById(R.id.sendNewCodeButton).performClick();

        // Passes once the server's output holds a code for Ada's address. Otherwise idleUntil
        // keeps waiting.
        AccountServer.idleUntil(() -> api.codeSentTo("ada@example.com") != null);
    }

    @Test
    public void anEditedEmailWithoutAnAtShowsTheInvalidEmailMessage() {
        // The screen edits Ada's existing email identity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditEmailActivity.class)
                .putExtra("identity", new Identity("Email", "ada@example.com"));
        EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class, intent).setup().get();
        ((TextView) edit.findViewById(R.id.identity)).setText("ada.example.com");

        // The address has no "@", so the server refuses it.
        edit.findViewById(R.id.submitButton).performClick();

        TextView error = edit.findViewById(R.id.errorMessage);
        // The refusal arrives asynchronously, so the test waits for the error view.
        AccountServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(edit.getString(R.string.accountInvalidEmail), error.getText().toString());
        // A refused edit keeps the screen open for another try.
        assertEquals(false, edit.isFinishing());
    }
}
