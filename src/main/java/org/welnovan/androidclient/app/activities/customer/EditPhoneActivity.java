/*
 * Edits the phone identity. The new number is sent through IdentityRequest, and on success
 * VerifyPhoneActivity is started with request code 1. Any result for that request finishes this
 * screen with RESULT_OK and the submitted identity in the "identity" extra. The superclass
 * provides identityField, identity and the message view; this class sets the phone input type,
 * hint, label and a formatting watcher on them.
 */
package org.welnovan.androidclient.app.activities.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;

import app.account.request.IdentityRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.BaseRequest;

public class EditPhoneActivity extends IdentityEditActivity
{
    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("EditPhone");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.editPhoneHeader);
    }

    @Override
    public void submit()
    {
        hideErrorMessage();

        originalIdentity = new Identity();
        originalIdentity.setIdentityType("Phone");
        // Separators are stripped so the value has the same form that isIdentityValid compares;
        // for example, "555-1234" becomes "5551234".
        originalIdentity.setIdentityValue(PhoneNumberUtils.stripSeparators(identityField.getText().toString()));

        showProgressDialog(getString(AppResources.string.updatingPhoneMessage));

        new IdentityRequest(this, originalIdentity)
        {
            @Override
            public void onSuccess(Void response)
            {
                progressDialog.dismiss();

                // At this point originalIdentity holds the new number just sent, and that is what
                // the verification screen receives.
                VerifyPhoneActivity.launchForResult(
                        EditPhoneActivity.this,
                        originalIdentity, false, false,
                        1);
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error)
            {
                progressDialog.dismiss();
                boolean handled = true;

                if("IdentityValueTypeUnexpected".equalsIgnoreCase(error.getCode()))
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

    public static void start(Activity activity, Identity identity, int requestCode)
    {
        Intent intent = new Intent(activity, EditPhoneActivity.class);
        intent.putExtra("identity", identity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isIdentityValid()
    {
        // Both sides are compared in stripped form, so "555 1234" against a stored "5551234"
        // counts as unchanged and returns false. Only a different digit sequence makes the entry
        // valid.
        return !identity.getIdentityValue().equalsIgnoreCase(PhoneNumberUtils.stripSeparators(identityField.getText().toString()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the request code is checked, so any outcome of the verification finishes this
        // screen with RESULT_OK and the new identity.
        if(requestCode == 1)
        {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("identity", originalIdentity);

            setResult(RESULT_OK, resultIntent);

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
        // The watcher formats input as it is typed; submit and isIdentityValid both strip that
        // formatting before using the value.
        identityField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        identityField.setInputType(InputType.TYPE_CLASS_PHONE);
        identityField.setHint(AppResources.string.addPhoneHint);
        identityUpdateMessageView.setText(AppResources.string.editPhoneLabel);
    }
}
