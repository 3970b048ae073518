/*
 * Starts a social-account login on the UI thread. Unless the activity is finishing, it shows the
 * authenticating progress dialog and creates a LoginRequest from its own fields plus the
 * activity's current Snapchat provider data. LoginRequest's callbacks later read these same final
 * fields back.
 */
package org.welnovan.androidclient.app.activities.customer;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.customer.UserProvidedData;

class LoginRunnable implements Runnable {
    public final SocialLoginActivity activity;
    public final String accountType;
    public final String userId;
    public final UserProvidedData userProvidedData;

    public LoginRunnable(SocialLoginActivity activity, String accountType, String userId, UserProvidedData userProvidedData) {
        this.activity = activity;
        this.accountType = accountType;
        this.userId = userId;
        this.userProvidedData = userProvidedData;
    }

    @Override
    public void run() {
        // A finishing activity gets neither a dialog nor a request.
        if (!this.activity.isFinishing()) {
            SocialLoginActivity socialLoginActivity = this.activity;
            socialLoginActivity.showProgressDialog(socialLoginActivity.getString( AppResources.string.authenticatingAccountMessage));

            // The object is not kept, so results reach the activity only through LoginRequest's
            // overrides; providerData is read now and is whatever fetchSnapchatData last stored,
            // or the null default.
            new LoginRequest(this, this.activity, this.accountType, this.userId, this.userProvidedData, this.activity.providerData);
        }
    }
}
