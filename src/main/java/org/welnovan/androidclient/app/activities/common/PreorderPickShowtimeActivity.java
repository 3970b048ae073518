/*
 * Lets the user pick a pre-order showtime for one production and venue within a one-day window
 * that starts at a passed-in time. onCreate reads the launch extras, builds the header and list,
 * then starts the load chain. loadAdFilter first settles the production_filter placement in the
 * shared CustomerSession, and each of its outcomes ends in loadShowtimes, which fills the list and
 * records startTime. onResume reruns the chain when the session has seen activity since the last
 * load, onStop cancels both requests, and onActivityResult redraws the list for a returned format.
 */
package org.welnovan.androidclient.app.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import adrequest.AdPlacementsRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.FilteredCatalog;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.common.ShowtimeFilter;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.gateway.VenueData;
import org.welnovan.androidclient.app.request.ShowtimesRequest;
import org.welnovan.androidclient.app.views.production.MiniProductionHeader;
import org.welnovan.androidclient.app.views.showtimes.ShowtimesListView;

public class PreorderPickShowtimeActivity extends BaseActivity
{
	public Production production;
	public String venueId;

	public Date showtimeDate;
	public Date endDate;
	public SimpleDateFormat dateFormat;
	public ShowtimesListView showtimesListView;
	public LinearLayoutManager layoutManager;
	public ShowtimesRequest showtimesRequest;
	public VenueData venue;

	public AdPlacementsRequest adRequest;
	public ShowtimeFilter filter = new ShowtimeFilter();

	public static void start(Context context, Production production, String venueId, Date showtimeDate)
	{
		Intent intent = new Intent(context, PreorderPickShowtimeActivity.class);
		intent.putExtra("production", production);
		intent.putExtra("venueId", venueId);
		intent.putExtra("dateTime", showtimeDate.getTime());
		context.startActivity(intent);
	}

	private void loadAdFilter()
	{
		AdUnit adUnit = CustomerSession.getInstance().getAdsByKey().get("production_filter");
		// A cached placement that has not yet sent its impression is reused and no ad request is
		// made; a missing or already-counted placement triggers a fresh decision.
		if(adUnit == null || adUnit.isImpressionSent())
		{
			// If a request is already running, nothing else happens here, because that request's
			// own callback calls loadShowtimes when it finishes.
			if(adRequest == null || !adRequest.isInProgress())
			{
				// The stale placement is dropped first, so an empty or failed decision leaves no
				// entry behind.
				CustomerSession.getInstance().getAdsByKey().remove("production_filter");
				adRequest = new AdPlacementsRequest() {
					@Override
					public void onSuccess(AdPlacementsResponse adPlacementsResponse) {
						AtomAnalytics.getTracker("AdHits_prod").dispatch(
								new AnalyticsEvents.PlacementHit("production_filter")
										.setAction("AdDecided")
										.toMap()
						);

						if(!adPlacementsResponse.getPlacementMap().isEmpty() && adPlacementsResponse.getPlacementMap().get("production_filter") != null)
						{
							CustomerSession.getInstance().addAd(adPlacementsResponse.getPlacementMap().get("production_filter"), "production_filter");
						}
						else
						{
							AtomAnalytics.getTracker("AdHits_prod").dispatch(
									new AnalyticsEvents.PlacementHit("production_filter")
											.setAction("AdFailure")
											.setLabel("DecisionEmpty")
											.toMap()
							);
						}
						// Showtimes load whether or not a placement came back, so the ad decision
						// only delays the list and never blocks it.
						loadShowtimes();
					}

					@Override
					public boolean handleError(RequestError error)
					{
						AtomAnalytics.getTracker("AdHits_prod").dispatch(
								new AnalyticsEvents.PlacementHit("production_filter")
										.setAction("AdFailure")
										.setLabel("DecisionError")
										.setStringValue(error.getDescription())
										.toMap()
						);

						loadShowtimes();
						return true;
					}

					@Override
					public void onNoNetwork(String errorResult) {
						AtomAnalytics.getTracker("AdHits_prod").dispatch(
								new AnalyticsEvents.PlacementHit("production_filter")
										.setAction("AdFailure")
										.setLabel("DecisionError")
										.setStringValue("failure")
										.toMap()
						);

						loadShowtimes();
						super.onNoNetwork(errorResult);
					}
				};

				if(CustomerSession.getInstance().isPromoApplied())
				{
					adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
				}
				adRequest.withIds("production_filter");
				adRequest.sendRequest();

				AtomAnalytics.getTracker("AdHits_prod").dispatch(
						new AnalyticsEvents.PlacementHit("production_filter")
								.setAction("AdRequested")
								.toMap()
				);
			}
		}
		else
		{
			loadShowtimes();
		}
	}

	private void loadShowtimes()
	{
		(showtimesRequest = new ShowtimesRequest(this) {
			@Override
			public void onSuccess(VenueData venueData) {
				venue = venueData;

				// Formats are rebuilt from the fresh venue data on every load, so the filter
				// offers only tags present in this result.
				filter.setFormats(ShowtimeAttribute.mergeTags(venue.getShowtimesByVenue()));
				showtimesListView.show(production, venue, null, filter);
				getLifecycle().addObserver(showtimesListView);
			}
		}).setProductionId(production.getProductionId())
				.setVenueId(venueId)
				.setLocation(deviceLocation.getLatitude(), deviceLocation.getLongitude())
				.setDateRange(showtimeDate, endDate)
				.setPageSize(200)
				.setFilterPreOrder(true)
				.sendRequest();

		startTime = System.currentTimeMillis();
	}

	@Override
	public PageInfo getPageInfo() {
		return new PageInfo("PreorderShowtimes");
	}

	@Override
	public String getScreenTitle() {
		return dateFormat.format(showtimeDate).toUpperCase();
	}

	@Override
	public void onNetworkDialogDismissed()
	{
		loadAdFilter();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned filter selection with request code 10012 and RESULT_OK is handled here;
		// other codes and cancelled or empty results go to the superclass.
		if(requestCode == 10012 && resultCode == Activity.RESULT_OK && data != null)
		{
			String selectedFormat = data.getStringExtra("selectedFilter");

			// Did filter change?
			if(selectedFormat != null && !selectedFormat.equalsIgnoreCase(filter.getSelectedFormat()))
			{
				// This is reached only for a non-null selection that differs, ignoring case, from
				// the stored one, so picking the current format again redraws nothing.
				filter.setSelectedFormat(selectedFormat);
				if("All Formats".equalsIgnoreCase(selectedFormat))
				{
					showtimesListView.show(production, venue, null, filter);
				}
				else
				{
					// getShowtimesByDate is looked up by the format string; a hit is narrowed
					// through FilteredCatalog and shown only if it still holds venues.
					if(venue.getShowtimesByDate().containsKey(selectedFormat))
					{
						FilteredCatalog filteredCatalog = new FilteredCatalog(venue, venue.getShowtimesByDate().get(selectedFormat));
						if(!filteredCatalog.getVenueData().getVenues().isEmpty())
							showtimesListView.show(production, filteredCatalog.getVenueData(), null, filter);
						else
							showtimesListView.show(production, venue, null, true, true, filter);
					}
					else
					{
						// An unknown format falls back to the full venue data, as an empty
						// filtered result does, through the overload with two extra true flags.
						showtimesListView.show(production, venue, null, true, true, filter);
					}
				}
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		production = getIntent().getParcelableExtra("production");
		venueId = getIntent().getStringExtra("venueId");
		showtimeDate = new Date(getIntent().getLongExtra("dateTime", System.currentTimeMillis()));
		// Example: a start of 1,000,000 ms gives an end of 87,400,000 ms, since one day is
		// 86,400,000 ms.
		endDate = new Date(showtimeDate.getTime() + TimeUnit.DAYS.toMillis(1));
		dateFormat = new SimpleDateFormat(getString(AppResources.string.preOrderPickShowtimeFormat));

		setContentView(AppResources.layout.preorder_pick_showtime);
		((MiniProductionHeader)findViewById(AppResources.id.productionSummary)).setModelData(production);

		showtimesListView = ((ShowtimesListView)findViewById(AppResources.id.productionShowtimeListView));
		layoutManager = new LinearLayoutManager(this);
		showtimesListView.setLayoutManager(layoutManager);

		// This starts the ad-then-showtimes chain; the same entry point runs again after the
		// network dialog closes and from onResume.
		onNetworkDialogDismissed();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The screen reloads only when the session recorded activity after the last showtimes load
		// began, so a plain return to this screen keeps the list already shown.
		if(CustomerSession.getInstance().getLastActivityTime() > startTime)
			onNetworkDialogDismissed();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Both requests are cancelled and cleared so that no callback updates the views while the
		// screen is stopped, and so that loadAdFilter sees no request in progress on the next
		// load.
		if(showtimesRequest != null)
		{
			showtimesRequest.cancel();
			showtimesRequest = null;
		}

		if(adRequest != null)
		{
			adRequest.cancel();
			adRequest = null;
		}
	}
}
