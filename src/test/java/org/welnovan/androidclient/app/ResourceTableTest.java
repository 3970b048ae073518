package org.welnovan.androidclient.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.models.catalog.MaintenanceInfo;
import org.welnovan.androidclient.app.views.showtimes.MaintenanceBanner;

/** The resource apk loads, and the ids that the code names are the ones its table gives those names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void namedIdsMatchThePackagedTable() {
        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        assertEquals(AppR.layout.app_maintenance_activity, resources.getIdentifier("app_maintenance_activity", "layout", pkg));
        assertEquals(AppResources.layout.maintenance_banner, R.layout.maintenance_banner);
        assertEquals(AppResources.id.bannerContainer, resources.getIdentifier("bannerContainer", "id", pkg));
        assertEquals(AppResources.string.maintenanceDefaultDescription,
                resources.getIdentifier("maintenanceDefaultDescription", "string", pkg));
        assertEquals(AppResources.xml.remote_configs_defaults, resources.getIdentifier("remote_configs_defaults", "xml", pkg));
    }

    @Test
    public void maintenanceBannerShowsTheReasonOrTheDefaultText() {
        MaintenanceBanner banner = new MaintenanceBanner(context);
        assertEquals(View.GONE, banner.bannerContainer.getVisibility());

        MaintenanceInfo info = new MaintenanceInfo();
        info.setReasonDescription("Projector upgrade");
        banner.setModelData(info);
        assertEquals(View.VISIBLE, banner.bannerContainer.getVisibility());
        assertEquals("Projector upgrade", banner.messageView.getText().toString());

        banner.setModelData(new MaintenanceInfo());
        assertEquals(context.getString(AppResources.string.maintenanceDefaultDescription), banner.messageView.getText().toString());

        banner.setModelData(null);
        assertEquals(View.GONE, banner.bannerContainer.getVisibility());
    }
}
