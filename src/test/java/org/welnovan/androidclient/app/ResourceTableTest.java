/*
 * Checks that the resource ids the code refers to through AppR, R and AppResources are the ones
 * the packaged resource table gives those names, looked up by type and name with
 * Resources.getIdentifier. A second test checks how MaintenanceBanner shows or hides itself and
 * what text it picks for a MaintenanceInfo.
 */
package org.welnovan.androidclient.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.models.catalog.MaintenanceInfo;
import org.welnovan.androidclient.app.views.showtimes.MaintenanceBanner;

/** The resource apk loads, and the ids that the code names are the ones its table gives those names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    /**
     * The application's context, used both to look up resources and to build the banner.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void namedIdsMatchThePackagedTable() {
        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        assertEquals(AppR.layout.app_maintenance_activity, resources.getIdentifier("app_maintenance_activity", "layout", pkg));
        // AppResources and the generated R must agree on the banner layout's id.
        assertEquals(AppResources.layout.maintenance_banner, R.layout.maintenance_banner);
        assertEquals(AppResources.id.bannerContainer, resources.getIdentifier("bannerContainer", "id", pkg));
        assertEquals(AppResources.string.maintenanceDefaultDescription,
                resources.getIdentifier("maintenanceDefaultDescription", "string", pkg));
        assertEquals(AppResources.xml.remote_configs_defaults, resources.getIdentifier("remote_configs_defaults", "xml", pkg));
        // The lists are compared in order, so a failure shows which position, and so which name,
        // resolves to a different id.
        assertEquals(Arrays.asList(AppResources.string.add, AppResources.string.select, AppResources.string.add_payment_method, AppResources.string.priceFree, AppResources.string.atom_event_share_event_message, AppResources.string.eventDefaultMessage), ids("string", "add", "select", "add_payment_method", "priceFree", "atom_event_share_event_message", "eventDefaultMessage"));
        assertEquals(Arrays.asList(AppResources.color.backgroundGradientStartColor, AppResources.color.backgroundGradientEndColor), ids("color", "backgroundGradientStartColor", "backgroundGradientEndColor"));
        assertEquals(Arrays.asList(AppResources.dimen.concessionMerchandiseIconSize), ids("dimen", "concessionMerchandiseIconSize"));
        assertEquals(Arrays.asList(AppResources.drawable.paypal_logo, AppResources.drawable.venmo_logo, AppResources.drawable.ic_spay, AppResources.drawable.android_pay_logo, AppResources.drawable.chase_acceptance_mark), ids("drawable", "paypal_logo", "venmo_logo", "ic_spay", "android_pay_logo", "chase_acceptance_mark"));
        assertEquals(Arrays.asList(AppResources.id.productDiscounts, AppResources.id.productEditButton, AppResources.id.productExtraDetails, AppResources.id.productExtrasDescription, AppResources.id.productNotes, AppResources.id.multipleSpinner, AppResources.id.multipleTitle, AppResources.id.optionMultiple, AppResources.id.optionSelectable, AppResources.id.optionSelectedTitle, AppResources.id.optionSingle, AppResources.id.selectableContent, AppResources.id.selectableTitle, AppResources.id.singleCheckBox, AppResources.id.singleTitle, AppResources.id.priceFrom, AppResources.id.pricesContainer),
                ids("id", "productDiscounts", "productEditButton", "productExtraDetails", "productExtrasDescription", "productNotes", "multipleSpinner", "multipleTitle", "optionMultiple", "optionSelectable", "optionSelectedTitle", "optionSingle", "selectableContent", "selectableTitle", "singleCheckBox", "singleTitle", "priceFrom", "pricesContainer"));
    }

    /**
     * Looks up each name as a resource of the given type in the app's package, keeping the order
     * of names; getIdentifier returns 0 for a name the table lacks, so a missing resource shows up
     * as 0 in the list.
     */
    private List<Integer> ids(String type, String... names) {
        Integer[] ids = new Integer[names.length];
        for (int i = 0; i < names.length; i++) ids[i] = context.getResources().getIdentifier(names[i], type, context.getPackageName());
        return Arrays.asList(ids);
    }

    @Test
    public void maintenanceBannerShowsTheReasonOrTheDefaultText() {
        MaintenanceBanner banner = new MaintenanceBanner(context);
        // A new banner starts hidden.
        assertEquals(View.GONE, banner.bannerContainer.getVisibility());

        MaintenanceInfo info = new MaintenanceInfo();
        info.setReasonDescription("Projector upgrade");
        // A reason description makes the banner visible and shows that text.
        banner.setModelData(info);
        assertEquals(View.VISIBLE, banner.bannerContainer.getVisibility());
        assertEquals("Projector upgrade", banner.messageView.getText().toString());

        // A MaintenanceInfo with no reason set falls back to the default description string.
        banner.setModelData(new MaintenanceInfo());
        assertEquals(context.getString(AppResources.string.maintenanceDefaultDescription), banner.messageView.getText().toString());

        // Null model data hides the banner again.
        banner.setModelData(null);
        assertEquals(View.GONE, banner.bannerContainer.getVisibility());
    }
}
