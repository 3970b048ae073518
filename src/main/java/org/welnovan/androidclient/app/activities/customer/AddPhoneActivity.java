/*
 * Collects a phone number, registers it as a Phone-type identity, and then hands off to
 * VerifyPhoneActivity with request code 1. A RESULT_OK from that screen ends this one with the
 * identity in the "identity" extra. The fromRegistration flag arrives in the start intent, is read
 * in onCreate and is passed on to the verification screen. Back presses are ignored; close()
 * instead asks for confirmation through a dialog with request code 2, and only that dialog's
 * RESULT_OK closes the screen through the superclass. Each submit is logged to the PageHits_prod
 * tracker before the request is built.
 */
package org.welnovan.androidclient.app.activities.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;

import app.account.request.IdentityRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public class AddPhoneActivity extends FormActivity
{
    public RoundedEditText phoneInput;
    /**
     * Copied from the start intent in onCreate. It is false when the extra is absent.
     */
    public boolean fromRegistration;
    public Identity identity;

    public static boolean isFromRegistration(AddPhoneActivity activity)
    {
        return activity.fromRegistration;
    }

    public static Identity getIdentity(AddPhoneActivity activity)
    {
        return activity.identity;
    }

    /**
     * The flag travels as an intent extra, so the new activity reads it back in its own onCreate.
     */
    public static void start(Activity activity, boolean fromRegistration, int requestCode)
    {
        Intent intent = new Intent(activity, AddPhoneActivity.class);
        intent.putExtra("fromRegistration", fromRegistration);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("ProvidePhone");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.phoneHeader);
    }

    @Override
    public void submit()
    {
        hideErrorMessage();

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new EventHit()
                        .setClickLabel("Submit")
                        .toMap());

        identity = new Identity();
        identity.setIdentityType("Phone");
        // stripSeparators keeps only dialable characters, so a formatted "(555) 123-4567" is sent
        // as "5551234567".
        identity.setIdentityValue(PhoneNumberUtils.stripSeparators(phoneInput.getText().toString()));

        showProgressDialog(getString(AppResources.string.addingPhoneMessage));

        new IdentityRequest(this, identity)
        {
            @Override
            public void onSuccess(Void response)
            {
                progressDialog.dismiss();

                // Reads the identity and the flag through the static accessors. The outcome
                // arrives in onActivityResult under request code 1.
                VerifyPhoneActivity.launchForResult(
                        AddPhoneActivity.this,
                        AddPhoneActivity.getIdentity(AddPhoneActivity.this), false, AddPhoneActivity.isFromRegistration(AddPhoneActivity.this),
                        1);
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error)
            {
                progressDialog.dismiss();
                boolean handled = true;

                if ("IdentityValueTypeUnexpected".equalsIgnoreCase(error.getCode()))
                {
                    showErrorMessage(getString(AppResources.string.accountInvalidPhoneNumber));
                }
                else
                {
                    handled = handleAccountError(error);
                }

                return handled;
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
        // Both conditions must hold. A request-1 result other than RESULT_OK fails this test and
        // the next one, so it reaches the superclass.
        if (requestCode == 1 &&
                resultCode == RESULT_OK)
        {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("identity", identity);

            setResult(RESULT_OK, resultIntent);

            finish();
        }
        else if (requestCode == 2)
        {
            // A confirmation that does not return RESULT_OK leaves the screen open, because
            // nothing else happens for code 2.
            if (resultCode == RESULT_OK)
            {
                super.close();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The empty body means the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed()
    {
        // do not allow back click
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        fromRegistration = getIntent().getBooleanExtra("fromRegistration", false);

        phoneInput = findViewById(AppResources.id.phoneNumber);
        // Formats the digits as they are typed; submit strips that formatting again.
        phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        watchTextFields(phoneInput);
    }

    @Override
    public int getLayoutId()
    {
        return AppResources.layout.customer_add_phone;
    }

    @Override
    public void close()
    {
        // Replaces closing with a confirmation dialog. Only its RESULT_OK, handled under request
        // code 2, reaches super.close().
        DialogActivity.startDialogWithActions(AddPhoneActivity.this, "", getString(AppResources.string.phoneCancelMessage),
                getString(AppResources.string.ok), getString(AppResources.string.cancel), 2);
    }
}
