/*
 * Verifies a phone number: the user types the code they received for the identity passed in, and
 * submit sends that code with the number. The launch extras carry the identity, whether to request
 * a code at once, and whether the screen came from registration, which hides the cancel button and
 * enables a close menu. requestCode stores its in-flight notification request in pendingRequest so
 * that onStop can cancel it. A successful verification clears the session's pending-verification
 * flag and opens a dialog, and onActivityResult finishes with RESULT_OK and the identity only for
 * results under request code 32767.
 */
package org.welnovan.androidclient.app.activities.customer;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import app.account.request.IdentityPathRequest;
import app.account.request.NotificationRequest;
import app.account.request.VerifyAccountRequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;

public class VerifyPhoneActivity extends FormActivity {

    public Identity identity;
    public RoundedEditText codeInput;
    /**
     * Holds the latest request made by requestCode; each call overwrites it, so onStop can cancel
     * only the most recent one.
     */
    public NotificationRequest pendingRequest = null;
    /**
     * Read from the launch extra; it decides whether onCreate shows the cancel button and whether
     * onCreateOptionsMenu adds the close menu.
     */
    public boolean fromRegistration;

    /**
     * requestFreshCode becomes "sendNewCode" and fromRegistration becomes "fromRegistration"; both
     * default to false when read back in onCreate.
     */
    public static void launchForResult(Activity activity, Identity identity, boolean requestFreshCode,
            boolean fromRegistration, int requestCode) {
        Intent intent = new Intent(activity, VerifyPhoneActivity.class);
        intent.putExtra("identity", identity);
        intent.putExtra("sendNewCode", requestFreshCode);
        intent.putExtra("fromRegistration", fromRegistration);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("Verify");
    }

    @Override
    public int getLayoutId() {
        return R.layout.customer_verify_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        identity = getIntent().getParcelableExtra("identity");
        fromRegistration = getIntent().getBooleanExtra("fromRegistration", false);
        TextView message = (TextView) findViewById(R.id.message);
        // The number is formatted with US conventions for display only; requests use the raw value
        // from identity.
        message.setText(PhoneNumberUtils.formatNumber(identity.getIdentityValue(),"US"));

        codeInput = (RoundedEditText) findViewById(R.id.verificationCode);
        // The keyboard opens at once because entering the code is the main action on this screen.
        ViewHelper.showKeyboard(this, codeInput);

        findViewById(R.id.sendNewCodeButton).setOnClickListener(this::onSubmitClicked);
        Button cancel = (Button) findViewById(R.id.cancelVerificationButton);
        // The layout may not contain a cancel button, hence the null checks; coming from
        // registration hides it, so leaving that way is not offered.
        if (fromRegistration && cancel != null) {
            findViewById(R.id.cancelVerificationButton).setVisibility(View.GONE);
        } else if (cancel != null) {
            findViewById(R.id.cancelVerificationButton).setOnClickListener(this::onCancelClicked);
        }

        if (getIntent().getBooleanExtra("sendNewCode", false)) {
            // This automatic request passes false, so it shows no progress dialog and no "code
            // sent" message on success.
            requestCode(false);
        }

        findViewById(R.id.termsOfUseLink).setOnClickListener(this::onTermsClicked);
        findViewById(R.id.privacyPolicyLink).setOnClickListener(this::onPrivacyClicked);
    }

    private void onCancelClicked(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("Cancel").setEntityName("Phone").toMap());
        submitPhoneVerification();
    }

    private void onTermsClicked(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("TOU").toMap());
        // The terms path comes from a string resource and is added after a fixed site address.
        WebViewActivity.start(this, "https://www.showtimes.example" + getResources().getString(R.string.tosURL), null);
    }

    private void onPrivacyClicked(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("PrivacyPolicy").toMap());
        WebViewActivity.start(this, "https://www.showtimes.example" + getResources().getString(R.string.privacyURL), null);
    }

    private void onSubmitClicked(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("SendNewCode").setEntityName("Phone").toMap());
        // A resend the user asks for passes true, so it shows progress and then confirms that the
        // code was sent.
        requestCode(true);
    }

    private void submitPhoneVerification() {
        new IdentityPathRequest(this, identity.getIdentityValue()) {
            @Override
            public void onSuccess(Void data) {
                VerifyPhoneActivity.this.setResult(RESULT_OK);
                VerifyPhoneActivity.this.finish();
            }
        };
    }

    @Override
    public void submit() {
        // Clears any earlier error, shows progress, then sends the typed code with the number. On
        // success the progress is dismissed, the session is marked as no longer pending
        // verification, and a verified dialog opens. On error the code field is emptied for
        // re-entry, and handleRequestError's answer is returned.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("Submit").setEntityName("Phone").toMap());
        hideErrorMessage();
        showProgressDialog(getString(R.string.verifyingAccountMessage));

        new VerifyAccountRequest(this, codeInput.getText().toString(), identity.getIdentityValue()) {
            @Override
            public void onSuccess(Void data) {
                VerifyPhoneActivity.this.progressDialog.dismiss();
                CustomerSession.getInstance().setPendingVerification(false);
                DialogActivity.startDialogWithDefaultRequestCode(
                        VerifyPhoneActivity.this,
                        VerifyPhoneActivity.this.getString(R.string.accountVerifiedTitle),
                        VerifyPhoneActivity.this.getString(R.string.accountVerifiedMessage)
                );
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                VerifyPhoneActivity.this.progressDialog.dismiss();
                getCodeInput(VerifyPhoneActivity.this).setText(null);
                return VerifyPhoneActivity.this.handleRequestError(error);
            }
        };
    }

    public final void requestCode(final boolean showProgress) {
        if (showProgress) {
            showProgressDialog(getString(R.string.requesting));
        }
        pendingRequest = new NotificationRequest(this, identity.getIdentityValue()) {

            @Override
            public void onSuccess(Void data) {
                // When showProgress is false, nothing happens on success; the null check covers a
                // progress dialog that was never created.
                if (showProgress && VerifyPhoneActivity.this.progressDialog != null) {
                    VerifyPhoneActivity.this.progressDialog.dismiss();
                    DialogActivity.startMessageDialog(VerifyPhoneActivity.this, "",
                            VerifyPhoneActivity.this.getString(R.string.verify_code_sent));
                }
            }
        };
        // The request is stored before it is sent, so onStop can cancel it while it is still in
        // flight.
        pendingRequest.sendVerifyAccountNotification();
    }

    @Override
    public void onNetworkDialogDismissed() { }

    @Override
    public String getScreenTitle() {
        return getString(R.string.verifyPhoneHeader);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in the email screen, any return under 32767 finishes with RESULT_OK and the identity,
        // whatever resultCode is.
        if (requestCode == 32767) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit().setClickLabel("VerifySuccess").toMap());

            data = new Intent();
            data.putExtra("identity", identity);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!fromRegistration) { // the close menu is shown only when coming from registration
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_close, menu);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.PageViewHit()
                        .setEntityName("Phone").toMap());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any stored notification request and clears the reference, so a later onStop does
        // not cancel it a second time.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * Static accessor used by the error handler in submit to clear the code field.
     */
    public static RoundedEditText getCodeInput(VerifyPhoneActivity activity) {
        return activity.codeInput;
    }
}
