/*
 * Venue card in search results that combines a venue header, a request button, a maintenance
 * banner and a horizontal list of productions. onFinishInflate finds the children and gives the
 * production list a horizontal linear layout manager. bindVenue then pushes one venue, its movie
 * and non-movie lists and the extra set into each child. Tapping the card sends an analytics hit
 * and opens the venue details screen.
 */
package org.welnovan.androidclient.app.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.venue.VenueDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.views.browse.ProductionsHorizontalListView;
import org.welnovan.androidclient.app.views.showtimes.MaintenanceBanner;
import org.welnovan.androidclient.app.views.venue.RequestVenueView;
import org.welnovan.androidclient.app.views.venue.VenueHeaderView;

public class VenueResult extends RelativeLayout implements View.OnClickListener
{
  public VenueHeaderView headerView;
  public RequestVenueView requestView;
  public ProductionsHorizontalListView productionsList;
  public MaintenanceBanner maintenanceBanner;
  public LinearLayoutManager layoutManager;
  public Venue venue;

  public VenueResult(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOnClickListener(this);
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    this.headerView = (VenueHeaderView)findViewById(AppResources.id.venueHeader);
    this.requestView = (RequestVenueView)findViewById(AppResources.id.requestButton);
    this.maintenanceBanner = (MaintenanceBanner)findViewById(AppResources.id.venueMaintenanceBanner);
    this.productionsList = (ProductionsHorizontalListView)findViewById(AppResources.id.productionHorizontalScrollView);
    this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

    // A fixed size tells the RecyclerView that changes to its contents do not change its own size,
    // so adapter updates skip relayout of the list itself.
    this.productionsList.setHasFixedSize(true);
    this.productionsList.setLayoutManager(layoutManager);
  }

  /**
   * Must run after inflation, and venue must be non-null because its maintenance info is read
   * directly.
   */
  public void bindVenue(Venue venue, List movies, List nonMovies, Set builder)
  {
    this.venue = venue;

    headerView.setModelData(venue);
    requestView.setVenue(venue);
    maintenanceBanner.setModelData(venue.getMaintenanceInfo());
    productionsList.setProductionData(movies, true, nonMovies, builder, venue);
  }

  @Override
  public void onClick(View v)
  {
    // The card has to be bound and tagged with an Integer before a tap. The tag is reported as is,
    // without the reduction by one used by the list rows.
    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
        .setClickLabel("Theater")
        .setIntValue(((Integer)getTag()))
        .setEntityName(venue.getName())
        .setEntityId(venue.getVenueId())
        .setVenueName(venue.getName())
        .setVenueId(venue.getVenueId())
        .toMap());

    VenueDetailsActivity.start(getContext(), venue);
  }
}
