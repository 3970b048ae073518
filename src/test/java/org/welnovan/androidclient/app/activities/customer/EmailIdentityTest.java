package org.welnovan.androidclient.app.activities.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.customer.Identity;

/** The signed-in customer adds or edits an email; the server refuses one that is not an email. */
@RunWith(RobolectricTestRunner.class)
public class EmailIdentityTest {
    @Rule
    public final AccountServer api = AccountServer.withAdaSignedIn();

    @Test
    public void anAddedEmailIsConfirmedWithTheVerificationMessage() {
        AddEmailActivity add = Robolectric.buildActivity(AddEmailActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.emailAddress)).setText("ada@work.example");

        add.findViewById(R.id.submitButton).performClick();

        AccountServer.idleUntil(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        assertEquals(add.getString(R.string.emailVerificationMessage, "ada@work.example"),
                shadowOf(add).getNextStartedActivityForResult().intent.getStringExtra("message"));
    }

    @Test
    public void anEditedEmailWithoutAnAtShowsTheInvalidEmailMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditEmailActivity.class)
                .putExtra("identity", new Identity("Email", "ada@example.com"));
        EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class, intent).setup().get();
        ((TextView) edit.findViewById(R.id.identity)).setText("ada.example.com");

        edit.findViewById(R.id.submitButton).performClick();

        TextView error = edit.findViewById(R.id.errorMessage);
        AccountServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(edit.getString(R.string.accountInvalidEmail), error.getText().toString());
        assertEquals(false, edit.isFinishing());
    }
}
