/*
 * Search-result row for a venue: setModelData shows the venue's name, address and distance, and a
 * tap sends an analytics hit and opens the venue details screen. The text views are found in
 * onFinishInflate, so the row must be inflated before it is bound.
 */
package org.welnovan.androidclient.app.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.venue.VenueDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Venue;

public class AtomVenueSearchResult extends RelativeLayout implements View.OnClickListener
{
  public Venue venue;
  public TextView nameView;
  public TextView addressView;
  public TextView distanceView;

  public AtomVenueSearchResult(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOnClickListener(this);
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    nameView = (TextView)findViewById(AppResources.id.theaterName);
    addressView = (TextView)findViewById(AppResources.id.theaterAddress);
    distanceView = (TextView)findViewById(AppResources.id.theaterDistance);
  }

  public void setModelData(Venue venue)
  {
    this.venue = venue;
    nameView.setText(venue.getName());
    addressView.setText(venue.getAddress());
    // The distance is shown with one decimal and the unit right after it, so 2.345 and "mi" give
    // "2.3mi". The default locale decides the decimal mark.
    distanceView.setText(String.format("%.1f%s", venue.getDistance(), venue.getDistanceUnits()));
  }

  @Override
  public void onClick(View v)
  {
    // Taps before binding are ignored. The tag must be an Integer position and is reported reduced
    // by one, so position 1 is sent as 0.
    if (null != venue)
    {
      AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
          .setClickLabel("Theater")
          .setIntValue(((Integer)getTag()) - 1)
          .setEntityName(venue.getName())
          .setEntityId(venue.getVenueId())
          .setVenueName(venue.getName())
          .setVenueId(venue.getVenueId())
          .toMap());

      VenueDetailsActivity.start(getContext(), venue);
    }
  }
}
