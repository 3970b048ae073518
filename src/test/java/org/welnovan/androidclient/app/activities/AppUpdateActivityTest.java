/*
 * Checks the forced-update screen's button: by default it starts an ACTION_VIEW on the market
 * details link for the app's own package. When no activity handles that link and only a browser is
 * registered for the web store page, the button opens the web store page instead.
 */
package org.welnovan.androidclient.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;

/** The forced update screen sends the user to the app's store page. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    @Test
    public void updateButtonOpensTheStorePage() {
        // setup takes the activity through its lifecycle to resumed, so its views and click
        // listener are ready.
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();

        activity.findViewById(R.id.appUpdateButton).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The link must carry the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void withoutAStoreAppTheWebStorePageOpens() {
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        // Only a browser is installed: the market link finds no activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        // This intent has to match exactly what the activity falls back to, because the browser is
        // registered only for this data.
        Intent web = new Intent(Intent.ACTION_VIEW);
        web.setData(android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With activity checks on, only intents that resolve may start, so the browser entry is
        // what lets the fallback start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        activity.findViewById(R.id.appUpdateButton).performClick();

        // Only the data is compared: the activity must have opened the https store page.
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
