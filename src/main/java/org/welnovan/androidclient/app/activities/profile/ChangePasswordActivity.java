package org.welnovan.androidclient.app.activities.profile;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.account.request.ChangePasswordRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.customer.FormActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

/**
 * This activity displays a view allowing the user to change the password of their account.  This activity must only
 * be launched by an already authenticated session, and checks the session state to see if the user is logged in when
 * started.
 */
public class ChangePasswordActivity extends FormActivity {

    public RoundedEditText oldPassword;
    public RoundedEditText newPassword;

    @Override
    public int getLayoutId() {
        return AppResources.layout.profile_change_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldPassword = (RoundedEditText) findViewById(AppResources.id.oldPassword);
        newPassword = (RoundedEditText) findViewById(AppResources.id.newPassword);

        // Both fields are handed to the form together; submit() reads them directly.
        watchTextFields(new RoundedEditText[]{oldPassword, newPassword});

    }

    @Override
    public void onStart(){
        super.onStart();
        // Checked on every start, not only on creation, so coming back to this screen after the
        // session has ended closes it at once.
        if (!CustomerSession.isLoggedIn()){
            finish();
        }
    }

    /**
     * Launches the activity from any context.
     *
     * @param context The application context which should be used to launch this activity.
     */
    public static void launch(Context context) {
        Intent launchIntent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(launchIntent);
    }

    @Override
    public void submit() {

        // Any error left from an earlier attempt is cleared before the new request starts.
        hideErrorMessage();

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("Submit").toMap());

        ChangePasswordRequest.PasswordChange passwordChange = new ChangePasswordRequest.PasswordChange();
        // Passwords are sent exactly as typed, without trimming, unlike the name fields on the
        // edit-name screen.
        passwordChange.setOldPassword(oldPassword.getText().toString());
        passwordChange.setNewPassword(newPassword.getText().toString());
        // On success the screen just closes; errors go to the form's shared handler, and its
        // return value is passed back as is.
        new ChangePasswordRequest(this, passwordChange){
            @Override
            public void onSuccess(Void response) {
                ChangePasswordActivity.this.finish();
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                return ChangePasswordActivity.this.handleRequestError(error);
            }
        };
    }
    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("ChangePassword");
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.changePasswordHeader);
    }

    @Override
    public void onNetworkDialogDismissed() {

    }
}
