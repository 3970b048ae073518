/*
 * Shows the theaters near the chosen place that have showtimes for the chosen day, and opens them
 * on a map. onCreate wires the views and hands off to handleLocationState; once a place is ready,
 * onNetworkDialogDismissed records the session launch count and place and starts a
 * DiscoverySearchRequest. Its success callback fills the list and calls populateVenues, which
 * builds the venues list that openMap passes to the map screen. onResume compares the recorded
 * count and place with the current ones to decide whether to reload. Results from location screens
 * clear the place and ask for location again.
 */
package org.welnovan.androidclient.app.activities.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.gateway.MainTabActivity;
import org.welnovan.androidclient.app.activities.gateway.SearchActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.DiscoverySearchRequest;
import org.welnovan.androidclient.app.views.browse.VenueListView;
import org.welnovan.androidclient.app.views.common.ShowtimesFilterView;
import json.reader.FlagStore;

/**
 * Lists nearby theaters for the date and location chosen in the filter, and can show them on a map.
 */
public class NearbyTheatersActivity extends MainTabActivity {

    public VenueListView venueListView;

    public LinearLayoutManager layoutManager;

    public ShowtimesFilterView showtimesFilter;
    public ProgressBar loadingSpinner;
    public DiscoverySearchRequest venueRequest;
    public ImageView mapButton;
    public RelativeLayout mapToolTip;
    public List<Venue> venues;
    // The date offset and place of the last venue request, compared on resume.
    private int pendingTimestamp;
    private Place place;

    /**
     * Casts the context to Activity for the fade transition, so it must be called from an
     * Activity; any other context fails with a ClassCastException after the activity has started.
     */
    public static void start(Context context) {
        context.startActivity(createIntent(context));
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * With CLEAR_TOP, any activities above an existing instance of this screen are finished.
     * createIntent only moves an existing instance to the front.
     */
    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, NearbyTheatersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NearbyTheatersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Setting the flag stops populateVenues from showing the tooltip again on later loads.
     */
    private void hideMapToolTip(View view) {
        mapToolTip.setVisibility(View.GONE);
        FlagStore.setFlag("tooltip_map_viewed");
    }

    /**
     * The venues are copied into an ArrayList because putParcelableArrayListExtra takes only that
     * type.
     */
    private void openMap(View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
            .setCategory("TheaterBrowse")
            .setAction("TheaterMapView")
            .toMap());

        Intent intent = new Intent(this, NearbyTheatersMapActivity.class);
        intent.putParcelableArrayListExtra("venues", new ArrayList<>(venues));
        startActivity(intent);
    }

    @Override
    public BaseActivity.PageInfo getPageInfo() {
        return new BaseActivity.PageInfo("TheaterBrowse");
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.locationFragmentTitle);
    }

    @Override
    public void onNetworkDialogDismissed() {
        // These two values are what onResume compares against to see whether the day or the place
        // has changed since this request.
        pendingTimestamp = CustomerSession.getInstance().getLaunchCount();
        place = DeviceLocation.getInstance().getPlace();
        // startTime is compared in onResume with the session's last activity time.
        startTime = System.currentTimeMillis();
        loadingSpinner.setVisibility(View.VISIBLE);

        // The anonymous subclass handles only success, so the spinner stays visible until a result
        // arrives.
        venueRequest = new DiscoverySearchRequest(this, "", false) {

            @Override
            public void onSuccess(DiscoverySearchRequest.SearchResult results) {
                loadingSpinner.setVisibility(View.GONE);
                venueListView.setModelData(results);
                populateVenues(results);
                venueListView.setLifecycle(NearbyTheatersActivity.this.getLifecycle());
            }

        }.setDaysAhead(CustomerSession.getInstance().getLaunchCount());

        venueRequest.setUrl();
    }

    @Override
    public void onPlaceReady(Place place) {
        onNetworkDialogDismissed();
        refreshFilter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10010 and 10011 are handled the same way on RESULT_OK. Clearing place
        // turns off onResume's distance check until the next request records a new place.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            place = null;
            ensureLocation();
            loadingSpinner.setVisibility(View.VISIBLE);
        } else if (requestCode == 10011 && resultCode == RESULT_OK) {
            place = null;
            ensureLocation();
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps a venue only if it is not both a favorite and supported, and it has at least one
     * production in the result's map. For example, a favorite, supported venue with three
     * productions is dropped. A favorite, unsupported venue with two productions is kept. A venue
     * whose id is missing from the map gets null productions and is dropped.
     */
    public final void populateVenues(DiscoverySearchRequest.SearchResult results) {
        venues = new ArrayList<>();
        for (Venue venue : results.getVenues()) {
            List productions = results.getVenueProductions().get(venue.getVenueId());
            if ((!venue.isFavorite() || !venue.isSupported()) && productions != null && productions.size() > 0) {
                venues.add(venue);
            }
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout when there is nothing
        // to map.
        mapButton.setVisibility(venues.isEmpty() ? View.INVISIBLE : View.VISIBLE);

        if (!venues.isEmpty() && !FlagStore.isFlagSet("tooltip_map_viewed")) {
            mapToolTip.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshFilter() {
        showtimesFilter.refreshSelectors();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.nearby_theaters_activity);

        if (getIntent().getBooleanExtra("shortcutlaunch", false)) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setCategory("QuickActionMenu")
                .setType("Event")
                .setLabel("Theaters").toMap());
            CustomerSession.getInstance().setLaunchSource("QuickActionMenu");
        }

        venueListView = findViewById(AppResources.id.venueListView);
        layoutManager = new LinearLayoutManager(this);
        venueListView.setLayoutManager(layoutManager);


        showtimesFilter = findViewById(AppResources.id.showtimesFilterView);
        loadingSpinner = findViewById(AppResources.id.loadingSpinner);
        mapButton = findViewById(AppResources.id.mapButton);
        mapToolTip = findViewById(AppResources.id.floatingMapToolTipOverlay);
        mapToolTip.setOnClickListener(view -> hideMapToolTip(view));
        mapButton.setOnClickListener(view -> openMap(view));
        tabLayout = findViewById(AppResources.id.homeTab);
        setupTabs();

        showtimesFilter.setDisplayType(ShowtimesFilterView.Type.DateLocation);
        handleLocationState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.menu.menu_theaters_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == AppResources.id.action_search) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setAction("Search")
                .toMap());
            SearchActivity.launch(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean hasNoData = false;
        // An empty list counts as missing data only when no request is in progress, so a resume
        // during a load does not start a second request.
        if (venueListView.getCount() == 0) {
            if (venueRequest != null) {
                hasNoData = !venueRequest.isInProgress();
            } else {
                hasNoData = true;
            }
        }
        // For example, a launch count that went from 0 to 1 since the last request, or a stored
        // place the device is no longer near, forces a reload. A null place skips the distance
        // test.
        boolean needsNewData = pendingTimestamp != CustomerSession.getInstance().getLaunchCount() || (place != null && !DeviceLocation.getInstance().isNearCurrentPlace(place));
        // Any session activity recorded after the last request started also triggers a reload.
        boolean needsUpdatedDetails = CustomerSession.getInstance().getLastActivityTime() > startTime;
        if (hasNoData || needsNewData || needsUpdatedDetails) {
            refreshFilter();
            onNetworkDialogDismissed();
        }
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        // The navigation icon is removed because this is a top-level tab screen.
        toolbar.setNavigationIcon(null);

        actionBar = getSupportActionBar();
        actionBar.setTitle(getScreenTitle());

    }

    @Override
    public void onTabReselected() {
        venueListView.smoothScrollToPosition(0);
    }

    @Override
    public int getCurrentTabIndex() {
        // The index of this screen's tab in the shared tab bar.
        return 1;
    }
}
