/*
 * Shows a venue's starting-soon screen from data handed over in the launch Intent. The static
 * start method packs a venue and three lists into extras, and onCreate unpacks them, putting an
 * empty list in place of any list extra that is missing. It then inflates the layout and binds the
 * venue to the header, the three lists to a three-column grid list, and the venue's maintenance
 * info to a banner. getPageInfo reports the venue's name and id, or nulls when no venue was
 * passed.
 */
package org.welnovan.androidclient.app.activities.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.views.showtimes.MaintenanceBanner;
import org.welnovan.androidclient.app.views.venue.StartingSoonListView;
import org.welnovan.androidclient.app.views.venue.VenueDetailsHeaderView;

public class VenueStartingSoonActivity extends BaseActivity
{
    public Venue venue;

    public VenueDetailsHeaderView detailsHeader;
    public MaintenanceBanner maintenanceBanner;
    public StartingSoonListView startingSoonListView;
    public GridLayoutManager layoutManager;

    public List showtimeList;
    public List productionList;
    public List promotionList;

    /**
     * Each list is copied into an ArrayList because putParcelableArrayListExtra only accepts that
     * type, so the elements must be Parcelable; a null list throws from the ArrayList copy
     * constructor before the activity is started.
     */
    public static void start(Context context, Venue venue, List showtimeList, List productionList, List promotionList)
    {
        Intent intent = new Intent(context, VenueStartingSoonActivity.class);

        intent.putExtra("venue", venue);
        intent.putParcelableArrayListExtra("showtimeList", new ArrayList<>(showtimeList));
        intent.putParcelableArrayListExtra("productionList", new ArrayList<>(productionList));
        intent.putParcelableArrayListExtra("promotionList", new ArrayList<>(promotionList));

        context.startActivity(intent);
    }

    @Override
    public void onNetworkDialogDismissed()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.venue = getIntent().getParcelableExtra("venue");
        this.showtimeList = getIntent().getParcelableArrayListExtra("showtimeList");
        // Falling back to an empty list means setData below never receives null when the caller's
        // extra is absent; the same holds for the two lists that follow.
        if (this.showtimeList == null)
        {
            this.showtimeList = new ArrayList<>();
        }
        this.productionList = getIntent().getParcelableArrayListExtra("productionList");
        if (this.productionList == null)
        {
            this.productionList = new ArrayList<>();
        }
        this.promotionList = getIntent().getParcelableArrayListExtra("promotionList");
        if (this.promotionList == null)
        {
            this.promotionList = new ArrayList<>();
        }
        setContentView(AppResources.layout.venue_starting_soon);

        detailsHeader = findViewById(AppResources.id.venueDetailsHeader);
        detailsHeader.setBannerVisible(false);

        maintenanceBanner = findViewById(AppResources.id.venueDetailsMaintenanceBanner);

        startingSoonListView = findViewById(AppResources.id.startingSoonListView);
        // The grid places three items per row.
        layoutManager = new GridLayoutManager(this, 3);
        startingSoonListView.setLayoutManager(layoutManager);

        detailsHeader.setModelData(venue);
        startingSoonListView.setData(productionList, showtimeList, venue, promotionList);
        // Unlike getPageInfo, this line assumes the venue extra was present, since it calls a
        // method on venue with no null check.
        maintenanceBanner.setModelData(venue.getMaintenanceInfo());
    }

    @Override
    public String getScreenTitle()
    {
        return getString(AppResources.string.venueStartsSoonTitle);
    }

    @Override
    public PageInfo getPageInfo()
    {
        // Each venue field is null-checked so page info can still be built without a venue; the
        // name and the id each fill two argument slots.
        return new PageInfo("StartsSoon", venue == null ? null : venue.getName(), venue == null ? null : venue.getVenueId(), null, null, venue == null ? null : venue.getName(), venue == null ? null : venue.getVenueId());
    }
}
