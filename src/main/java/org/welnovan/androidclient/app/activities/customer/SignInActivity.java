/*
 * Signs a customer in with an identifier and a password. submit sends an identifier that, once
 * trimmed, matches isValidEmail straight to signIn; any other identifier first shows
 * SmsConsentDialog, whose onContinue callback calls signIn. signIn posts an AccountAuthRequest and
 * hands the response, together with the trimmed identifier, to the superclass's onAuthResponse.
 * The start intents use CLEAR_TOP with SINGLE_TOP, so an existing instance is reused and new error
 * extras arrive through onNewIntent. Links on the screen open password recovery, registration and
 * help, each logged to the PageHits_prod tracker first.
 */
package org.welnovan.androidclient.app.activities.customer;

import app.account.request.AccountAuthRequest;
import app.datepicker.SmsConsentDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public class SignInActivity extends SocialLoginActivity implements SmsConsentDialog.SmsConsentListener
{
    public RoundedEditText identityInput;
    public RoundedEditText passwordInput;

    public static RoundedEditText getIdentityInput(SignInActivity signInActivity)
    {
        return signInActivity.identityInput;
    }

    /**
     * Adds three extras for linking: the account type, the auth token and the localized
     * accountSignInToLink text.
     */
    public static void startLinkAccount(Activity activity, int requestCode, String accountType, String authToken)
    {
        Intent intent = createIntent(activity);
        intent.putExtra("linkAccountType", accountType);
        intent.putExtra("existingAccountMessage", activity.getString(AppResources.string.accountSignInToLink));
        intent.putExtra("linkAccountToken", authToken);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The error travels in "error_code_extra", the same key that onNewIntent copies when an
     * instance already exists.
     */
    public static void startWithError(Activity activity, String error, int requestCode)
    {
        Intent intent = createIntent(activity);
        intent.putExtra("error_code_extra", error);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithAmazon(Activity activity, boolean isAmazon, int requestCode)
    {
        Intent intent = createIntent(activity);
        intent.putExtra("isAmazonButtonVisible", isAmazon);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes the activities above an existing SignInActivity and
     * delivers the intent to onNewIntent instead of creating a second instance.
     */
    public static Intent createIntent(Activity activity)
    {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    public static boolean isValidEmail(String email)
    {
        String regex = "^\\w+([.-]\\w+)*@\\w+([.-]\\w+)*\\.\\w{2,}$";
        Pattern pattern = Pattern.compile(regex);

        if(email == null)
        {
            return false;
        }

        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Bound to the forgot-password button. It logs ForgotPassword and starts
     * ForgotPasswordActivity with request code 4.
     */
    private void onSubmitClicked(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("ForgotPassword")
                        .toMap());

        ForgotPasswordActivity.start(this, 4);
    }

    /**
     * Bound to the register link. It clears loginProvider, logs NeedAccount and starts
     * CustomerRegisterActivity with request code 2.
     */
    private void onAmazonClick(View view)
    {
        loginProvider = null;

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("NeedAccount")
                        .toMap());

        CustomerRegisterActivity.launch(this, true, 2);
    }

    /**
     * Bound to the help text. It logs Help and opens HelpActivity.
     */
    private void onGoogleClick(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("Help")
                        .toMap());

        HelpActivity.launch(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        identityInput = findViewById(AppResources.id.identity);
        passwordInput = findViewById(AppResources.id.password);

        watchTextFields(identityInput, passwordInput);

        findViewById(AppResources.id.forgotPasswordButton).setOnClickListener(this::onSubmitClicked);
        findViewById(AppResources.id.registerLink).setOnClickListener(this::onAmazonClick);
        findViewById(AppResources.id.needHelpTextView).setOnClickListener(this::onGoogleClick);
    }

    @Override
    public int getLayoutId()
    {
        return AppResources.layout.customer_authenticate;
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("SignIn");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.authenticationHeader);
    }

    @Override
    public void submit()
    {
        hideErrorMessage();

        // The trimmed text is tested, so surrounding spaces do not send an email address down the
        // SMS path.
        if(isValidEmail(identityInput.getText().toString().trim()))
        {
            signIn();
        }
        else
        {
            showSmsConsent();
        }
    }

    @Override
    public void onNetworkDialogDismissed()
    {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The switch has only a default branch, so every item goes to the superclass.
        switch (item.getItemId())
        {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clears the password whenever the screen leaves the foreground, so it must be typed again
        // on return.
        passwordInput.setText("");
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // With SINGLE_TOP the original intent is not replaced, so the error is copied into it and
        // getIntent() returns it afterwards. A null or empty error leaves any earlier one in
        // place.
        String error = intent.getStringExtra("error_code_extra");

        if(!TextUtils.isEmpty(error))
        {
            getIntent().putExtra("error_code_extra", error);
        }
    }

    public final void signIn()
    {
        // Shown before the request is built. handleError and onNoNetwork dismiss it when it
        // exists.
        showProgressDialog(getString(AppResources.string.authenticatingAccountMessage));

        AccountAuthRequest request = new AccountAuthRequest(this)
        {
            @Override
            public void onSuccess(AccountAuthRequest.AuthResponse response)
            {
                // The identifier is read again from the field when the response arrives, and
                // trimmed.
                onAuthResponse(response, false, SignInActivity.getIdentityInput(SignInActivity.this).getText().toString().trim());
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error)
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                return handleAccountError(error);
            }

            @Override
            public void onNoNetwork(String errorMessage)
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                // After the dismissal, the default no-network handling still runs.
                super.onNoNetwork(errorMessage);
            }
        };

        AccountAuthRequest.Credentials credentials = new AccountAuthRequest.Credentials(
                identityInput.getText().toString().trim(),
                passwordInput.getText().toString());

        // Set just before authenticating; onAmazonClick resets it to null.
        loginProvider = "SignIn";
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("SignIn")
                        .toMap());

        // Sent only after the request, the credentials and the analytics event are ready. The
        // identifier is trimmed but the password is not.
        request.authenticate(credentials);
    }

    // -------------------------
    // Sms Consent Dialog
    // -------------------------

    public final void showSmsConsent()
    {
        // The tag "sms_consent" names the fragment in the manager. This activity is the listener,
        // so onContinue below receives the user's choice.
        SmsConsentDialog smsDialog = new SmsConsentDialog();
        smsDialog.setListener(this);
        smsDialog.show(getSupportFragmentManager(), "sms_consent");
    }

    @Override
    public void onContinue()
    {
        // Consent leads to the same signIn path that an email identifier takes directly.
        signIn();
    }
}
