/*
 * Shows a yes/no prompt about contacts access and, on yes, asks the system for READ_CONTACTS.
 * Callers start it through the two static helpers. A tap on either button logs a click event
 * labelled Yes or No. Decline closes the dialog at once, while accept closes it once the system
 * prompt returns. No result code is ever set, so the caller receives RESULT_CANCELED either way
 * and has to check the permission state itself.
 */
package org.welnovan.androidclient.app.activities.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;

public class ContactsPermissionActivity extends BaseActivity {
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ContactsPermissionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment routes the result to that fragment's onActivityResult rather
     * than the host activity's.
     */
    public static void startForResultFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactsPermissionActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("ContactRequest");
    }

    @Override
    public void onNetworkDialogDismissed() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the fade-in before super.onCreate, matching the fade_out used on every exit path.
        overridePendingTransition(android.R.anim.fade_in, 0);
        super.onCreate(savedInstanceState);

        this.setContentView(AppResources.layout.contacts_permission_dialog);

        TextView acceptButton = findViewById(AppResources.id.acceptButton);
        acceptButton.setOnClickListener(this::onAcceptClicked);

        TextView declineButton = findViewById(AppResources.id.declineButton);
        declineButton.setOnClickListener(this::onDeclineClicked);
    }

    private void onAcceptClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Yes").toMap());
        // The request code 1001 is not examined in onRequestPermissionsResult, which closes the
        // dialog for any code.
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_CONTACTS }, 1001);
    }

    private void onDeclineClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("No").toMap());
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    // The dialog closes once the user has answered the system prompt, whatever the outcome.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
