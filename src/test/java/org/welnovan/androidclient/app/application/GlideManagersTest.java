/*
 * Checks, under Robolectric, that GlideManagers returns an AppRequestManager whose builders are
 * AppRequestBuilder instances, both the default drawable builder and a builder loaded from a URL
 * string.
 */
package org.welnovan.androidclient.app.application;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens load images through GlideManagers, which hands out the app's own request manager. */
@RunWith(RobolectricTestRunner.class)
public class GlideManagersTest {

    @Test
    public void requestManagerAndItsBuildersAreTheAppsOwn() {
        // The application context is used because this test starts no activity.
        Context context = RuntimeEnvironment.getApplication();
        AppRequestManager manager = GlideManagers.getRequestManager(context);
        assertTrue(manager.asDefaultDrawable() instanceof AppRequestBuilder);
        assertTrue(manager.loadString("https://images.example/a.jpg") instanceof AppRequestBuilder);
    }
}
