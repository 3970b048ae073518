package org.welnovan.androidclient.app.activities.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.profile.MyOrdersActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;

/** Sign-in with a password, the sign-in wall, sign-up with email and a password reset, against the API server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final AccountServer api = new AccountServer();

    @Test
    public void signInWithPasswordAppliesTheAccountAndAsksForAPhone() throws Exception {
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");

        ShadowActivity.IntentForResult next = AccountServer.signIn("ada@example.com", "analytical1");

        assertEquals("Ada", CustomerSession.getInstance().getCustomerContact().getFirstName());
        assertEquals(AddPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(3, next.requestCode);
    }

    @Test
    public void aWrongPasswordShowsTheBadCredentialsMessage() throws Exception {
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.identityInput.setText("ada@example.com");
        activity.passwordInput.setText("wrong-password");

        activity.findViewById(R.id.submitButton).performClick();

        TextView error = activity.findViewById(R.id.errorMessage);
        AccountServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.accountBadCredentials), error.getText().toString());
        assertFalse(CustomerSession.isLoggedIn());
    }

    @Test
    public void aScreenBehindTheWallOpensTheSignUpHub() {
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomerRegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);
    }

    @Test
    public void signUpWithEmailMakesTheAccountAndVerifiesThePhone() {
        CustomerRegisterActivity hub = Robolectric.buildActivity(CustomerRegisterActivity.class).setup().get();
        hub.findViewById(R.id.useEmailButton).performClick();
        Intent createIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateProfileActivity.class.getName(), createIntent.getComponent().getClassName());

        CreateProfileActivity create = Robolectric.buildActivity(CreateProfileActivity.class, createIntent).setup().get();
        ((TextView) create.findViewById(R.id.firstName)).setText("Grace");
        ((TextView) create.findViewById(R.id.lastName)).setText("Hopper");
        ((TextView) create.findViewById(R.id.phoneIdentity)).setText("555 123 4567");
        ((TextView) create.findViewById(R.id.emailIdentity)).setText("grace@example.com");
        ((TextView) create.findViewById(R.id.password)).setText("compiler42");
        create.findViewById(R.id.submitButton).performClick();

        AccountServer.idleUntil(CustomerSession::isLoggedIn);
        assertEquals("Grace", CustomerSession.getInstance().getCustomerContact().getFirstName());
        ShadowActivity.IntentForResult next = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(VerifyPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("5551234567", ((Identity) next.intent.getParcelableExtra("identity")).getIdentityValue());
    }

    @Test
    public void thePhoneIsVerifiedWithTheTextedCode() throws Exception {
        api.createAccount("Grace", "Hopper", "grace@example.com", "compiler42");
        AccountServer.signIn("grace@example.com", "compiler42");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class)
                .putExtra("identity", new Identity("Email", "grace@example.com")).putExtra("sendNewCode", true);
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        AccountServer.idleUntil(() -> api.codeSentTo("grace@example.com") != null);

        ((TextView) verify.findViewById(R.id.verificationCode)).setText(api.codeSentTo("grace@example.com"));
        verify.submit();

        AccountServer.idleUntil(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        assertEquals(verify.getString(R.string.accountVerifiedTitle),
                shadowOf(verify).getNextStartedActivityForResult().intent.getStringExtra("title"));
    }

    @Test
    public void aWrongResetCodeShowsTheInvalidCodeMessage() throws Exception {
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("identityValue", "ada@example.com");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        ((TextView) reset.findViewById(R.id.resetCode)).setText("not-a-code");
        ((TextView) reset.findViewById(R.id.newPassword)).setText("difference2");

        reset.submit();

        TextView error = reset.findViewById(R.id.errorMessage);
        AccountServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(reset.getString(R.string.accountInvalidValidationCode), error.getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) forgot.findViewById(R.id.identity)).setText("ada@example.com");
        forgot.submit();
        AccountServer.idleUntil(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null);
        Intent resetIntent = shadowOf(forgot).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        ((TextView) reset.findViewById(R.id.resetCode)).setText(api.codeSentTo("ada@example.com"));
        ((TextView) reset.findViewById(R.id.newPassword)).setText("difference2");
        reset.submit();
        AccountServer.idleUntil(() -> shadowOf(reset).peekNextStartedActivityForResult() != null);
        assertEquals(DialogActivity.class.getName(), shadowOf(reset).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AccountServer.signIn("ada@example.com", "difference2");
        assertTrue(CustomerSession.isLoggedIn());
    }

    @Test
    public void completingTheProfileHandsTheDetailsBackToTheSignIn() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        org.welnovan.androidclient.app.models.customer.SnapProviderData snap = new org.welnovan.androidclient.app.models.customer.SnapProviderData();
        snap.setProviderName("Grace Hopper");
        CompleteProfileActivity.launch(signIn, "SnapUserId", snap, 7);
        CompleteProfileActivity complete = Robolectric.buildActivity(CompleteProfileActivity.class,
                shadowOf(signIn).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Hopper", ((TextView) complete.findViewById(R.id.lastName)).getText().toString());
        ((TextView) complete.findViewById(R.id.phoneIdentity)).setText("5551234567");
        ((TextView) complete.findViewById(R.id.emailIdentity)).setText("grace@example.com");

        complete.findViewById(R.id.submitButton).performClick();

        Intent result = shadowOf(complete).getResultIntent();
        assertEquals("SnapUserId", result.getStringExtra("account_type"));
        org.welnovan.androidclient.app.models.customer.UserProvidedData data = result.getParcelableExtra("userProvidedData");
        assertEquals("Grace", data.getKey());
        assertEquals("grace@example.com", ((Identity) data.getIdentities().get(1)).getIdentityValue());
    }
}
