/*
 * Shows a full-screen prompt for when the app cannot use device location, and returns RESULT_OK to
 * its caller once a usable location or a located place exists. The launcher passes dismissibility
 * and a LocationState as intent extras, which onCreate reads to pick either the "don't ask again"
 * layout or the allow/manual-input layout. Allow either opens the enable-services dialog (request
 * code 1) or asks for location permission (1001). Dialog results 1 and 2 open system settings
 * screens, and returning from those (3) rechecks deviceLocation. A manual pick returns through
 * PICK_LOCATION.
 */
package org.welnovan.androidclient.app.activities.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;

public class LocationServicesDisabledActivity extends BaseActivity {

    /**
     * Read from the "isDismissible" extra, default false; when true, back and manual input just
     * close the prompt without setting a result.
     */
    public boolean dismissible = false;

    /**
     * Read from the "locationState" extra. NO_PERMISSION_DONT_ASK_AGAIN shows the got-it layout
     * and NO_LOC_SERVICES makes Allow open the enable dialog. Any other value, including null when
     * the extra is absent, makes Allow request permissions.
     */
    public DeviceLocation.LocationState locationState;

    /**
     * Sets no result itself, so success paths call setResult(RESULT_OK) first; otherwise the
     * caller gets the default cancelled result.
     */
    private void dismiss() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Starts a separate instance in the don't-ask-again state with no "isDismissible" extra, so
     * back does nothing there and only Got it closes it. It is started without a result and this
     * instance is not finished, so it stays underneath.
     */
    private void relaunchDontAskAgain() {
        Intent intent = new Intent(this, LocationServicesDisabledActivity.class);
        intent.putExtra("locationState", DeviceLocation.LocationState.NO_PERMISSION_DONT_ASK_AGAIN);

        startActivity(intent);
    }

    /**
     * The result comes back to the caller under resultId; the state decides which layout and Allow
     * behaviour the prompt uses.
     */
    public static void launchForResult(Activity activity, int resultId, boolean dismissible, DeviceLocation.LocationState locationState) {
        Intent intent = new Intent(activity, LocationServicesDisabledActivity.class);
        intent.putExtra("isDismissible", dismissible);
        intent.putExtra("locationState", locationState);

        activity.startActivityForResult(intent, resultId);
    }

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("LocationRequest");
    }

    @Override
    public String getScreenTitle() {
        // No title and no toolbar, since the prompt fills the screen with its own layout.
        return "";
    }

    @Override
    public boolean usesToolbar() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1001 matches the permission request in onAllowClicked. An empty grantResults means the
        // request was interrupted, so nothing happens and the prompt stays.
        switch (requestCode) {
            case 1001:
                if(grantResults.length > 0) {
                    // Only the coarse permission is checked, although fine and coarse were both
                    // requested.
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // Permission alone is not enough. With location services off, the enable
                        // dialog is shown and its result returns as request code 1.
                        if(deviceLocation.isLocationEnabled()){
                            deviceLocation.useCurrentLocation();
                            setResult(RESULT_OK);
                            dismiss();
                        }else {
                            DialogActivity.startDialogWithTitleRes(this, AppResources.string.locationServicesEnableHeader, AppResources.string.locationServicesEnableMessage, 1);
                        }
                    } else {
                        // A denial with no rationale to show means the system will not ask again,
                        // so the screen is relaunched in the don't-ask-again state; otherwise the
                        // prompt stays for another try.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            relaunchDontAskAgain();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 comes from the enable-services dialog and opens location source settings
        // whatever resultCode is. A failure to start settings is only logged as an analytics
        // event.
        if (requestCode == 1) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("LocationSettings").toMap());
            try {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent,3);// request code 3 re-checks the location permission on return
            } catch (Exception e) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("LocationSettingsException").toMap());
            }
        }else if (requestCode == 2) {
            // Result 2 opens this app's own details page in system settings, addressed by the
            // package URI.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("AppLocationSettings").toMap());
            try {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(i, 3);
            } catch (Exception e) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("LocationSettingsException").toMap());
            }
        }else if (requestCode == 3) {
                // Back from either settings screen, the prompt closes only if permission is now
                // held and location services are on; otherwise it stays.
                if(deviceLocation.hasLocationPermission() && deviceLocation.isLocationEnabled()){
                    deviceLocation.useCurrentLocation();
                    setResult(RESULT_OK);
                    dismiss();
                }
        } else if (requestCode == PickLocationActivity.PICK_LOCATION) {
            if (!deviceLocation.getPlace().isUnlocated()) {
                setResult(RESULT_OK);
                dismiss();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onAllowClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("Allow").toMap());

        // With services off the enable dialog comes first; in every other state both fine and
        // coarse permissions are requested under code 1001.
        if (locationState == DeviceLocation.LocationState.NO_LOC_SERVICES) {
            DialogActivity.startDialogWithTitleRes(this, AppResources.string.locationServicesEnableHeader, AppResources.string.locationServicesEnableMessage, 1);
        } else {
            ActivityCompat.requestPermissions(LocationServicesDisabledActivity.this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1001);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(AppResources.layout.location_services_disabled);

        dismissible = getIntent().getBooleanExtra("isDismissible", false);
        locationState = (DeviceLocation.LocationState)getIntent().getSerializableExtra("locationState");

        if (locationState == DeviceLocation.LocationState.NO_PERMISSION_DONT_ASK_AGAIN) {
            findViewById(AppResources.id.locationDontAskAgainState).setVisibility(View.VISIBLE);

            findViewById(AppResources.id.locationDontAskAgainGotItButton).setOnClickListener(this::onGotItClicked);
        } else {
            findViewById(AppResources.id.locationServiceDisabledState).setVisibility(View.VISIBLE);

            findViewById(AppResources.id.locationAllowButton).setOnClickListener(this::onAllowClicked);

            findViewById(AppResources.id.locationManualInputButton).setOnClickListener(this::onManualInputClicked);
        }
    }

    /**
     * super is never called, so when not dismissible the back key does nothing at all.
     */
    @Override
    public void onBackPressed() {
        if (dismissible) {
            dismiss();
        }
    }

    private void onGotItClicked(View v) {
        dismiss();
    }

    /**
     * When dismissible, the prompt closes with no result set. Otherwise the picker opens with the
     * current-location row hidden and reports back under PICK_LOCATION.
     */
    public final void onManualInputClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("Manual").toMap());

        if (dismissible) {
            dismiss();
        } else {
            PickLocationActivity.launchForResult(LocationServicesDisabledActivity.this, true, PickLocationActivity.PICK_LOCATION);
        }
    }

    @Override
    public void onNetworkDialogDismissed() {

    }
}
