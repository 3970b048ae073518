/*
 * Shows a screen asking the user to confirm the email identity handed in by the caller, and can
 * send a fresh verification notification as soon as it opens. launchForResult packs the Identity
 * and a send-new-code flag into the intent, and onCreate reads them back, fills the message label
 * and wires the two buttons. A resend goes through resendCode, whose success callback opens a
 * dialog; when that dialog reports back, onActivityResult finishes with RESULT_OK and returns the
 * identity to the caller. Every request reads the identity field, so onCreate must set it before
 * any of these paths run.
 */
package org.welnovan.androidclient.app.activities.customer;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import app.account.request.IdentityPathRequest;
import app.account.request.NotificationRequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.models.customer.Identity;

public class VerifyEmailActivity extends FormActivity {

    /**
     * Set from the "identity" extra in onCreate and null until then; both request methods call
     * getIdentityValue on it.
     */
    public Identity identity;

    /**
     * The code flag travels as the "sendNewCode" extra; when true, onCreate sends a notification
     * at once, and the caller gets this screen's result under requestCode.
     */
    public static void launchForResult(Activity activity, Identity identity, boolean code, int requestCode) {
        Intent i = new Intent(activity, VerifyEmailActivity.class);
        i.putExtra("identity", identity);
        i.putExtra("sendNewCode", code);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("Verify");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before the label and the optional resend below, because both read
        // identity.
        identity = getIntent().getParcelableExtra("identity");
        TextView message = (TextView) findViewById(R.id.message);
        // The verifyEmailLabel resource is a format string, and its placeholder receives the email
        // address.
        message.setText(String.format(getString(R.string.verifyEmailLabel), identity.getIdentityValue()));

        findViewById(R.id.sendNewCodeButton).setOnClickListener(this::onSubmitClicked);
        findViewById(R.id.cancelVerificationButton).setOnClickListener(this::onCancelClicked);

        // The default of false means a launch without the extra sends nothing automatically.
        if (getIntent().getBooleanExtra("sendNewCode", false)) {
            resendCode();
        }
    }

    private void onCancelClicked(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("Cancel").setEntityName("Email").toMap());
        // Cancel does not finish directly; the screen closes with RESULT_OK only from the success
        // callback of the request built here.
        submitEmailVerification();
    }

    private void onSubmitClicked(View view) {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("SendNewCode").setEntityName("Email").toMap());
        resendCode();
    }

    /**
     * On success this returns RESULT_OK with no data intent, unlike the dialog path in
     * onActivityResult, which attaches the identity.
     */
    public final void submitEmailVerification() {
        new IdentityPathRequest(this, identity.getIdentityValue()) {
            @Override
            public void onSuccess(Void data) {
                VerifyEmailActivity.this.setResult(RESULT_OK);
                VerifyEmailActivity.this.finish();
            }
        };
    }

    @Override
    public void submit() { }

    @Override
    public int getLayoutId() {
        return R.layout.customer_verify_email;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.verifyEmailHeader);
    }

    public final void resendCode() {
        new NotificationRequest(this, identity.getIdentityValue()) {

            @Override
            public void onSuccess(Void data) {
                // 32767 is the request code answered in onActivityResult
                DialogActivity.startDialog(
                        VerifyEmailActivity.this,
                        VerifyEmailActivity.this.getString(R.string.emailVerificationTitle),
                        VerifyEmailActivity.this.getString(R.string.emailVerificationMessage,
                                getIdentity(VerifyEmailActivity.this).getIdentityValue()),
                        32767);
            }
        }.sendVerifyAccountNotification();
    }

    @Override
    public void onNetworkDialogDismissed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return from the confirmation dialog counts as success
        // and ends the screen.
        if (requestCode == 32767) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit().setClickLabel("VerifySuccess").toMap());

            // The incoming data is replaced by a fresh intent that carries the identity under the
            // same "identity" key used at launch, so the caller can read it back.
            data = new Intent();
            data.putExtra("identity", identity);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the dialog or from the background logs another
        // page view.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.PageViewHit()
                        .setEntityName("Email").toMap());
    }

    public static Identity getIdentity(VerifyEmailActivity activity) {
        return activity.identity;
    }

}
