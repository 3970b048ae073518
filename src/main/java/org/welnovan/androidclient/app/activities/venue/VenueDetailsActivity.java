/*
 * Shows one venue's showtimes by production with a format filter, a starts-soon row and a footer
 * ad, and sends a tapped showtime to checkout. Loading is a chain: onResume, onPlaceReady or
 * onNetworkDialogDismissed calls loadFilterAd, which gets or reuses the "venue_filter" ad and then
 * calls loadShowtimes, whose success handler runs setVenue, buildUpcomingShowtimes and
 * updateShowtimes in that order. Those fill shared fields (venue, productions, both promotion
 * lists, upcomingShowtimes) that applyFilter and the click handlers read. pendingTimestamp and
 * startTime decide when resuming reloads, and onStop cancels the held requests.
 */
package org.welnovan.androidclient.app.activities.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import adrequest.AdPlacementsRequest;
import venues.VenueDetailsRequest;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.checkout.TargetExclusiveShowtimeActivity;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.FilteredCatalog;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.common.ShowtimeFilter;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;
import org.welnovan.androidclient.app.views.ads.FooterTarget;
import org.welnovan.androidclient.app.views.browse.ProductionPosterView;
import org.welnovan.androidclient.app.views.common.ShowtimesFilterView;
import org.welnovan.androidclient.app.views.showtimes.MaintenanceBanner;
import org.welnovan.androidclient.app.views.venue.ProductionShowtimesListView;
import org.welnovan.androidclient.app.views.venue.VenueDetailsHeaderView;
import org.joda.time.DateTime;

public class VenueDetailsActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to apply a format chosen in another screen.
     */
    private static final int REQUEST_GET_FILTER = 10012;
    /**
     * Promotions that PromotionFilter marks as only for this venue; shown in the header and passed
     * to the list view.
     */
    public List exclusiveShowtimes;
    public FooterTarget footerTarget;
    /**
     * Held while a footer ad decision is in flight so loadFooterAd does not send a second one;
     * cleared in onStop.
     */
    public AdPlacementsRequest footerRequest;
    /**
     * Wall-clock milliseconds when the footer request was sent; the success handler reports the
     * elapsed time from it.
     */
    public long footerRequestTime;
    // The launch count at the last showtimes load (-1 before the first, so that it happens): another one reloads them.
    public int pendingTimestamp = -1;
    public LinearLayoutManager layoutManager;
    /**
     * Same in-flight guard as footerRequest, for the filter ad slot.
     */
    public AdPlacementsRequest filterRequest;
    /**
     * Kept so onStop can cancel the showtimes request.
     */
    public VenueDetailsRequest showtimesRequest;
    public MaintenanceBanner maintenanceBanner;
    public VenueDetailsHeaderView venueDetailsHeaderView;
    public View loadingSpinner;
    public View upcomingShowtimesView;
    public LinearLayout upcomingShowtimesContainer;
    public ProductionShowtimesListView productionShowtimeListView;
    /**
     * Id sent with the showtimes request: taken from the "venueId" extra, and replaced by the
     * parceled venue's id when one is passed.
     */
    public String venueId;
    /**
     * Null until a parceled venue or the first result arrives; applyFilter and onShowtimeClicked
     * read it without a null check, so they rely on it being set.
     */
    public Venue venue;
    public List productions;
    /**
     * Promotions of the last result that are not in exclusiveShowtimes.
     */
    public List otherShowtimes;
    /**
     * Format asked for through the "preSelectedFilter" extra, "All Formats" when absent;
     * updateShowtimes applies it after each load.
     */
    public String selectedFilter;
    public ShowtimesFilterView showtimesFilterView;
    /**
     * Holds the available formats and the selected one; applyFilter compares against the selected
     * one to skip a repeat.
     */
    public ShowtimeFilter showtimeFilter = new ShowtimeFilter();
    /**
     * Null until the first result; the starts-soon showtimes in show-time order.
     */
    public List upcomingShowtimes;
    /**
     * Day offset of the last result, -1 before any; passed unchanged to the list view with every
     * data set.
     */
    public int selectedFormatIndex = -1;

    /**
     * Carries only the id, so onCreate shows the loading spinner until the venue comes back from
     * the request.
     */
    public static Intent createIntentById(Context context, String venueId) {
        Intent intent = new Intent(context, VenueDetailsActivity.class);
        intent.putExtra("venueId", venueId);
        return intent;
    }

    /**
     * Parcels the whole venue, so onCreate can fill the header before any request is sent.
     */
    public static Intent createIntent(Context context, Venue venue) {
        Intent intent = new Intent(context, VenueDetailsActivity.class);
        intent.putExtra("venue", venue);
        return intent;
    }

    public static void start(Context context, Venue venue) {
        context.startActivity(createIntent(context, venue));
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void startForResult(Context context, Venue venue, int requestCode) {
        ((Activity) context).startActivityForResult(createIntent(context, venue), requestCode);
    }

    /**
     * Null, or the format already selected (ignoring case), changes nothing. A format missing from
     * the venue's attribute index, or one that matches no production, shows the empty-result
     * message yet still lists all productions with the starts-soon row allowed; only a format with
     * matches narrows the list and hides the row.
     */
    private void applyFilter(String format) {
        if (format == null || format.equalsIgnoreCase(this.showtimeFilter.getSelectedFormat())) {
            return;
        }
        // Hidden first so a message left by an earlier format does not linger.
        TextView textView = (TextView) findViewById(R.id.emptyFilterResults);
        textView.setVisibility(View.GONE);
        this.showtimeFilter.setSelectedFormat(format);
        this.showtimesFilterView.setFilter(this.showtimeFilter);
        if ("All Formats".equalsIgnoreCase(format)) {
            this.productionShowtimeListView.setShowtimeData(this.venue, this.productions, this.otherShowtimes, this.exclusiveShowtimes, this.selectedFormatIndex);
            updateUpcomingVisibility(true);
            return;
        }
        if (this.venue.getAttributeIndex().containsKey(format)) {
            // Narrows the catalog with this format's index entry; the list gets the filtered venue
            // and productions, while both promotion lists stay unfiltered.
            FilteredCatalog filteredCatalog = new FilteredCatalog(this.venue, this.productions, this.venue.getAttributeIndex().get(format));
            if (filteredCatalog.getProductions().isEmpty()) {
                // The message names the requested format, which had no matching production here.
                textView.setText(getString(R.string.showtime_filter_empty_result_venue, format));
                textView.setVisibility(View.VISIBLE);
                this.productionShowtimeListView.setShowtimeData(this.venue, this.productions, this.otherShowtimes, this.exclusiveShowtimes, this.selectedFormatIndex);
                updateUpcomingVisibility(true);
                return;
            }
            this.productionShowtimeListView.setShowtimeData(filteredCatalog.getVenue(), filteredCatalog.getProductions(), this.otherShowtimes, this.exclusiveShowtimes, this.selectedFormatIndex);
            // The row lists showtimes of every format, so it is hidden while a narrowed list is
            // shown.
            updateUpcomingVisibility(false);
            return;
        }
        textView.setText(getString(R.string.showtime_filter_empty_result_venue, format));
        textView.setVisibility(View.VISIBLE);
        this.productionShowtimeListView.setShowtimeData(this.venue, this.productions, this.otherShowtimes, this.exclusiveShowtimes, this.selectedFormatIndex);
        updateUpcomingVisibility(true);
    }

    @Override
    public PageInfo getPageInfo() {
        // Each venue-derived field falls back to null, so page info can be built while the venue
        // is still loading.
        return new PageInfo("TheaterDetail", this.venue == null ? null : this.venue.getName(), this.venue == null ? null : this.venue.getVenueId(), null, null, this.venue == null ? null : this.venue.getName(), this.venue == null ? null : this.venue.getVenueId());
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.venueDetailsTitle);
    }

    /**
     * Reports the tap, then builds a checkout bundle from the production, the venue, the showtime
     * with the venue's attribute map, an empty contact list and the result's promotions. Target
     * showtimes open the target exclusive flow; all others open ticket checkout.
     */
    public final void onShowtimeClicked(Showtime showtime, Production production, VenueDetailsRequest.VenueDetailsResult venueDetailsResult, View view) {
        AnalyticsEvents.EventHit showtimeHit = new AnalyticsEvents.EventHit().setClickLabel("Showtime").setStringValue(showtime.getShowtimeId()).setEntityName(production.getTitle()).setEntityId(production.getProductionId()).setProductionName(production.getTitle()).setProductionId(production.getProductionId()).setVenueName(this.venue.getName());
        showtimeHit.setVenueId(this.venue.getVenueId());
        // Only one tag is sent: a showtime flagged as more than one kind gets the first match in
        // the order Primex, Target, Netflix.
        if (showtime.isPrimex()) {
            showtimeHit.setCustomParam("value2", "PrimeExclusive");
        } else if (showtime.isTarget()) {
            showtimeHit.setCustomParam("value2", "TargetExclusiveShowing");
        } else if (showtime.isNetflix()) {
            showtimeHit.setCustomParam("value2", "NetflixShowing");
        }
        AtomAnalytics.getTracker("PageHits_prod").dispatch(showtimeHit.toMap());
        CheckoutDataBundle checkoutDataBundle = new CheckoutDataBundle();
        checkoutDataBundle.setProduction(production);
        checkoutDataBundle.setVenue(this.venue);
        ShowtimeInfo showtimeInfo = new ShowtimeInfo();
        showtimeInfo.setShowtime(showtime);
        showtimeInfo.setAttributeMap(this.venue.getAttributes());
        checkoutDataBundle.setShowtimeInfo(showtimeInfo);
        checkoutDataBundle.setContacts(new LinkedList());
        checkoutDataBundle.setPromotions(venueDetailsResult.getPromotions());
        if (showtime.isTarget()) {
            TargetExclusiveShowtimeActivity.start(this, checkoutDataBundle);
        } else {
            TicketsCheckoutActivity.launch(this, checkoutDataBundle);
        }
    }

    /**
     * Opens the full starts-soon list with the same upcoming showtimes, productions and promotions
     * the row was built from.
     */
    public final void onShowAllClicked(VenueDetailsRequest.VenueDetailsResult venueDetailsResult, View view) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("StartsSoon").toMap());
        VenueStartingSoonActivity.start(this, this.venue, this.upcomingShowtimes, this.productions, venueDetailsResult.getPromotions());
    }

    public final void onFooterRefresh() {
        loadFooterAd();
    }

    /**
     * Sends the showtimes request only when the device place is valid; otherwise calls
     * ensureLocation and sends nothing.
     */
    public final void loadShowtimes() {
        // Kept hidden until updateShowtimes has fresh formats to show.
        this.showtimesFilterView.setVisibility(View.GONE);
        if (DeviceLocation.isPlaceValid(this.deviceLocation.getPlace())) {
            // Recorded before sending, so onResume and onPlaceReady treat this launch count as
            // loaded even while the request is still in flight.
            this.pendingTimestamp = CustomerSession.getInstance().getLaunchCount();
            this.showtimesRequest = new VenueDetailsRequest(this) {
                @Override
                public void onSuccess(VenueDetailsRequest.VenueDetailsResult venueDetailsResult) {
                    VenueDetailsActivity.this.loadingSpinner.setVisibility(View.GONE);
                    // setVenue must run first, since updateShowtimes reads this.venue for
                    // promotions and formats; buildUpcomingShowtimes runs before updateShowtimes
                    // because applyFilter, called from there, sets row visibility from
                    // upcomingShowtimes.
                    VenueDetailsActivity.this.setVenue(venueDetailsResult.getVenueDetails());
                    VenueDetailsActivity.this.buildUpcomingShowtimes(venueDetailsResult);
                    VenueDetailsActivity.this.updateShowtimes(venueDetailsResult);
                }
            }.withVenueId(this.venueId).withDayOffset(CustomerSession.getInstance().getLaunchCount());
            this.showtimesRequest.fetch();
            // onResume compares this with the session's last activity time to decide on a reload.
            this.startTime = System.currentTimeMillis();
            return;
        }
        ensureLocation();
    }

    /**
     * Gets the filter-slot ad before showtimes so updateShowtimes can hand it to the filter view.
     * A cached ad whose impression is unsent is reused and showtimes load at once. Otherwise the
     * cached entry is dropped and a new decision requested; success, error and no network each end
     * in loadShowtimes. With a filter request already in flight this returns without loading,
     * since that request calls loadShowtimes when it finishes.
     */
    private void loadFilterAd() {
        AdUnit adUnit = CustomerSession.getInstance().getAdsByKey().get("venue_filter");
        if (adUnit == null || adUnit.isImpressionSent()) {
            AdPlacementsRequest adPlacementsRequest = this.filterRequest;
            if (adPlacementsRequest == null || !adPlacementsRequest.isInProgress()) {
                // Dropped so an ad already shown is not handed to the filter view again if the new
                // decision comes back empty.
                CustomerSession.getInstance().getAdsByKey().remove("venue_filter");
                this.filterRequest = new AdPlacementsRequest() {
                    @Override
                    public void onSuccess(AdPlacementsRequest.AdPlacementsResponse adPlacementsResponse) {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_filter").setAction("AdDecided").toMap());
                        if (adPlacementsResponse.getPlacementMap().isEmpty() || adPlacementsResponse.getPlacementMap().get("venue_filter") == null) {
                            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_filter").setAction("AdFailure").setLabel("DecisionEmpty").toMap());
                        } else {
                            // Cached in the session under the slot key, where updateShowtimes
                            // reads it.
                            CustomerSession.getInstance().addAd(adPlacementsResponse.getPlacementMap().get("venue_filter"), "venue_filter");
                        }
                        // Showtimes load after the decision whether or not an ad came back.
                        VenueDetailsActivity.this.loadShowtimes();
                    }

                    @Override
                    public boolean handleError(BaseRequest.RequestError requestError) {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_filter").setAction("AdFailure").setLabel("DecisionError").setStringValue(requestError.getDescription()).toMap());
                        VenueDetailsActivity.this.loadShowtimes();
                        return true;
                    }

                    @Override
                    public void onNoNetwork(String url) {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_filter").setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());
                        VenueDetailsActivity.this.loadShowtimes();
                        super.onNoNetwork(url);
                    }
                };
                if (CustomerSession.getInstance().isPromoApplied()) {
                    this.filterRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
                }
                this.filterRequest.withIds("venue_filter");
                this.filterRequest.sendRequest();
                AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_filter").setAction("AdRequested").toMap());
                return;
            }
            return;
        }
        loadShowtimes();
    }

    /**
     * Fills the footer slot: a cached ad with an unsent impression loads at once; otherwise,
     * unless a request is in flight, the cached entry and the footer are cleared and a new
     * decision requested. Nothing waits on this request, and each failure path hides the footer.
     */
    private void loadFooterAd() {
        AdUnit adUnit = CustomerSession.getInstance().getAdsByKey().get("venue_footer");
        if (adUnit != null && !adUnit.isImpressionSent()) {
            this.footerTarget.setPlacement(adUnit);
            this.footerTarget.loadPlacement();
            return;
        }
        AdPlacementsRequest adPlacementsRequest = this.footerRequest;
        if (adPlacementsRequest == null || !adPlacementsRequest.isInProgress()) {
            CustomerSession.getInstance().getAdsByKey().remove("venue_footer");
            this.footerTarget.resetAd();
            this.footerRequest = new AdPlacementsRequest() {
                @Override
                public void onSuccess(AdPlacementsRequest.AdPlacementsResponse adPlacementsResponse) {
                    // Elapsed time runs from footerRequestTime, set just before sendRequest; the
                    // long difference is cast to int for the hit.
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_footer").setAction("AdDecided").setIntValue((int) (System.currentTimeMillis() - VenueDetailsActivity.this.footerRequestTime)).toMap());
                    if (adPlacementsResponse.getPlacementMap().isEmpty() || adPlacementsResponse.getPlacementMap().get("venue_footer") == null) {
                        VenueDetailsActivity.this.footerTarget.hideAd();
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_footer").setAction("AdFailure").setLabel("DecisionEmpty").toMap());
                        return;
                    }
                    // Cached in the session under the slot key before the footer loads it.
                    CustomerSession.getInstance().addAd(adPlacementsResponse.getPlacementMap().get("venue_footer"), "venue_footer");
                    AdUnit adUnit = adPlacementsResponse.getPlacementMap().get("venue_footer");
                    if (adUnit != null) {
                        VenueDetailsActivity.this.footerTarget.setPlacement(adUnit);
                        VenueDetailsActivity.this.footerTarget.loadPlacement();
                    } else {
                        VenueDetailsActivity.this.footerTarget.hideAd();
                    }
                }

                @Override
                public boolean handleError(BaseRequest.RequestError requestError) {
                    VenueDetailsActivity.this.footerTarget.hideAd();
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_footer").setAction("AdFailure").setLabel("DecisionError").setStringValue(requestError.getDescription()).toMap());
                    return true;
                }

                @Override
                public void onNoNetwork(String url) {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_footer").setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());
                    VenueDetailsActivity.this.footerTarget.hideAd();
                    super.onNoNetwork(url);
                }
            };
            // Set before sendRequest so the decision timing covers the whole round trip.
            this.footerRequestTime = System.currentTimeMillis();
            if (CustomerSession.getInstance().isPromoApplied()) {
                this.footerRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
            }
            this.footerRequest.withIds("venue_footer");
            this.footerRequest.sendRequest();
            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("venue_footer").setAction("AdRequested").toMap());
        }
    }

    /**
     * Splits the result's promotions into venue-only ones and the rest, and rebuilds the filter
     * from the venue's merged attribute tags. It reads this.venue, so setVenue must already hold
     * this result's venue.
     */
    public final void updateShowtimes(VenueDetailsRequest.VenueDetailsResult venueDetailsResult) {
        this.productions = venueDetailsResult.getProductions();
        this.exclusiveShowtimes = PromotionFilter.getVenueOnlyPromotions(this.venue, venueDetailsResult.getPromotions());
        // Copied so removeAll leaves the result's own list untouched; removeAll drops each element
        // equal to one in exclusiveShowtimes.
        LinkedList otherPromotions = new LinkedList(venueDetailsResult.getPromotions());
        otherPromotions.removeAll(this.exclusiveShowtimes);
        this.otherShowtimes = otherPromotions;
        this.selectedFormatIndex = venueDetailsResult.getDayOffset();
        this.showtimeFilter.setFormats(ShowtimeAttribute.mergeTags(this.venue.getAttributes()));
        this.showtimesFilterView.setFilterPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_filter"));
        this.showtimesFilterView.setDisplayType(ShowtimesFilterView.Type.DateFilter);
        this.showtimesFilterView.setFilter(this.showtimeFilter);
        this.showtimesFilterView.setVisibility(View.VISIBLE);
        // "All Formats" skips applyFilter and keeps the row visibility that buildUpcomingShowtimes
        // set.
        if ("All Formats".equalsIgnoreCase(this.selectedFilter)) {
            this.showtimeFilter.setSelectedFormat(this.selectedFilter);
            this.productionShowtimeListView.setShowtimeData(this.venue, this.productions, this.otherShowtimes, this.exclusiveShowtimes, this.selectedFormatIndex);
        } else {
            // Clearing the selection defeats applyFilter's same-format early return, so a format
            // kept from before the reload is applied to the new data.
            this.showtimeFilter.setSelectedFormat(null);
            applyFilter(this.selectedFilter);
        }
        this.venueDetailsHeaderView.setPromotions(this.exclusiveShowtimes);
    }

    /**
     * Gathers every showtime of every production, sorts them by local show time and keeps the
     * bookable ones whose show datetime is before two hours from now. Up to four become poster
     * tiles in upcomingShowtimesContainer, followed by a show-all tile when there are more; with
     * none the whole section is hidden and no tiles are rebuilt.
     */
    public final void buildUpcomingShowtimes(VenueDetailsRequest.VenueDetailsResult venueDetailsResult) {
        LinkedList allShowtimes = new LinkedList();
        Iterator it = venueDetailsResult.getProductions().iterator();
        while (it.hasNext()) {
            allShowtimes.addAll(venueDetailsResult.getVenueDetails().getShowtimesFor(((Production) it.next()).getProductionId()));
        }
        // With maintenance info present, tiles are bound with the maintenance flag and their time
        // labels disabled.
        boolean hasMaintenance = venueDetailsResult.getVenueDetails().getMaintenanceInfo() != null;
        // Showtimes without a local time sort first, as compareShowtimesByTime orders them.
        Collections.sort(allShowtimes, (showtime1, showtime2) -> compareShowtimesByTime((Showtime) showtime1, (Showtime) showtime2));
        this.upcomingShowtimes = new LinkedList();
        // Showtimes starting within the next two hours that can still be booked
        DateTime dateTimePlusHours = new DateTime().plusHours(2);
        Iterator it2 = allShowtimes.iterator();
        while (it2.hasNext()) {
            Showtime showtime = (Showtime) it2.next();
            // compareTo above zero means two hours from now is later than the show datetime; the
            // showtime must also have an offer and at least one unit of inventory.
            if (dateTimePlusHours.toDate().compareTo(showtime.getShowDatetime()) > 0 && showtime.getOffer() != null && showtime.getAvailableInventory() > 0) {
                this.upcomingShowtimes.add(showtime);
            }
        }
        if (this.upcomingShowtimes.size() == 0) {
            this.upcomingShowtimesView.setVisibility(View.GONE);
            return;
        }
        this.upcomingShowtimesView.setVisibility(View.VISIBLE);
        // Lets each tile find its production from the showtime's production id.
        HashMap productionsById = new HashMap();
        Iterator it3 = venueDetailsResult.getProductions().iterator();
        while (it3.hasNext()) {
            Production production = (Production) it3.next();
            productionsById.put(production.getProductionId(), production);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width budget: four standard gaps for the row plus a small gap on each side of five
        // tiles, ten in all. For example width 1080, standardGap 48, smallGap 12: (1080 - 192 -
        // 120) / 5 = 153 after integer division.
        int standardGap = getResources().getDimensionPixelSize(R.dimen.standardGap);
        int smallGap = getResources().getDimensionPixelSize(R.dimen.smallGap);
        // Five posters per row
        int posterWidth = ((displayMetrics.widthPixels - (standardGap * 4)) - (smallGap * 10)) / 5;
        // Height is one and a half times the width: 153 gives 229.5, truncated to 229.
        int posterHeight = (int) (posterWidth * 1.5d);
        // Clears tiles from an earlier load so a reload does not stack them.
        this.upcomingShowtimesContainer.removeAllViews();
        int tileCount = 0;
        Iterator it4 = this.upcomingShowtimes.iterator();
        while (it4.hasNext()) {
            Showtime upcomingShowtime = (Showtime) it4.next();
            // Inflating with a root attaches the new row to the container. getChildAt(tileCount) then
            // fetches that row, which only works because removeAllViews emptied the container
            // first.
            View.inflate(this, R.layout.production_label_poster_view, this.upcomingShowtimesContainer);
            LinearLayout linearLayout = (LinearLayout) this.upcomingShowtimesContainer.getChildAt(tileCount);
            ProductionPosterView productionPosterView = (ProductionPosterView) linearLayout.findViewById(R.id.posterView);
            productionPosterView.getLayoutParams().width = posterWidth;
            productionPosterView.getLayoutParams().height = posterHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productionPosterView.getLayoutParams();
            // The side margins match the ten small gaps subtracted in the width budget.
            layoutParams.setMargins(smallGap, layoutParams.topMargin, smallGap, layoutParams.bottomMargin);
            productionPosterView.setLayoutParams(layoutParams);
            Production production = (Production) productionsById.get(upcomingShowtime.getProductionId());
            productionPosterView.bindProductionEnabled(production, false, false, hasMaintenance);
            // The listener captures this iteration's showtime and production, so each tile opens
            // checkout for its own showtime.
            productionPosterView.setOnClickListener(view -> onShowtimeClicked(upcomingShowtime, production, venueDetailsResult, view));
            TextView textView = (TextView) linearLayout.findViewById(R.id.posterLabel);
            // The time is formatted in lower case, then upper-cased; the same text is used in the
            // spoken description.
            String timeLabel = DateHelper.formatTimeLowerCase(upcomingShowtime.getLocalShowDatetime()).toUpperCase();
            textView.setText(timeLabel);
            textView.setEnabled(!hasMaintenance);
            // The poster is hidden from accessibility so that the row's content description, set
            // below, is read instead.
            productionPosterView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            linearLayout.setContentDescription(getString(R.string.ada_showtime_starts_soon, production.getTitle(), timeLabel));
            tileCount++;
            // At most four poster tiles are added, so tileCount is 4 when the loop ends early.
            if (tileCount > 3) {
                break;
            }
        }
        // When there are more than four upcoming showtimes, a show-all tile takes the fifth slot.
        // It is child index 4, which is the value tileCount holds here.
        if (this.upcomingShowtimes.size() > 4) {
            View.inflate(this, R.layout.show_all_button, this.upcomingShowtimesContainer);
            View showAllTile = this.upcomingShowtimesContainer.getChildAt(tileCount);
            showAllTile.getLayoutParams().width = posterWidth;
            showAllTile.getLayoutParams().height = posterHeight;
            LinearLayout.LayoutParams tileLayoutParams = (LinearLayout.LayoutParams) showAllTile.getLayoutParams();
            tileLayoutParams.setMargins(smallGap, tileLayoutParams.topMargin, smallGap, tileLayoutParams.bottomMargin);
            showAllTile.setLayoutParams(tileLayoutParams);
            showAllTile.setClickable(true);
            showAllTile.setOnClickListener(view -> onShowAllClicked(venueDetailsResult, view));
        }
    }

    /**
     * Stores the venue and fills the header and maintenance banner; called from onCreate for a
     * parceled venue and again with each result's venue, registering the header as a lifecycle
     * observer each time.
     */
    public final void setVenue(Venue venue) {
        this.venue = venue;
        this.getLifecycle().addObserver(this.venueDetailsHeaderView);
        this.venueDetailsHeaderView.setModelData(venue);
        // Maintenance info is passed as is, including null.
        this.maintenanceBanner.setModelData(venue.getMaintenanceInfo());
    }

    /**
     * The row shows only when asked to and at least one upcoming showtime exists; null, before the
     * first result, counts as empty.
     */
    public final void updateUpcomingVisibility(boolean showUpcoming) {
        int visibility = View.GONE;
        if (showUpcoming) {
            if (this.upcomingShowtimes != null && !this.upcomingShowtimes.isEmpty()) {
                visibility = View.VISIBLE;
            }
        }
        this.upcomingShowtimesView.setVisibility(visibility);
    }

    /**
     * Orders by local show datetime, a missing time before any present one and two missing ones
     * equal. For example (null, 19:00) gives -1, (19:00, null) gives 1, and 18:00 against 19:00 is
     * negative.
     */
    public static int compareShowtimesByTime(Showtime first, Showtime second) {
        if (first.getLocalShowDatetime() == null && second.getLocalShowDatetime() == null) {
            return 0;
        }
        if (first.getLocalShowDatetime() == null) {
            return -1;
        }
        if (second.getLocalShowDatetime() == null) {
            return 1;
        }
        return first.getLocalShowDatetime().compareTo(second.getLocalShowDatetime());
    }

    public final void refreshFilterView() {
        this.showtimesFilterView.refreshSelectors();
    }

    @Override
    public void onNetworkDialogDismissed() {
        // Restarts the whole loading chain, starting with the filter ad.
        loadFilterAd();
    }

    @Override
    public void onPlaceReady(Place place) {
        // Reloads only if no load was started for the current launch count; pendingTimestamp is -1
        // before the first load, so the first ready place starts one.
        if (this.pendingTimestamp != CustomerSession.getInstance().getLaunchCount()) {
            onNetworkDialogDismissed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result or request code is passed on to the base class.
        if (requestCode == REQUEST_GET_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra arrives as null, which applyFilter ignores.
            applyFilter(data.getStringExtra("selectedFilter"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the extras, binds views and starts the footer ad; showtimes are not requested here but
     * from onResume, where the initial -1 in pendingTimestamp forces the first load unless the
     * launch count is also -1.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.venueId = getIntent().getStringExtra("venueId");
        this.venue = (Venue) getIntent().getParcelableExtra("venue");
        this.selectedFilter = getIntent().getStringExtra("preSelectedFilter");
        if (this.selectedFilter == null) {
            this.selectedFilter = "All Formats";
        }
        setContentView(R.layout.venue_details_activity);
        this.venueDetailsHeaderView = (VenueDetailsHeaderView) findViewById(R.id.venueDetailsHeader);
        this.venueDetailsHeaderView.setBannerVisible(false);
        this.maintenanceBanner = (MaintenanceBanner) findViewById(R.id.venueDetailsMaintenanceBanner);
        this.loadingSpinner = findViewById(R.id.loadingSpinner);
        this.upcomingShowtimesView = findViewById(R.id.venueUpcomingShowtimes);
        this.upcomingShowtimesContainer = (LinearLayout) findViewById(R.id.upcomingShowtimesContainer);
        this.productionShowtimeListView = (ProductionShowtimesListView) findViewById(R.id.productionShowtimeListView);
        this.layoutManager = new LinearLayoutManager(this);
        this.productionShowtimeListView.setLayoutManager(this.layoutManager);
        this.productionShowtimeListView.setLifecycle(getLifecycle());
        this.showtimesFilterView = (ShowtimesFilterView) findViewById(R.id.showtimesFilterView);
        this.showtimesFilterView.setDisplayType(ShowtimesFilterView.Type.DateFilter);
        refreshFilterView();
        // A parceled venue fills the header at once and its id replaces any "venueId" extra;
        // without one the spinner shows until the result arrives.
        if (this.venue != null) {
            this.venueId = this.venue.getVenueId();
            setVenue(this.venue);
        } else {
            this.loadingSpinner.setVisibility(View.VISIBLE);
        }
        this.showtimesFilterView.setVenueId(this.venueId);
        this.footerTarget = (FooterTarget) findViewById(R.id.footerTarget);
        this.footerTarget.setOnRefreshListener(() -> onFooterRefresh());
        loadFooterAd();
        // Starts as dragged; the listener then keeps it true only while the app bar sits at offset
        // 0.
        this.footerTarget.setDragged(true);
        ((AppBarLayout) findViewById(R.id.venueDetailsAppBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                VenueDetailsActivity.this.footerTarget.setDragged(verticalOffset == 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the launch count changed since the last showtimes request, or the session
        // saw activity after that request's startTime; the filter selectors are refreshed along
        // with it.
        if (this.pendingTimestamp != CustomerSession.getInstance().getLaunchCount() || CustomerSession.getInstance().getLastActivityTime() > this.startTime) {
            onNetworkDialogDismissed();
            refreshFilterView();
        }
    }

    @Override
    public void onStop() {
        // Each held request is cancelled and cleared, so the in-flight checks in loadFilterAd and
        // loadFooterAd find null and let fresh requests start later.
        super.onStop();
        VenueDetailsRequest venueDetailsRequest = this.showtimesRequest;
        if (venueDetailsRequest != null) {
            venueDetailsRequest.cancel();
            this.showtimesRequest = null;
        }
        AdPlacementsRequest adPlacementsRequest = this.footerRequest;
        if (adPlacementsRequest != null) {
            adPlacementsRequest.cancel();
            this.footerRequest = null;
        }
        AdPlacementsRequest filterAdRequest = this.filterRequest;
        if (filterAdRequest != null) {
            filterAdRequest.cancel();
            this.filterRequest = null;
        }
    }
}
