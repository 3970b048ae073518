/*
 * Edits the customer's email identity. The superclass supplies identityField, identity and the
 * message view, and this class adds the email input type, hint, label, validity check and update
 * request. On success it returns RESULT_OK with no data and finishes. An
 * IdentityValueTypeUnexpected error shows an invalid-email message, and any other error goes to
 * handleAccountError.
 */
package org.welnovan.androidclient.app.activities.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;

import app.account.request.IdentityRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.BaseRequest;

public class EditEmailActivity extends IdentityEditActivity
{
    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("EditEmail");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.editEmailHeader);
    }

    @Override
    public void submit()
    {
        hideErrorMessage();

        // originalIdentity is overwritten with the newly typed value, not the stored one. The
        // trimmed text is what the request sends.
        originalIdentity = new Identity();
        originalIdentity.setIdentityType("Email");
        originalIdentity.setIdentityValue(identityField.getText().toString().trim());

        showProgressDialog(getString(AppResources.string.updatingEmailMessage));

        new IdentityRequest(this, originalIdentity)
        {
            @Override
            public void onSuccess(Void response)
            {
                progressDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error)
            {
                progressDialog.dismiss();
                boolean handled = true;

                if("IdentityValueTypeUnexpected".equalsIgnoreCase(error.getCode()))
                {
                    showErrorMessage(getString(AppResources.string.accountInvalidEmail));
                }
                else
                {
                    handled = handleAccountError(error);
                }

                return handled;
            }
        };
    }

    /**
     * Passes the current identity to the new screen in the "identity" extra.
     */
    public static void start(Activity activity, Identity identity, int requestCode)
    {
        Intent intent = new Intent(activity, EditEmailActivity.class);
        intent.putExtra("identity", identity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isIdentityValid()
    {
        return !identity.getIdentityValue().equalsIgnoreCase(identityField.getText().toString().trim());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        identityField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        identityField.setHint(AppResources.string.addEmailHint);
        // Replaces the generic message text with the email-specific label.
        identityUpdateMessageView.setText(AppResources.string.editEmailLabel);
    }
}
