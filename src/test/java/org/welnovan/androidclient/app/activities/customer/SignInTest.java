/*
 * Runs the account screens against the API server started by the rule. Accounts are made directly
 * on the server, and codes are read from what the server prints. Activities are built from the
 * intents their callers recorded. Results are passed back by hand with receiveResult, because
 * Robolectric does not route them. Most tests wait on the main looper with idleUntil until an
 * asynchronous answer shows up as a started screen, a visible error or a signed-in session. The
 * social sign-in tests enter through loginWithIdentity, and the completeProfile helper finishes
 * the profile form they open.
 */
package org.welnovan.androidclient.app.activities.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.credentials.exceptions.GetCredentialException;

import com.facebook.FacebookActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.activities.profile.MyOrdersActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.models.customer.SnapProviderData;

/** Sign-in with a password (and its second factor), the sign-in wall, sign-up with email, a password reset and the social sign-ins, against the API server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A fresh server per test, with no account signed in beforehand.
     */
    @Rule
    public final AccountServer api = new AccountServer();

    @Test
    public void signInWithPasswordAppliesTheAccountAndAsksForAPhone() throws Exception {
        // The account is made on the server before the app signs in, as another device's sign-up
        // would make it.
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");

        // signIn clears every other started screen, so next is the first screen the sign-in asked
        // a result from.
        ShadowActivity.IntentForResult next = AccountServer.signIn("ada@example.com", "analytical1");

        assertEquals("Ada", CustomerSession.getInstance().getCustomerContact().getFirstName());
        assertEquals(AddPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        // The account has no phone, so the sign-in goes on to add one with request code 3.
        assertEquals(3, next.requestCode);
    }

    @Test
    public void aWrongPasswordShowsTheBadCredentialsMessage() throws Exception {
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");

        SignInActivity activity = AccountServer.submitSignIn("ada@example.com", "wrong-password");

        TextView error = activity.findViewById(R.id.errorMessage);
        AccountServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.accountBadCredentials), error.getText().toString());
        // A refused sign-in leaves no session behind.
        assertFalse(CustomerSession.isLoggedIn());
    }

    @Test
    public void aScreenBehindTheWallOpensTheSignUpHub() {
        // Nobody is signed in, so opening the orders screen hits the sign-in wall.
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomerRegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        // The wall asks the sign-up hub for a result with request code 100.
        assertEquals(100, next.requestCode);
    }

    @Test
    public void signUpWithEmailMakesTheAccountAndVerifiesThePhone() {
        CustomerRegisterActivity hub = Robolectric.buildActivity(CustomerRegisterActivity.class).setup().get();
        // Choosing email opens the profile form with a plain start, not a start for result.
        hub.findViewById(R.id.useEmailButton).performClick();
        Intent createIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateProfileActivity.class.getName(), createIntent.getComponent().getClassName());

        CreateProfileActivity create = Robolectric.buildActivity(CreateProfileActivity.class, createIntent).setup().get();
        ((TextView) create.findViewById(R.id.firstName)).setText("Grace");
        ((TextView) create.findViewById(R.id.lastName)).setText("Hopper");
        ((TextView) create.findViewById(R.id.phoneIdentity)).setText("555 123 4567");
        ((TextView) create.findViewById(R.id.emailIdentity)).setText("grace@example.com");
        ((TextView) create.findViewById(R.id.password)).setText("compiler42");
        // The form makes the account on the server and signs in with it.
        create.findViewById(R.id.submitButton).performClick();

        // The sign-in completes asynchronously; the session becomes logged in once the server has
        // answered.
        AccountServer.idleUntil(CustomerSession::isLoggedIn);
        assertEquals("Grace", CustomerSession.getInstance().getCustomerContact().getFirstName());
        ShadowActivity.IntentForResult next = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(VerifyPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        // The phone entered as "555 123 4567" goes to verification as "5551234567".
        assertEquals("5551234567", ((Identity) next.intent.getParcelableExtra("identity")).getIdentityValue());
    }

    @Test
    public void thePhoneIsVerifiedWithTheTextedCode() throws Exception {
        api.createAccount("Grace", "Hopper", "grace@example.com", "compiler42");
        // The returned screen is not needed here; signing in only gives verify a session.
        AccountServer.signIn("grace@example.com", "compiler42");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class)
                .putExtra("identity", new Identity("Email", "grace@example.com")).putExtra("sendNewCode", true);
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        // Waits until the server has printed the code, so it can be typed in below.
        AccountServer.idleUntil(() -> api.codeSentTo("grace@example.com") != null);

        ((TextView) verify.findViewById(R.id.verificationCode)).setText(api.codeSentTo("grace@example.com"));
        // submit() is called directly instead of clicking a button.
        verify.submit();

        AccountServer.idleUntil(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        // Success shows a screen whose title is the account-verified string.
        assertEquals(verify.getString(R.string.accountVerifiedTitle),
                shadowOf(verify).getNextStartedActivityForResult().intent.getStringExtra("title"));
    }

    @Test
    public void aWrongResetCodeShowsTheInvalidCodeMessage() throws Exception {
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");
        // The reset screen opens for Ada's address, with no code ever sent for it.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("identityValue", "ada@example.com");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        ((TextView) reset.findViewById(R.id.resetCode)).setText("not-a-code");
        ((TextView) reset.findViewById(R.id.newPassword)).setText("difference2");

        // Any code not issued by the server is refused.
        reset.submit();

        TextView error = reset.findViewById(R.id.errorMessage);
        AccountServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // The refusal brings up the invalid-code message.
        assertEquals(reset.getString(R.string.accountInvalidValidationCode), error.getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        api.createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) forgot.findViewById(R.id.identity)).setText("ada@example.com");
        // Asking for a reset makes the server print a code for Ada's address, then opens the reset
        // screen.
        forgot.submit();
        AccountServer.idleUntil(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null);
        Intent resetIntent = shadowOf(forgot).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        ((TextView) reset.findViewById(R.id.resetCode)).setText(api.codeSentTo("ada@example.com"));
        ((TextView) reset.findViewById(R.id.newPassword)).setText("difference2");
        reset.submit();
        AccountServer.idleUntil(() -> shadowOf(reset).peekNextStartedActivityForResult() != null);
        // A successful reset ends on a DialogActivity.
        assertEquals(DialogActivity.class.getName(), shadowOf(reset).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Signing in with the new password proves the reset reached the server.
        AccountServer.signIn("ada@example.com", "difference2");
        assertTrue(CustomerSession.isLoggedIn());
    }

    @Test
    public void anAccountWithAVerifiedPhoneConfirmsItsSignInWithTheCodeSentToTheIdentity() throws Exception {
        // The five-argument createAccount also verifies the phone, so this account has a second
        // factor.
        api.createAccount("Grace", "Hopper", "grace@example.com", "compiler42", "5552223333");
        SignInActivity signIn = AccountServer.submitSignIn("grace@example.com", "compiler42");
        AccountServer.idleUntil(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(signIn).getNextStartedActivityForResult();
        // The password alone does not sign in; a code screen is opened first.
        assertEquals(TwoFaActivity.class.getName(), asked.intent.getComponent().getClassName());
        // No session exists until the code is confirmed.
        assertFalse(CustomerSession.isLoggedIn());

        TwoFaActivity twoFa = Robolectric.buildActivity(TwoFaActivity.class, asked.intent).setup().get();
        ((TextView) twoFa.findViewById(R.id.verificationCode)).setText(api.codeSentTo("grace@example.com"));
        twoFa.submit();
        // The code screen closes itself once the server accepts the code.
        AccountServer.idleUntil(twoFa::isFinishing);
        // Passes the code screen's result to the sign-in screen, as the system would.
        shadowOf(signIn).receiveResult(asked.intent, shadowOf(twoFa).getResultCode(), null);

        // Once the code is accepted, the sign-in screen closes with the customer signed in.
        assertTrue(signIn.isFinishing());
        assertEquals("Grace", CustomerSession.getInstance().getCustomerContact().getFirstName());
    }

    @Test
    public void facebookSignInOpensItsLoginScreenAndItsRefusalLeavesTheForm() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.facebookButton).performClick();
        // The button starts the Facebook SDK's own login screen for a result.
        ShadowActivity.IntentForResult login = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, login.intent).setup().get();
        // The Facebook screen is built without any user action. Its result, whatever it is, is
        // handed back as a refusal.
        shadowOf(signIn).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());

        // A refusal leaves the form open and nobody signed in.
        assertFalse(signIn.isFinishing());
        assertFalse(CustomerSession.isLoggedIn());
    }

    @Test
    public void googleSignInRefusedOnThisHostReachesTheErrorPath() {
        // Makes the credential service unavailable, so Google's credential request fails on this
        // host.
        ShadowServiceManager.setServiceAvailability("credential", false);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();

        signIn.findViewById(R.id.googleButton).performClick();

        // The failure is seen as a GetCredentialException logged under the Crashlytics tag.
        AccountServer.idleUntil(() -> ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.throwable instanceof GetCredentialException));
        assertFalse(signIn.isFinishing());
        assertFalse(CustomerSession.isLoggedIn());
    }

    @Test
    public void aNewAccountThroughGoogleCompletesItsProfileAndIsMade() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // As Google's credential callback hands on its token.
        signIn.loginWithIdentity("GoogleUserId", "google-id-token-of-grace");

        // A new Google customer has no account yet, so the profile form opens first.
        completeProfile(signIn);

        assertEquals("Grace", CustomerSession.getInstance().getCustomerContact().getFirstName());
        ShadowActivity.IntentForResult next = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(VerifyPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        // Phone verification follows, as with email sign-up.
        assertEquals("5551234567", ((Identity) next.intent.getParcelableExtra("identity")).getIdentityValue());
    }

    @Test
    public void aSnapchatSignInTakesTheNameFromSnapchatAndMakesTheAccount() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        SnapProviderData snap = new SnapProviderData();
        snap.setProviderId("snap-user-grace");
        // Snapchat supplies the full name "Grace Brewster".
        snap.setProviderName("Grace Brewster");
        // As the Snapchat user fetch hands on its user.
        signIn.providerData = snap;
        // The Snapchat path passes no token; the providerData set just above takes its place.
        signIn.loginWithIdentity("SnapUserId", null);

        completeProfile(signIn);

        // The last name is split from the Snapchat name, so it is "Brewster", not the "Hopper" the
        // helper would fill in.
        assertEquals("Brewster", CustomerSession.getInstance().getCustomerContact().getLastName());
    }

    /** Answers the profile form that a social sign-in of a new customer opened, and hands it back to the sign-in. */
    private static void completeProfile(SignInActivity signIn) {
        // The form opens once the server has answered that the identity is new.
        AccountServer.idleUntil(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(signIn).getNextStartedActivityForResult();
        // Social sign-ins ask the profile form for a result with request code 7.
        assertEquals(7, asked.requestCode);
        CompleteProfileActivity complete = Robolectric.buildActivity(CompleteProfileActivity.class, asked.intent).setup().get();
        // A social account needs no password, so the field is hidden.
        assertEquals(View.GONE, complete.findViewById(R.id.password).getVisibility());
        TextView first = complete.findViewById(R.id.firstName);
        // Names are typed only when the provider gave none. Google gives none here, while
        // Snapchat's name arrives filled in.
        if (first.length() == 0) {
            first.setText("Grace");
            ((TextView) complete.findViewById(R.id.lastName)).setText("Hopper");
        }
        ((TextView) complete.findViewById(R.id.phoneIdentity)).setText("5551234567");
        ((TextView) complete.findViewById(R.id.emailIdentity)).setText("grace@example.com");
        complete.findViewById(R.id.submitButton).performClick();
        // Hands the form's result back to the sign-in screen, which then makes the account.
        shadowOf(signIn).receiveResult(asked.intent, shadowOf(complete).getResultCode(), shadowOf(complete).getResultIntent());
        // The helper returns only once the new account is signed in.
        AccountServer.idleUntil(CustomerSession::isLoggedIn);
    }
}
