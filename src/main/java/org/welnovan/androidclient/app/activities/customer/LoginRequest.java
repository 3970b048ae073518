/*
 * Routes the outcome of a social-account login back to the SocialLoginActivity held in the
 * LoginRunnable that made the request. Both callbacks first dismiss the activity's progress
 * dialog, if there is one. On success, the auth response goes to onAuthResponse with isNewAccount
 * false and the runnable's account type. On error, the code either opens profile completion, sends
 * a register screen back to sign-in, or logs the session out and hands the error to the activity's
 * own account-error handling.
 */
package org.welnovan.androidclient.app.activities.customer;

import app.account.request.AccountAuthRequest;
import app.account.request.LinkAccountRequest;

import android.app.Dialog;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.SnapProviderData;
import org.welnovan.androidclient.app.models.customer.UserProvidedData;
import org.welnovan.androidclient.app.request.BaseRequest;

class LoginRequest extends LinkAccountRequest {
    /**
     * Gives the callbacks the activity, account type and Snapchat provider data of the login that
     * created this request.
     */
    public final LoginRunnable runnable;

    public LoginRequest(LoginRunnable loginRunnable, BaseActivity baseActivity, String accountType, String externalId, UserProvidedData userProvidedData, SnapProviderData snapProviderData) {
        super(baseActivity, accountType, externalId, userProvidedData, snapProviderData);
        this.runnable = loginRunnable;
    }

    @Override
    public void onSuccess( AccountAuthRequest.AuthResponse authResponse) {
        Dialog dialog = this.runnable.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        LoginRunnable loginRunnable = this.runnable;
        loginRunnable.activity.onAuthResponse(authResponse, false, loginRunnable.accountType);
    }

    @Override
    public boolean handleError(BaseRequest.RequestError requestError) {
        Dialog dialog = this.runnable.activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // A missing email opens CompleteProfileActivity with code 7 before any logout, so the
        // session survives; onActivityResult then retries loginWithAccount with the returned
        // account type and user data.
        if ("EMAIL_REQUIRED_FROM_USER".equals(requestError.getCode())) {
            CompleteProfileActivity.launch(this.runnable.activity, this.runnable.accountType, this.runnable.activity.providerData, 7);
            return true;
        }
        // Every other error ends the session before it is redirected or handled.
        CustomerSession.getInstance().logout();
        // This match ignores case, unlike the exact email check above, and only a register screen
        // is sent back to sign-in.
        if ("AUTH-REQUIRED".equalsIgnoreCase(requestError.getCode()) && (this.runnable.activity instanceof CustomerRegisterActivity)) {
            SignInActivity.startWithError(this.runnable.activity, "AUTH-REQUIRED", 1);
            return true;
        }
        // Returns whatever the activity's handler returns, so the result tells whether the error
        // was consumed.
        return this.runnable.activity.handleAccountError(requestError);
    }
}
