package org.welnovan.androidclient.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource apk loads, and the ids that the code names are the ones its table gives those names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void namedIdsMatchThePackagedTable() {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        assertEquals(AppR.layout.app_maintenance_activity, resources.getIdentifier("app_maintenance_activity", "layout", pkg));
        assertEquals(AppResources.layout.app_maintenance_activity, R.layout.app_maintenance_activity);
        assertEquals(AppResources.string.maintenanceDefaultDescription,
                resources.getIdentifier("maintenanceDefaultDescription", "string", pkg));
        assertEquals("We are making improvements. Please check back soon.",
                resources.getString(AppResources.string.maintenanceDefaultDescription));
    }
}
