/*
 * Collects an email address, sends it as an Email-type identity through IdentityRequest, and on
 * success shows a verification dialog that names the address. The submitted Identity is kept in a
 * field because the request callbacks and onActivityResult run later and both read it. When a
 * result with request code 32767 comes back, the screen finishes with RESULT_OK and returns the
 * identity in the "identity" extra. An error with code IdentityValueTypeUnexpected shows an
 * invalid-email message inline, and every other error goes to handleAccountError.
 */
package org.welnovan.androidclient.app.activities.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.account.request.IdentityRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public class AddEmailActivity extends FormActivity
{
    public RoundedEditText emailInput;
    /**
     * Set by submit and read after the request completes. It is null until the first submit.
     */
    public Identity identity;

    /**
     * Static accessor that the anonymous request callback uses to read the identity for the
     * verification message.
     */
    public static Identity getIdentity(AddEmailActivity activity)
    {
        return activity.identity;
    }

    public static void start(Activity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity, AddEmailActivity.class), requestCode);
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("AddEmail");
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.addEmailAddressHeader);
    }

    @Override
    public void submit()
    {
        hideErrorMessage();

        identity = new Identity();
        identity.setIdentityType("Email");
        identity.setIdentityValue(emailInput.getText().toString().trim());

        showProgressDialog(getString(AppResources.string.addingEmailMessage));

        new IdentityRequest(this, identity)
        {
            @Override
            public void onSuccess(Void response)
            {
                progressDialog.dismiss();

                DialogActivity.startDialogWithDefaultRequestCode(
                        AddEmailActivity.this,
                        getString(AppResources.string.emailVerificationTitle),
                        getString(AppResources.string.emailVerificationMessage, AddEmailActivity.getIdentity(AddEmailActivity.this).getIdentityValue()));
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error)
            {
                progressDialog.dismiss();

                boolean handled = true;

                // The code comparison ignores case. Returning true marks the error as handled
                // here.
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

    @Override
    public void onNetworkDialogDismissed()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the request code is checked. With code 32767 the screen finishes with RESULT_OK
        // whatever the result code was, and any other code goes to the superclass.
        if(requestCode == 32767)
        {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("identity", identity);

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

        emailInput = findViewById(AppResources.id.emailAddress);

        watchTextFields(emailInput);
    }

    @Override
    public int getLayoutId()
    {
        return AppResources.layout.customer_add_email;
    }
}
