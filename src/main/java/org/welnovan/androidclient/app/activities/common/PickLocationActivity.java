/*
 * Lets the user choose a place for deviceLocation. The list starts with an optional
 * current-location row and up to three recent places, and typing replaces it with search results.
 * A search tries the Atom places list first, then geocode if that is empty or fails, then regions
 * if geocode is empty; latestQuery ensures only the newest query updates the adapter. Choosing a
 * place updates the history and sets it on deviceLocation, fetching coordinates with
 * PlaceDetailsRequest when missing, then finishes with RESULT_OK. The nearby row uses the current
 * location and goes through LocationServicesDisabledActivity when permission is missing.
 */
package org.welnovan.androidclient.app.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.welnovan.androidclient.app.request.places.PlaceDetailsRequest;
import location.suggestions.PlaceSuggestionListRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.places.PlaceSuggestionsRequest;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;
import org.welnovan.androidclient.app.views.search.AtomSearchBox;

public class PickLocationActivity extends BaseActivity {

    public static final int PICK_LOCATION = 10011;

    /**
     * When true, no current-location row is added, so list position 0 is no longer the nearby row
     * and the expected header counts drop by one.
     */
    public boolean suppressCurrentLocation = false;

    // views
    public AtomSearchBox searchBox;
    public ListView suggestionList;
    public View footerView;
    public View currentLocationItem;
    public PlaceListAdapter adapter;

    public TextView recentHeader;

    public List<Place> recentPlaces = new LinkedList<>();

    /**
     * One random id per activity instance, passed to every suggestion and details request so they
     * share a session.
     */
    public String sessionId = UUID.randomUUID().toString();

    private String latestQuery;

    /**
     * True only when a newer query has started; before any search latestQuery is null and nothing
     * is stale. Example: typing "par" then "pari" sets latestQuery to "pari", so a late response
     * for "par" is dropped.
     */
    private boolean isStale(String query) {
        return latestQuery != null && !latestQuery.equals(query);
    }

    public class PlaceListAdapter extends BaseAdapter {
        public List<? extends Place> places;

        public PlaceListAdapter(List<? extends Place> places) {
            this.places = places;
        }

        /**
         * Replaces the shown list instead of merging, so results from one tier fully overwrite the
         * previous list.
         */
        public void setPlaces(List<? extends Place> places) {
            this.places = places;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Object getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                view = View.inflate(PickLocationActivity.this, AppResources.layout.common_location_selector_item, null);
            }

            Place place = places.get(position);

            // The root of the item layout must be a TextView; recycled convertViews are reused and
            // simply get new text.
            TextView nameText = (TextView)view;
            nameText.setText(place.getDescription());

            return view;
        }
    }

    /**
     * context must be an Activity, because it is cast to start the picker and set its slide-up
     * transition.
     */
    public static void launchForResult(Context context, boolean suppressCurrentLocation, int requestCode) {
        Intent intent = new Intent(context, PickLocationActivity.class);
        intent.putExtra("suppressCurrentLocation", suppressCurrentLocation);

        ((Activity)context).startActivityForResult(intent, requestCode);
        ((Activity)context).overridePendingTransition(org.welnovan.androidclient.app.R.anim.slide_up, 0);
    }

    private void onDismissClicked(View v) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("Close").toMap());

        dismiss();
    }

    /**
     * Always sets RESULT_OK, including from the close button, so callers check deviceLocation
     * rather than the result code.
     */
    private void dismiss() {
        setResult(RESULT_OK);

        finish();
        overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down);
    }

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("LocationPicker");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10010 matches the LocationServicesDisabledActivity launch from the nearby row; OK there
        // means a location is now usable.
        if(requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            useNearbyLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes without a result, so back reports a cancelled result, unlike the close
        // button.
        super.onBackPressed();

        overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        suppressCurrentLocation = getIntent().getBooleanExtra("suppressCurrentLocation", false);

        setContentView(AppResources.layout.pick_location);

        findViewById(AppResources.id.dismissButton).setOnClickListener(this::onDismissClicked);

        searchBox = findViewById(AppResources.id.searchLocation);
        suggestionList = findViewById(AppResources.id.placeSuggestionList);
        footerView = View.inflate(this, AppResources.layout.place_suggestion_list_footer, null);

        currentLocationItem = View.inflate(this, AppResources.layout.current_location_selector_item, null);

        recentHeader = (TextView)View.inflate(this, AppResources.layout.common_location_selector_header, null);
        recentHeader.setText(getResources().getString(AppResources.string.locationSelectorRecentLocations));

        // The adapter is built on this same list, so edits made in selectPlace show without
        // replacing the adapter.
        recentPlaces = deviceLocation.getPlacesHistory();

        searchBox.getSearchEditText().addTextChangedListener( new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Input that is empty after trimming starts no search and leaves the current list
                // as it is.
                String input = s.toString().trim();

                if( input.length() > 0 ) {
                    searchAtomPlaces(input);
                    recentHeader.setText(AppResources.string.results);
                    // add the results header if it is not in the list yet
                    if ((!suppressCurrentLocation && suggestionList.getHeaderViewsCount() < 2) ||
                            (suppressCurrentLocation && suggestionList.getHeaderViewsCount() < 1)) {
                        suggestionList.addHeaderView(recentHeader, null, false);
                    }
                }
            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        // Adding headers only when none exist keeps them from being added twice.
        if (suggestionList.getHeaderViewsCount() == 0) {
            if (!suppressCurrentLocation) {
                suggestionList.addHeaderView(currentLocationItem);
            }
            if (!recentPlaces.isEmpty()) {
                suggestionList.addHeaderView(recentHeader, null, false);
            }
        }

        if (suggestionList.getFooterViewsCount() == 0) {
            // The footer is not selectable; the search callbacks make it visible whenever results
            // are non-empty.
            suggestionList.addFooterView(footerView, null, false);
            suggestionList.setFooterDividersEnabled(false);
        }

        adapter = new PlaceListAdapter(recentPlaces);
        suggestionList.setAdapter(adapter);
        suggestionList.setOnItemClickListener(this::onSuggestionClicked);

        // Show the keyboard after a short delay
        new Handler().postDelayed(this::focusSearchField, 1000);
    }

    /**
     * getAdapter() here returns the ListView's header-aware wrapper, so position counts header
     * rows. Header rows carry null data and are skipped by the null check.
     */
    public final void onSuggestionClicked(AdapterView<?> parent, View view, int position, long id) {
        if (!suppressCurrentLocation && position == 0) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                    .setClickLabel("Nearby").toMap());
            if (deviceLocation.hasLocationPermission()) {
                useNearbyLocation();
            } else {
                LocationServicesDisabledActivity.launchForResult(this, 10010, true, deviceLocation.getState());
            }
        } else {
            Place place = (Place)suggestionList.getAdapter().getItem(position);
            if (place != null) {
                // Non-empty search text means the place came from results rather than history,
                // which picks the analytics label.
                if(searchBox.getSearchEditText().getText().length() > 0) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setClickLabel("Search").setStringValue(place.getName()).toMap());
                } else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setClickLabel("Recent").setStringValue(place.getName()).toMap());
                }

                selectPlace(place);
            }
        }

        ViewHelper.hideKeyboard(this, view);
    }

    public final void focusSearchField() {
        searchBox.showKeyboard();
    }

    /**
     * Moves the place to the front of the history by placeId and caps it at three. Example:
     * [A,B,C] with D chosen becomes [D,A,B,C], then [D,A,B]; with B chosen it becomes [A,C], then
     * [B,A,C].
     */
    public final void selectPlace(final Place place) {
        for (Place recentPlace : recentPlaces) {
            if (recentPlace.getPlaceId().equals(place.getPlaceId())) {
                recentPlaces.remove(recentPlace);

                // Breaking right after the removal keeps the loop from advancing its iterator over
                // the changed list.
                break;
            }
        }

        recentPlaces.add(0, place);
        if (recentPlaces.size() > 3) {
            recentPlaces.remove(recentPlaces.size() - 1);
        }
        deviceLocation.savePlacesHistory(recentPlaces);
        adapter.notifyDataSetChanged();

        // A place with coordinates is applied at once; otherwise its coordinates come from
        // PlaceDetailsRequest under the shared session.
        if(place.hasCoordinates()) {
            deviceLocation.stopLocationUpdates();
            deviceLocation.setPlace(place);

            dismiss();
        } else {
            new PlaceDetailsRequest(place, sessionId) {
                @Override
                public void onSuccess(Place newPlace) {

                    // Both coordinates must be non-empty. They are copied onto the selected place,
                    // so its other fields stay; on empty values an error dialog shows and the
                    // picker stays open with the history already updated.
                    if (!TextUtils.isEmpty(newPlace.getLatitude()) && !TextUtils.isEmpty(newPlace.getLongitude())) {
                        deviceLocation.stopLocationUpdates();
                        place.setLatitude(newPlace.getLatitude());
                        place.setLongitude(newPlace.getLongitude());
                        deviceLocation.setPlace(place);
                        dismiss();
                    } else {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                .setAction("Error").setCategory("DeviceLocation").setLabel("LocationDetailsException").setStringValue("Empty").toMap());
                        DialogActivity.startMessageDialog(PickLocationActivity.this, "", getString(AppResources.string.dateAndLocationPlaceLookupFailedMessage));
                    }
                }
            };
        }
    }

    /**
     * Hands the choice to deviceLocation's current location and closes with RESULT_OK.
     */
    public final void useNearbyLocation() {
        deviceLocation.useCurrentLocation();

        dismiss();
    }

    @Override
    public void onNetworkDialogDismissed() {

    }

    /**
     * Second search tier; a non-stale empty response falls through to regions.
     */
    public final void requestGeocode(final String input) {
        new PlaceSuggestionsRequest(this, input, PlaceSuggestionsRequest.SearchType.GEOCODE, null, sessionId) {
            @Override
            public void onSuccess(List<Place> places) {
                if (isStale(input)) {
                    return;
                }
                adapter.setPlaces(places);

                if (places.size() > 0) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    requestRegions(input);
                }
            }
        };
    }

    /**
     * Last tier: an empty response still replaces the list and is not retried, leaving the footer
     * as it was.
     */
    public final void requestRegions(String searchText) {
        new PlaceSuggestionsRequest(this, searchText, PlaceSuggestionsRequest.SearchType.REGIONS, null, sessionId) {
            @Override
            public void onSuccess(List<Place> places) {
                if (isStale(searchText)) {
                    return;
                }
                adapter.setPlaces(places);

                if (places.size() > 0) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * latestQuery is set before the request starts, so any responses still pending for earlier
     * queries become stale.
     */
    public final void searchAtomPlaces(final String query) {
        latestQuery = query;
        new PlaceSuggestionListRequest(this, query) {
            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                        .setAction("Error").setLabel("AtomPlaces").setStringValue(error.getCode())
                        .putStringValue("value2", error.getDescription()).toMap());

                // On error the search falls back to geocode, unless the user has already typed a
                // newer query.
                if (!isStale(query)) {
                    requestGeocode(query);
                }

                return true;
            }

            @Override
            public void onSuccess(List<Place> places) {
                if (isStale(query)) {
                    return;
                }
                adapter.setPlaces(places);

                if (places.size() > 0) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    requestGeocode(query);
                }
            }
        };
    }
}
