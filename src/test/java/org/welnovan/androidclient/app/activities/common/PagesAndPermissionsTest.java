/*
 * Covers three helper screens, each started from a HelpActivity host and rebuilt from the intent
 * that host recorded. The web page must load the given address. The contacts prompt must ask for
 * READ_CONTACTS on accept and finish once granted. The location prompt must ask for fine and
 * coarse location and answer RESULT_OK when the permission and the location mode are on.
 */
package org.welnovan.androidclient.app.activities.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;

/** The in-app web page and the contacts permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class PagesAndPermissionsTest {

    @Test
    public void theWebPageLoadsTheGivenAddress() {
        // The host is only there so its shadow can record the intent that the static starter
        // sends.
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebViewActivity.start(host, "https://www.cinema-app.example/legal", "Legal");
        // Robolectric does not launch started activities, so the page is built by hand from the
        // recorded intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        WebView web = page.findViewById(R.id.webView);
        // The shadow WebView records the last URL passed to it, so the load can be checked without
        // a network.
        assertEquals("https://www.cinema-app.example/legal", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void acceptingTheContactsPromptAsksForTheContactsPermission() {
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Request code 9 belongs to the host. The prompt under test is built from the recorded
        // intent, not from this code.
        ContactsPermissionActivity.startForResult(host, 9);
        ContactsPermissionActivity prompt = Robolectric.buildActivity(ContactsPermissionActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        // Accepting the prompt sends the runtime permission request, which the shadow records.
        prompt.findViewById(R.id.acceptButton).performClick();

        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(prompt).getLastRequestedPermission().requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED. The result is delivered by
        // hand because Robolectric shows no system dialog.
        prompt.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void allowingLocationUsesTheCurrentLocation() {
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The last argument tells the prompt that the location permission is missing.
        LocationServicesDisabledActivity.launchForResult(host, 10010, true,
                org.welnovan.androidclient.app.models.customer.DeviceLocation.LocationState.NO_PERMISSION);
        LocationServicesDisabledActivity prompt = Robolectric.buildActivity(LocationServicesDisabledActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        prompt.findViewById(R.id.locationAllowButton).performClick();
        // Both location permissions are asked for in one request, fine before coarse.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(prompt).getLastRequestedPermission().requestedPermissions);
        // The permissions are granted and the location mode is set to high accuracy before the
        // result is delivered, so the device state the prompt can read matches a user who allowed
        // location.
        shadowOf(prompt.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.provider.Settings.Secure.putInt(prompt.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Only the fine permission is listed in this result, with a grant of 0.
        prompt.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});

        // The host learns through RESULT_OK that location can now be used.
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(prompt.isFinishing());
    }
}
