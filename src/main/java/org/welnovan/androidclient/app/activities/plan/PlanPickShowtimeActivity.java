/*
 * Lets a user pick a showtime for a production inside an existing poll. onCreate reads the
 * production and poll summary from the intent, binds the header option and the list, and starts
 * loading through onNetworkDialogDismissed. requestFilterAd first settles the "production_filter"
 * ad, then loadShowtimes fetches venues within the poll's date range. The loaded venueData and
 * showtimeFilter are reused by onActivityResult to redraw the list when a format is picked, and an
 * OK result for request code 200 is passed back to the caller. onStop cancels both pending
 * requests.
 */
package org.welnovan.androidclient.app.activities.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.LinkedList;
import java.util.List;

import adrequest.AdPlacementsRequest;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.FilteredCatalog;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.common.ShowtimeFilter;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.gateway.VenueData;
import org.welnovan.androidclient.app.models.plan.PollInvitation;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.ShowtimesRequest;
import org.welnovan.androidclient.app.views.plan.PlanOption;
import org.welnovan.androidclient.app.views.showtimes.ShowtimesListView;

public class PlanPickShowtimeActivity extends AuthenticatedActivity {

    public Production production;
    public PollSummary pollSummary;
    public VenueData venueData;
    /**
     * Holds the formats found in the loaded showtimes and the currently selected format.
     * loadShowtimes and onActivityResult both use it.
     */
    public ShowtimeFilter showtimeFilter =  new ShowtimeFilter();

    public ShowtimesListView showtimesListView;
    public LinearLayoutManager layoutManager;

    public ShowtimesRequest showtimesRequest;

    public AdPlacementsRequest adRequest;

    /**
     * context must be an Activity because it is cast for startActivityForResult, and the result
     * returns to that activity under requestCode.
     */
    public static void startPlanPickShowtime(Context context, Production production, PollSummary pollSummary, int requestCode) {
        Intent intent = new Intent(context, PlanPickShowtimeActivity.class);
        intent.putExtra("production",production);
        intent.putExtra("pollSummary",pollSummary);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("PlanShowtimePicker");
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.pickAShowtimeHeader);
    }

    /**
     * A cached ad whose impression has not yet been sent is reused, and showtimes load at once.
     * Otherwise the cached entry is removed and a new placement request is sent, unless one is
     * already in progress. Every callback of that request, whether success, error or no network,
     * calls loadShowtimes, so showtimes load whatever happens to the ad. If a request is already
     * running, nothing happens here, and that request's callback loads the showtimes.
     */
    public final void requestFilterAd(){
        AdUnit adProductionFilter = CustomerSession.getInstance().getAdsByKey().get("production_filter");
        if(adProductionFilter != null && !adProductionFilter.isImpressionSent()){
            loadShowtimes();
        }
        else {
            if(adRequest == null || !adRequest.isInProgress()){
                CustomerSession.getInstance().getAdsByKey().remove("production_filter");
                adRequest = new AdPlacementsRequest(){
                    @Override
                    public void onSuccess(AdPlacementsResponse adPlacementsResponse) {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_filter").setAction("AdDecided").toMap());
                        // Only a non-null placement under "production_filter" is cached; anything
                        // else is logged as DecisionEmpty.
                        if(!adPlacementsResponse.getPlacementMap().isEmpty() && adPlacementsResponse.getPlacementMap().get("production_filter") != null){
                            CustomerSession.getInstance().addAd(adPlacementsResponse.getPlacementMap().get("production_filter"),"production_filter");
                        }
                        else{
                            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_filter").setAction("AdFailure").setLabel("DecisionEmpty").toMap());
                        }
                        loadShowtimes();
                    }
                    @Override
                    public boolean handleError(BaseRequest.RequestError error) {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_filter").setAction("AdFailure").setLabel("DecisionError").setStringValue(error.getDescription()).toMap());
                        loadShowtimes();
                        return true;
                    }

                    @Override
                    public void onNoNetwork(String msg) {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_filter").setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());
                        loadShowtimes();
                        super.onNoNetwork(msg);
                    }
                };
                // The promo campaign id is attached only when a promo has been applied.
                if(CustomerSession.getInstance().isPromoApplied()){
                    adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
                }
                adRequest.withIds("production_filter");
                adRequest.sendRequest();
                AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_filter").setAction("AdRequested").toMap());
            }
        }

    }

    public final void loadShowtimes() {
        // Load showtimes for production.
        (showtimesRequest = new ShowtimesRequest(this) {

            @Override
            public void onSuccess(VenueData venueData) {
                PlanPickShowtimeActivity.this.venueData = venueData;
                // The format list is rebuilt from the tags of the loaded showtimes, so the filter
                // offers only formats that exist in this result.
                showtimeFilter.setFormats(ShowtimeAttribute.mergeTags(PlanPickShowtimeActivity.this.venueData.getShowtimesByVenue()));
                showtimesListView.show(production, venueData, null, showtimeFilter);
            }

        }).setProductionId(production.getProductionId())
                .setLocation(deviceLocation.getLatitude(),deviceLocation.getLongitude())
                .setDateRange(pollSummary.getEventStartDate(),pollSummary.getEventEndDate())
                .setPageSize(200)
                .setFilterPreOrder(true)
                .sendRequest();

    }

    @Override
    public void onNetworkDialogDismissed() {
        requestFilterAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3030 refreshes the list's ads whatever the resultCode.
        if (requestCode == 3030) {
            showtimesListView.refreshAds();
        }
        else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
        else if(requestCode == 10012 && resultCode == Activity.RESULT_OK && data!=null){
            String selectedFilter = data.getStringExtra("selectedFilter");

            // Picking the format that is already selected (compared case-insensitively) does
            // nothing.
            if(selectedFilter != null && !selectedFilter.equalsIgnoreCase(showtimeFilter.getSelectedFormat())){
                showtimeFilter.setSelectedFormat(selectedFilter);
                // "All Formats" shows the full, unfiltered venueData.
                if("All Formats".equalsIgnoreCase(selectedFilter)){
                    showtimesListView.show(production,venueData, null,showtimeFilter);
                }
                else if(venueData.getShowtimesByDate().containsKey(selectedFilter)) {
                    FilteredCatalog filteredCatalog = new FilteredCatalog(venueData,venueData.getShowtimesByDate().get(selectedFilter));
                    if(!filteredCatalog.getVenueData().getVenues().isEmpty()){
                        showtimesListView.show(production,filteredCatalog.getVenueData(), null,showtimeFilter);
                    }else {
                        showtimesListView.show(production,venueData, null,true,true,showtimeFilter);
                    }
                }else{
                    showtimesListView.show(production,venueData, null,true,true,showtimeFilter);
                }
            }

        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        production = getIntent().getParcelableExtra("production");
        pollSummary = getIntent().getParcelableExtra("pollSummary");
        setContentView(R.layout.plan_pick_showtime);

        // create PlanOption view and bind.
        PlanOption planOption = (PlanOption) findViewById(R.id.planOption);
        planOption.bindVoteSummary(production,pollSummary,0);

        // Collect the contacts of every invitation except the current user's.
        List<Contact> polledContactList = new LinkedList<>();
        PollInvitation userInvitation = pollSummary.getCurrentUserInvitation();
        for(PollInvitation invitation : pollSummary.getInvitations()) {
            // The comparison is by reference, so only the exact object returned by
            // getCurrentUserInvitation is left out.
            if(invitation != userInvitation){
                polledContactList.add(invitation.getContact());
            }
        }

        // Setup ListView.
        showtimesListView = (ShowtimesListView) findViewById(R.id.productionShowtimeListView);
        layoutManager = new LinearLayoutManager(this);
        showtimesListView.setLayoutManager(layoutManager);
        showtimesListView.setLifecycle(getLifecycle());
        showtimesListView.setPolledContactList(polledContactList);

        // Starts the chain that loads the ad and then the showtimes. The same method is the retry
        // after a network dialog.
        onNetworkDialogDismissed();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Fields are nulled after cancel so that the null check in requestFilterAd sends a fresh
        // ad request on the next load.
        if(showtimesRequest != null) {
            showtimesRequest.cancel();
            showtimesRequest = null;
        }
        if(adRequest != null){
            adRequest.cancel();
            adRequest = null;
        }
    }

    @Override
    public AuthenticatedActivity.UnrecognizedAction getUnrecognizedAction() {
        return AuthenticatedActivity.UnrecognizedAction.CLOSE;
    }
}
