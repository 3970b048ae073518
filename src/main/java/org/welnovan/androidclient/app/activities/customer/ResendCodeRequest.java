/*
 * A NotificationRequest that reports back to a ResetPasswordActivity. Success shows a message
 * dialog saying a new code was sent, and errors are handed to that activity's handleAccountError.
 * The activity given to the superclass and the one used for the callbacks are separate parameters.
 */
package org.welnovan.androidclient.app.activities.customer;

import app.account.request.NotificationRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

class ResendCodeRequest extends NotificationRequest
{
    public final ResetPasswordActivity resetPasswordActivity;

    /**
     * ResetPasswordActivity passes itself for both activity arguments.
     */
    public ResendCodeRequest(ResetPasswordActivity resetPasswordActivity, BaseActivity activity, String identity)
    {
        super(activity, identity);
        this.resetPasswordActivity = resetPasswordActivity;
    }

    @Override
    public void onSuccess(Void response)
    {
        DialogActivity.startMessageDialog(resetPasswordActivity, "", resetPasswordActivity.getString(AppResources.string.resetPasswordNewCodeSent));
    }

    @Override
    public boolean handleError(BaseRequest.RequestError error)
    {
        return resetPasswordActivity.handleAccountError(error);
    }
}
