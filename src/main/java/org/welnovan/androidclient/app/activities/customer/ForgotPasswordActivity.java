/*
 * Takes an identifier, asks the server to send a password-reset notification, and on success opens
 * ResetPasswordActivity for that identifier with request code 1. Whatever result that screen
 * returns is passed unchanged to this screen's caller, and this screen then finishes. Errors from
 * the notification request go to handleAccountError, and each submit is logged to the
 * PageHits_prod tracker first.
 */
package org.welnovan.androidclient.app.activities.customer;

import app.account.request.NotificationRequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public class ForgotPasswordActivity extends FormActivity
{
    public RoundedEditText identityInput;

    public static void start(Activity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, ForgotPasswordActivity.class), requestCode);
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("ForgotPassword");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.forgotPasswordHeader);
    }

    @Override
    public void submit()
    {
        hideErrorMessage();

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("Submit")
                        .toMap());

        // Trimmed once and captured by the callback, so the reset screen receives exactly the
        // value that was sent.
        String identityValue = identityInput.getText().toString().trim();

        // No progress dialog is shown for this request, so the callbacks have nothing to dismiss.
        new NotificationRequest(this, identityValue)
        {
            @Override
            public void onSuccess(Void response)
            {
                ResetPasswordActivity.start(ForgotPasswordActivity.this, identityValue, 1);
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error)
            {
                return handleAccountError(error);
            }
        }.sendPasswordResetNotification();
    }

    @Override
    public void onNetworkDialogDismissed()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards the result code as is. For example, a 1235 from the reset screen becomes this
        // screen's result, and a reset screen that finished without setting a result yields
        // RESULT_CANCELED.
        if(requestCode == 1)
        {
            setResult(resultCode);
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

        identityInput = findViewById(AppResources.id.identity);

        watchTextFields(identityInput);
    }

    @Override
    public int getLayoutId()
    {
        return AppResources.layout.customer_forgot_password;
    }
}
