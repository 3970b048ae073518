package org.welnovan.androidclient.app.views.common;

import org.welnovan.androidclient.app.request.places.PlaceDetailsRequest;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.places.PlaceSuggestionsRequest;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;

/**
 * Search box with place suggestions. Picking a suggestion triggers a details lookup for its
 * coordinates, and only a complete result reaches the listener.
 */
public class SearchLocationSelector extends RelativeLayout {

    public EditText searchField;
    public View dismissButton;
    public ListView suggestionList;
    public View searchContainer;
    public View footerView;
    public PlaceAdapter adapter;
    // shared by the suggestion and the details requests of one search
    public String sessionId = UUID.randomUUID().toString();
    public OnLocationSelectedListener listener;
    public String restrictCountry;

    public interface OnLocationSelectedListener {
        void onLocationSelected(Place place);
    }

    public SearchLocationSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        searchField = (EditText) findViewById( R.id.searchLocation );
        dismissButton = findViewById( R.id.dismissButton );
        searchContainer = findViewById( R.id.locationSearchContainer );
        suggestionList = (ListView) findViewById( R.id.placeSuggestionList );
        // The footer is inflated once here and attached in initListeners; it stays hidden until a
        // suggestion request returns results.
        footerView = inflate( getContext(), R.layout.place_suggestion_list_footer, null );

        searchField.requestFocus();
        initListeners();
    }


    public void initListeners() {

        dismissButton.setOnClickListener( this::onDismissClicked );
        searchField.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a new suggestion request. Clearing the text only
                // hides the dismiss button and leaves the current suggestions listed.
                if( s.length() > 0 ) {
                    requestSuggestions( s.toString() );
                    dismissButton.setVisibility(View.VISIBLE);
                } else {
                    dismissButton.setVisibility( View.GONE );
                }
            }
        } );

        // Keeps the footer from being added a second time if initListeners runs again.
        if( suggestionList.getFooterViewsCount() == 0 ) {
            suggestionList.addFooterView( footerView );
            suggestionList.setFooterDividersEnabled( false );
        }

        // Starts empty; setItems later swaps in the request's result list itself rather than a
        // copy.
        adapter = new PlaceAdapter( new LinkedList<>() );
        suggestionList.setAdapter( adapter );
        suggestionList.setOnItemClickListener( this::onSuggestionClicked );
    }

    public final void onDismissClicked( View view ) {
        AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit().setCategory( "SearchLocationSelector" ).setAction( "Dismiss" ).toMap() );
        if( searchContainer.getVisibility() == View.VISIBLE ) {
            // Clearing the text also fires afterTextChanged with an empty value, which hides the
            // button as well.
            searchField.setText( "" );
            dismissButton.setVisibility( View.GONE );
        }
    }

    public final void onSuggestionClicked( AdapterView<?> adapterView, View view, int position, long id ) {

        // Uses the list's own adapter because adding a footer makes the ListView wrap
        // PlaceAdapter. A tap on the footer row yields a null item, which the check below skips.
        Place place = (Place)suggestionList.getAdapter().getItem( position );
        if( place != null ) {
            AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit().setCategory( "SearchLocationSelector" ).setAction( "SearchLocationSelected" ).setLabel( place.getName() ).toMap() );
            resolvePlace( place );
        }
        // The keyboard is hidden for every tap, including taps on the footer.
        ViewHelper.hideKeyboard(this.getContext(), view);
    }

    public void setOnSearchLocationSelectedListener( OnLocationSelectedListener listener ) {
        this.listener = listener;
    }

    public final void requestSuggestions( String query ) {
        // The context must be a BaseActivity or this cast throws. sessionId is passed so
        // suggestions and details share one session.
        new PlaceSuggestionsRequest( (BaseActivity) getContext(), query, PlaceSuggestionsRequest.SearchType.ADDRESS, restrictCountry, sessionId ) {
            @Override
            public void onSuccess( List<Place> result ) {
                adapter.setItems( result );
                // The footer is only ever made visible here; an empty result leaves it as it was.
                if( result.size() > 0 )
                    footerView.setVisibility( View.VISIBLE );
            }
        };
    }

    /**
     * Copies latitude, longitude and postal code from the details result into the chosen
     * suggestion, so the listener receives the suggestion object rather than the details one.
     */
    public final void resolvePlace( final Place suggestion ) {

        new PlaceDetailsRequest( suggestion, sessionId ) {
            @Override
            public void onSuccess( Place place ) {
                // Without both coordinates the place is unusable. An error dialog is shown and the
                // listener is not called.
                if( TextUtils.isEmpty( place.getLatitude() ) || TextUtils.isEmpty( place.getLongitude() ) ) {
                    AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit().setType( "Error" ).setCategory( "DeviceLocation" ).setName( "LocationDetailsException" ).setLabel( "Empty" ).toMap() );

                    DialogActivity.startMessageDialog( SearchLocationSelector.this.getContext(), "", SearchLocationSelector.this.getContext().getString( R.string.dateAndLocationPlaceLookupFailedMessage ) );
                } else {
                    suggestion.setLatitude(place.getLatitude());
                    suggestion.setLongitude(place.getLongitude());
                    suggestion.setPostalCode(place.getPostalCode());
                    if(listener != null) {
                        listener.onLocationSelected( suggestion );
                    }
                }
            }
        };
    }

    public class PlaceAdapter extends BaseAdapter {

        public List<Place> items;

        public PlaceAdapter( List<Place> items ) {
            this.items = items;
        }

        public void setItems( List<Place> items ) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem( int position ) {
            return items.get(position);
        }

        @Override
        public long getItemId( int position ) {
            // Ids are just positions, so they are not stable across setItems.
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // Reuses the recycled row when one is given. The row layout's root must be a TextView
            // for the cast below.
            if( convertView == null )
                convertView = inflate( SearchLocationSelector.this.getContext(), R.layout.common_location_selector_item, null );

            Place place = items.get(position);
            ((TextView)convertView).setText( place.getDescription() );

            return convertView;
        }
    }

    public void setRestrictCountry(String restrictCountry) {
        this.restrictCountry = restrictCountry;
    }
}
