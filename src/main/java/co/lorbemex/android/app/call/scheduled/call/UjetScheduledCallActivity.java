/*
 * Hosts the scheduled-call dialog and decides where to go once it ends. onCreate keeps the nested
 * "ujet_activity_extras" bundle and shows the dialog if it is not already present. When the dialog
 * reports that the call ended, the activity finishes, and if that bundle was supplied it starts
 * UjetActivity with the bundle's "ivr_mode" flag.
 */
package co.lorbemex.android.app.call.scheduled.call;

import android.content.Intent;
import android.os.Bundle;

import co.lorbemex.android.BaseActivity2;
import co.lorbemex.android.FragmentNavigator;
import co.lorbemex.android.Logger;
import co.lorbemex.android.WebViewUtils;
import co.lorbemex.android.activity.UjetActivity;

public final class UjetScheduledCallActivity extends BaseActivity2
        implements ScheduledCallDialogFragment.OnScheduledCallListener {

    public Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Null when the intent has no extras or lacks the nested bundle; onScheduledCallEnded then
        // only finishes.
        this.extras = extras == null ? null : extras.getBundle("ujet_activity_extras");

        // The dialog is added only when fragment commits are allowed and no restored instance
        // exists; otherwise this activity adds nothing.
        if (FragmentNavigator.canCommitFragments(this)
                && getSupportFragmentManager().findFragmentByTag("ScheduledCallDialogFragment") == null) {
            new ScheduledCallDialogFragment()
                    .show(getSupportFragmentManager(), "ScheduledCallDialogFragment");
        }
    }

    @Override
    public void ensureWebViewEnabled() {
        // Uses the application context both to check the web view and to handle it being disabled.
        if (WebViewUtils.isWebViewDisabled(getApplicationContext())) {
            Logger.warn("Web view is disabled");
            WebViewUtils.handleWebViewDisabled(getApplicationContext());
        }
    }

    @Override
    public void onScheduledCallEnded() {
        // The activity finishes before the next screen is started; without the saved bundle
        // nothing follows.
        finish();

        if(extras == null){
            return;
        }

        UjetActivity.startIvrMode(
                this,
                extras.getBoolean("ivr_mode", false));
    }

}
