/*
 * Completes a password reset. The identifier comes from the start intent, the user types the reset
 * code and a new password, and PasswordResetRequest sends all three. Success opens a confirmation
 * dialog with request code 23, and that dialog's result finishes the screen. A separate button
 * resends the code through ResendCodeRequest for the same identifier. A result code of 1235 from
 * any started activity logs the session out and passes that code on to the caller.
 */
package org.welnovan.androidclient.app.activities.customer;

import app.account.request.PasswordResetRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public class ResetPasswordActivity extends FormActivity
{
    /**
     * Read from the "identityValue" extra in onCreate, shown in the instruction text, and reused
     * by both the reset and the resend requests.
     */
    public String identityValue;
    public RoundedEditText resetCodeInput;
    public RoundedEditText newPasswordInput;

    /**
     * The context must be an Activity; otherwise the cast throws ClassCastException.
     */
    public static void start(Context context, String identityValue, int requestCode)
    {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("identityValue", identityValue);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("ResetPassword");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.resetPasswordHeader);
    }

    @Override
    public void submit()
    {
        hideErrorMessage();

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("Submit")
                        .toMap());

        showProgressDialog(getString(AppResources.string.resettingPassword));

        // The code and the password are sent untrimmed, unlike the identifier fields on the other
        // screens.
        new PasswordResetRequest(
                this,
                resetCodeInput.getText().toString(),
                identityValue,
                newPasswordInput.getText().toString())
        {
            @Override
            public void onSuccess(Void response)
            {
                DialogActivity.startDialog(ResetPasswordActivity.this, "Success",
                        "Your password has been changed successfully. Please login to continue!", 23);
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error)
            {
                // The dialog is dismissed only when one exists before the error is passed on.
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                return handleAccountError(error);
            }
        };
    }

    @Override
    public void onNetworkDialogDismissed()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // This is checked before the request code, so a 1235 result takes precedence for any
        // request, including 23.
        if(resultCode == 1235)
        {
            CustomerSession.getInstance().logout();
            setResult(resultCode);
            finish();
        }
        else if(requestCode == 23)
        {
            // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
            finish();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        identityValue = getIntent().getStringExtra("identityValue");

        TextView message = findViewById(AppResources.id.message);
        // The identifier is formatted into the instruction text.
        message.setText(getString(AppResources.string.resetPasswordMessage, identityValue));

        resetCodeInput = findViewById(AppResources.id.resetCode);
        newPasswordInput = findViewById(AppResources.id.newPassword);

        watchTextFields(resetCodeInput, newPasswordInput);

        // send new code
        findViewById(AppResources.id.sendNewCodeButton).setOnClickListener(this::onSubmitClicked);
    }

    @Override
    public int getLayoutId()
    {
        return AppResources.layout.customer_reset_password;
    }

    /**
     * Bound to the send-new-code button. It logs SendNewCode and asks for another reset
     * notification, leaving the form fields as they are.
     */
    private void onSubmitClicked(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("SendNewCode")
                        .toMap());

        new ResendCodeRequest(this, this, identityValue)
                .sendPasswordResetNotification();
    }
}
