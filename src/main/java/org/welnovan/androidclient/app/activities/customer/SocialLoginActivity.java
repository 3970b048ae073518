/*
 * Base screen that signs in with Facebook, Amazon, Google or Snapchat and then carries the account
 * through phone checks to a result. Each provider's click records the provider name and starts
 * that SDK's flow. The SDK callback passes an identity type and, except for Snapchat, a token to
 * loginWithIdentity, which queues a LoginRunnable whose request calls back onAuthResponse. From
 * there the login may detour through two-factor, phone verification, adding a phone or a chained
 * Amazon link, and onActivityResult maps each detour's request code back to finishLogin or
 * finishWithResult. finishWithResult logs analytics, calls the onFinish hook, sets RESULT_OK and
 * closes the screen.
 */
package org.welnovan.androidclient.app.activities.customer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.snap.loginkit.BitmojiQuery;
import com.snap.loginkit.LoginStateCallback;
import com.snap.loginkit.SnapLogin;
import com.snap.loginkit.SnapLoginProvider;
import com.snap.loginkit.UserDataQuery;
import com.snap.loginkit.UserDataResultCallback;
import com.snap.loginkit.exceptions.LoginException;
import com.snap.loginkit.exceptions.UserDataException;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.account.request.AccountAuthRequest;

import org.json.JSONObject;

import snapdata.SnapUser;
import snapdata.UserDataResponse;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.CredentialCallback;
import org.welnovan.androidclient.app.activities.common.DeepLinkActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.MelreRixParams;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.models.customer.SnapProviderData;
import org.welnovan.androidclient.app.models.customer.UserProvidedData;

public abstract class SocialLoginActivity extends FormActivity {

    /**
     * Read from the launching intent. When non-empty, onResume shows it and disables the Amazon
     * button during an Amazon link, and getMessageIntent shows it in a DialogActivity.
     */
    public String existingAccountMessage;
    public CallbackManager callbackManager;
    /**
     * Set by fetchSnapchatData and passed to each LoginRequest and to profile completion; until a
     * Snapchat fetch succeeds it is null.
     */
    public SnapProviderData providerData;
    /**
     * Encoded deep-link URL from the intent's onSuccess extra; getDeepLinkIntent decodes it.
     */
    public String onSuccessUrl;
    /**
     * Together with linkAccountToken this comes from the intent. When the type is AmazonUserId,
     * finishAuthentication chains a second login with this type and token after any login whose
     * provider is not exactly AmazonUserId.
     */
    public String linkAccountType;
    public String linkAccountToken;
    /**
     * Set by each click handler and read by finishWithResult to pick its analytics events; null or
     * empty means no provider events are sent.
     */
    public String loginProvider;
    /**
     * Held across the two-factor screen so that a RESULT_OK for request code 8 can finish this
     * reply.
     */
    public AccountAuthRequest.AuthResponse pendingLoginResult;


    public View amazonButton;
    /**
     * Created only when the Amazon button exists; each use sits behind that check or behind the
     * button's own click listener.
     */
    public RequestContext amazonAuthorizationManager;
    public boolean isAmazonButtonVisible;
    public SnapLogin snapLoginClient;

    /**
     * Added in onResume and removed in onPause, so Snapchat login state is received only while the
     * screen is resumed.
     */
    public LoginStateCallback snapLoginCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's CallbackManager is tried first; when it consumes the result, no other branch
        // runs and the transition animation is cleared.
        if (this.callbackManager.onActivityResult(requestCode, resultCode, data)) {
            overridePendingTransition(0, 0);
        } else if (requestCode == 8 && resultCode == RESULT_CANCELED) {
            // Two-factor was cancelled, so only the dialog is dismissed; the reply is never
            // applied to the session, because finishAuthentication is not called.
            this.progressDialog.dismiss();
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // Two-factor passed, so the stored reply goes on as an existing account with an empty
            // provider; that logs LoginSuccessAtom and still chains a pending Amazon link.
            finishAuthentication( pendingLoginResult, false, "");
        } else if (resultCode == 1235) {
            CustomerSession.getInstance().logout();
            setResult(resultCode);
            finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            finishLogin();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            finishLogin();
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            finishWithResult(true);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            finishWithResult(true);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // Request 4 finishes only if a session exists; otherwise the screen stays open.
            if (CustomerSession.isLoggedIn()) {
                finishLogin();
            }
        } else if (requestCode == 6) {
            finishLogin();
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // Profile completion returned the missing data, so the login is retried with that
            // account type, no external id and the entered user data.
            loginWithAccount(data.getStringExtra("account_type"), null, (UserProvidedData) data.getParcelableExtra("userProvidedData"));
        } else {
            // Any unmatched combination falls through to FormActivity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A session still waiting for phone verification, as set in finishAuthentication, is
        // logged out before the screen is left.
        if (CustomerSession.getInstance().isPendingVerification()) {
            CustomerSession.getInstance().logout();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.existingAccountMessage = getIntent().getStringExtra("existingAccountMessage");
        this.onSuccessUrl = getIntent().getStringExtra("onSuccess");
        this.linkAccountType = getIntent().getStringExtra("linkAccountType");
        this.linkAccountToken = getIntent().getStringExtra("linkAccountToken");
        // The Amazon button is shown unless the caller passes false.
        this.isAmazonButtonVisible = getIntent().getBooleanExtra("isAmazonButtonVisible", true);
        // Created before any listener is wired, because onActivityResult calls it without a null
        // check.
        this.callbackManager = CallbackManager.Factory.create();
        this.snapLoginClient = SnapLoginProvider.get(this);
        // Each provider is wired only if its button exists in the current layout, so a screen may
        // leave out any of them.
        View facebookButton = findViewById( AppResources.id.facebookButton);
        if (facebookButton != null) {
            facebookButton.setOnClickListener(v -> onSubmitClicked(v));
            LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The Facebook access-token string becomes the external id under identity type
                    // FBID.
                    SocialLoginActivity.this.loginWithIdentity("FBID", loginResult.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException e) {
                    // Errors are only sent to analytics, with the message when there is one;
                    // cancel and error both show the user nothing.
                    if (e != null) {
                        if (e.getMessage() != null) {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setAction("FacebookException").setStringValue(e.getMessage()).toMap());
                        } else {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setAction("FacebookException").toMap());
                        }
                    }
                }
            });
        }
        this.amazonButton = findViewById( AppResources.id.amazonButton);
        // Hiding the button does not stop the Amazon context being created below, since that
        // depends only on the button existing.
        if (!this.isAmazonButtonVisible && this.amazonButton != null) {
            this.amazonButton.setVisibility(View.GONE);
        }
        if (this.amazonButton != null) {
            this.amazonAuthorizationManager = RequestContext.create(this);
            this.amazonAuthorizationManager.registerListener(new AuthorizeListener() {
                @Override
                public void onCancel(AuthCancellation authCancellation) {
                }

                @Override
                public void onError(AuthError authError) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setAction("AmazonException").setStringValue(authError.toString()).toMap());
                }

                @Override
                public void onSuccess(AuthorizeResult result) {
                    // Amazon's access token becomes the external id under AmazonUserId.
                    SocialLoginActivity.this.loginWithIdentity("AmazonUserId", result.getAccessToken());
                }
            });
            this.amazonButton.setOnClickListener(v -> SocialLoginActivity.this.onAmazonClick(v));
        }
        View googleButton =  findViewById( AppResources.id.googleButton);
        if (googleButton != null) {
            googleButton.setOnClickListener(v -> SocialLoginActivity.this.onGoogleClick(v));
        }
        // A successful Snapchat token grant does not log in directly; it first fetches the user
        // data that supplies the provider id and name.
        this.snapLoginCallback = new LoginStateCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onSuccess(String accessToken) {
                SocialLoginActivity.this.fetchSnapchatData();
            }

            @Override
            public void onFailure(LoginException loginException) {
                // The failure is only recorded in Crashlytics; the user sees no message.
                FirebaseCrashlytics.getInstance().recordException(new Throwable("Continue Snapchat Failed"));
            }
        };
        View snapchatButton = findViewById( AppResources.id.snapchatButton);
        if (snapchatButton != null) {
            snapchatButton.setOnClickListener(v -> SocialLoginActivity.this.onSnapchatClick(v));
        }
    }

    /**
     * Reports signup success with the hashed customer id and attribution parameters, then opens
     * the onSuccess deep link if one exists. Exceptions from the analytics part are caught and
     * logged as AttributionException, so the deep link still opens; the screen itself is not
     * finished here.
     */
    public void onRegistrationComplete() {
        try {
            AtomAnalytics.logGtmEvent("SignupSuccess", "customerId", CustomerSession.getHashedCustomerId());
            MelreRixParams melreRixParams = new MelreRixParams();
            JSONObject json = new JSONObject();
            melreRixParams.writeTo(json);
            WelnoVan.trackSingularEvent("Registration_Complete", json);
        } catch (Exception e) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setAction("Error").setLabel("AttributionException").toMap());
        }
        Intent intent = getDeepLinkIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Slides in from the right each time the screen is reused with a new intent.
        overridePendingTransition( org.welnovan.androidclient.app.R.anim.animate_right_in,  org.welnovan.androidclient.app.R.anim.animate_right_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.snapLoginClient.removeLoginStateCallback(this.snapLoginCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.amazonButton != null) {
            this.amazonAuthorizationManager.onResume();
            // When an Amazon account is being linked and an existing-account message was passed,
            // the message is shown and the Amazon button is disabled at half opacity.
            if ("AmazonUserId".equalsIgnoreCase(this.linkAccountType) && !TextUtils.isEmpty(this.existingAccountMessage)) {
                showErrorMessage(this.existingAccountMessage);
                this.amazonButton.setEnabled(false);
                this.amazonButton.setAlpha(0.5f);
            }
        }
        this.snapLoginClient.addLoginStateCallback(this.snapLoginCallback);
    }

    /**
     * Identity logins carry no user-entered data; the provider token or id goes in as externalId.
     */
    public final void loginWithIdentity(String identityType, String externalId) {
        loginWithAccount(identityType, externalId, null);
    }

    public final void loginWithAccount(String accountType, String externalId, UserProvidedData userProvidedData) {
        // runOnUiThread lets SDK callbacks from other threads start the dialog and request on the
        // UI thread; a call already on the UI thread runs at once.
        runOnUiThread(new LoginRunnable(this, accountType, externalId, userProvidedData));
    }

    private void onAmazonClick(View view) {
        this.loginProvider = "Amazon";
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("Amazon").toMap());
        // Requests only the profile scope with an access-token grant; the result reaches the
        // listener registered in onCreate.
        AuthorizationManager.authorize(new AuthorizeRequest.Builder(this.amazonAuthorizationManager).addScopes(ProfileScope.profile()).forGrantType(AuthorizeRequest.GrantType.ACCESS_TOKEN).build());
    }

    private void onGoogleClick(View view) {
        this.loginProvider = "Google";
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("Google").toMap());
        startGoogleLogin();
    }

    private void onSubmitClicked(View view) {
        this.loginProvider = "Facebook";
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("Facebook").toMap());
        startFacebookLogin();
    }

    public final void onSnapchatClick(View view) {
        this.loginProvider = "Snapchat";
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("Snapchat").toMap());
        startSnapLogin();
    }

    /**
     * Asks Snapchat for the display name, external id, id token and Bitmoji avatar id. On success
     * it stores a new SnapProviderData and logs in as SnapUserId with a null external id, so the
     * user is identified by the provider data that LoginRunnable passes along. Failure and empty
     * data both dismiss the dialog and show the generic error.
     */
    public final void fetchSnapchatData() {
      BitmojiQuery innerQuery = BitmojiQuery.newBuilder().withAvatarId().build();
      UserDataQuery userQuery = UserDataQuery.newBuilder().withDisplayName().withExternalId().withIdToken().withBitmoji(innerQuery).build();
        this.snapLoginClient.fetchUserData(userQuery, new UserDataResultCallback() {
            @Override
            public void onFailure(UserDataException userDataException) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("Snapchat-Fetch-Failure-" + userDataException.getMessage() + ":" + userDataException.getStatusCode()));
                Dialog dialog = SocialLoginActivity.this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SocialLoginActivity.this.showErrorMessage(SocialLoginActivity.this.getString( AppResources.string.genericErrorMessage));
            }

            @Override
            public void onSuccess(UserDataResponse userInfoResponse) {
                // A response without data counts as a failure: it is recorded, the dialog is
                // dismissed, the generic error is shown, and no login happens.
                if (userInfoResponse.getData() == null) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("Snapchat-Fetch-Empty"));
                    Dialog dialog = SocialLoginActivity.this.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SocialLoginActivity.this.showErrorMessage(SocialLoginActivity.this.getString( AppResources.string.genericErrorMessage));
                    return;
                }
                SnapUser user = userInfoResponse.getData().getUser();
                // A fresh object replaces any provider data from an earlier attempt before its
                // fields are set.
                SocialLoginActivity.this.providerData = new SnapProviderData();
                SnapProviderData providerData = SocialLoginActivity.this.providerData;
                // A missing user throws here, after providerData has already been replaced by the
                // empty object.
                Objects.requireNonNull(user);
                providerData.setProviderId(user.getId());
                SocialLoginActivity.this.providerData.setProviderName(userInfoResponse.getData().getUser().getDisplayName());
                // The token is optional; without it the provider token stays unset.
                if (user.getToken() != null) {
                    SocialLoginActivity.this.providerData.setProviderToken(user.getToken().getValue());
                }
                SocialLoginActivity.this.loginWithIdentity("SnapUserId", null);
            }
        });
    }

    public final void startFacebookLogin() {
        // Asks for profile, email and phone read permissions; the outcome comes back through
        // onActivityResult to the CallbackManager and then to the callback from onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "email", "user_mobile_phone"}));
    }

    public final void startGoogleLogin() {
        // The received value becomes the external id under GoogleUserId; errors are only recorded
        // in Crashlytics.
        requestGoogleIdToken(new CredentialCallback() {
            @Override
            public void onTokenReceived(String userId) {
                SocialLoginActivity.this.loginWithIdentity("GoogleUserId", userId);
            }

            @Override
            public void onError(Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    public final void startSnapLogin() {
        // Results reach snapLoginCallback only while it is registered, between onResume and
        // onPause.
        this.snapLoginClient.startTokenGrant();
    }

    /**
     * Stores the reply first so that the two-factor return, code 8, can finish it later; without
     * two-factor the login finishes straight away.
     */
    public void onAuthResponse( AccountAuthRequest.AuthResponse authResponse, boolean isNewAccount, String provider) {
        this.pendingLoginResult = authResponse;

        if (authResponse.getShow2FA()) {
            // Only a password sign-in's reply asks for the second factor (a link reply's parser skips
            // providerData): its provider is the email or phone signed in with, which the code went to.
            TwoFaActivity.Companion.start(this, 8, provider, this.pendingLoginResult.getAccountId());
        } else {
            finishAuthentication(authResponse, isNewAccount, provider);
        }
    }

    /**
     * Applies the reply to the session, then picks the next step from its identities: any verified
     * phone finishes at once, an unverified phone goes to verification (code 5), and no phone goes
     * to adding one (code 3), both marking the session pending verification. Example: phones
     * [unverified, verified] finish directly, since one verified phone is enough; [unverified]
     * opens verification for that phone.
     */
    public void finishAuthentication( AccountAuthRequest.AuthResponse authResponse, boolean isNewAccount, String identities) {
        ABTesting.setUserType(isNewAccount ? ABTesting.UserType.NewUser : ABTesting.UserType.ExistingUser);
        CustomerSession.getInstance().applyAccount(authResponse);
        Identity anyPhone = null;
        boolean anyPhoneVerified = false;
        for (Identity identity : authResponse.getIdentities()) {
            if (identity.getIdentityType().equals("Phone")) {
                // Keeps the first phone found, which is the one sent to verification.
                if (anyPhone == null) {
                    anyPhone = identity;
                }
                if (identity.isVerified()) {
                    anyPhoneVerified = true;
                }
            }
        }
        if (!"AmazonUserId".equalsIgnoreCase(this.linkAccountType) || "AmazonUserId".equals(identities)) {
            if (anyPhoneVerified) {
                finishWithResult(isNewAccount);
            } else if (anyPhone != null) {
                CustomerSession.getInstance().setPendingVerification(true);
                // A RESULT_OK for request 5 ends in finishWithResult(true) whatever isNewAccount
                // was here.
                VerifyPhoneActivity.launchForResult(this, anyPhone, !isNewAccount, true, 5);
            } else {
                CustomerSession.getInstance().setPendingVerification(true);
                AddPhoneActivity.start(this, true, 3);
            }
        } else {
            // The pending Amazon account is logged in next with the stored token, without
            // finishing this screen; its reply returns with linkAccountType as provider, so when
            // that is exactly AmazonUserId the phone checks above run.
            loginWithIdentity(this.linkAccountType, this.linkAccountToken);
        }
        // Logged on every path, including the chained Amazon login. The event is chosen by an
        // exact provider match, and any other value, such as the empty string after two-factor,
        // counts as LoginSuccessAtom.
        AtomAnalytics.logGtmEvent(
                "FBID".equals(identities) ? "LoginSuccessFacebook"
                        : "AmazonUserId".equals(identities) ? "LoginSuccessAmazon"
                        : "GoogleUserId".equals(identities) ? "LoginSuccessGoogle"
                        : "SnapUserId".equals(identities) ? "LoginSuccessSnapchat" : "LoginSuccessAtom",
                "customerId", CustomerSession.getHashedCustomerId());
    }

    public void finishLogin() {
        finishWithResult(false);
    }

    /**
     * Closes the screen as a successful login. It logs provider analytics when a provider was
     * chosen, reports account creation to Braze for new accounts, runs the onFinish hook and
     * returns RESULT_OK.
     */
    public void finishWithResult(boolean isNewAccount) {
        if (!TextUtils.isEmpty(this.loginProvider)) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setCategory(getPageInfo().getCategoryName()).setAction("Event").setLabel("Authenticated").setStringValue(this.loginProvider).toMap());
            // Only the four social providers get the extra ConnectionSuccess event; any other
            // value gets just the Authenticated one.
            switch (this.loginProvider) {
                case "Snapchat":
                case "Facebook":
                case "Amazon":
                case "Google":
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setCategory(getPageInfo().getCategoryName()).setAction("Event").setLabel(this.loginProvider).setStringValue("ConnectionSuccess").toMap());
                    break;
            }

        }
        if (isNewAccount) {
            try {
                // Any Braze failure is swallowed so it cannot stop the screen from finishing.
                Braze.getInstance(this).logCustomEvent("Account_Created_SDK", new BrazeProperties(new JSONObject()));
            } catch (Exception e) {
            }
        }
        onFinish(isNewAccount);
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Called as a login finishes, before the result is set, with whether it made a new account.
     */
    public void onFinish(boolean isNewAccount) {
    }

    /**
     * Opens the deep link and then the existing-account dialog as one stack, with the dialog on
     * top. Nothing starts when both are absent, and a launch failure is only logged.
     */
    public void startDeepLinks() {
        ArrayList<Intent> intents = new ArrayList<>();
        Intent deepLinkIntent = getDeepLinkIntent();
        if (deepLinkIntent != null) {
            intents.add(deepLinkIntent);
        }
        Intent messageIntent = getMessageIntent();
        if (messageIntent != null) {
            intents.add(messageIntent);
        }
        if (!intents.isEmpty()) {
            try {
                Intent[] intentsArr = new Intent[intents.size()];
                startActivities(intents.toArray(intentsArr));
            } catch (Exception e) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setAction("Error").setLabel("DeepLink").setStringValue("Redirect").toMap());
            }
        }
    }

    public Intent getMessageIntent() {
        if (this.existingAccountMessage != null && !this.existingAccountMessage.isEmpty()) {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("message", this.existingAccountMessage);
            return intent;
        }
        return null;
    }

    public Intent getDeepLinkIntent() {
        if (this.onSuccessUrl == null) {
            return null;
        }
        try {
            return DeepLinkActivity.buildDeepLinkIntent(this, Uri.parse(URLDecoder.decode(this.onSuccessUrl, "utf-8")), false);
        } catch (Exception e) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setAction("Error").setCategory("DeepLink").setLabel("DeepLink").setStringValue("onSuccess").putStringValue("value2", this.onSuccessUrl).toMap());
            return DeepLinkActivity.buildDeepLinkIntent(this, null, false);
        }
    }

    @Override
    public void close() {
        if (CustomerSession.getInstance().isPendingVerification()) {
            CustomerSession.getInstance().logout();
        }
        super.close();
    }
}
