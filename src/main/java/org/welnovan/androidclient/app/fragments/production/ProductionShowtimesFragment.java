/*
 * Loads and shows the showtimes of one production by venue, with an optional format filter and a
 * one-time upsell banner for a featured format. onCreate reads the arguments, and
 * onActivityCreated, onRefresh, onResume or setProductionDetails call reload, which runs
 * requestAdFilter; every outcome of that ad request then calls loadVenues. loadVenues sends a
 * ShowtimesRequest, and its success handler rebuilds the filter, decides the banner from
 * findUpsellFormat and per-session preference flags, and shows either all showtimes or the
 * preselected format. The fields snapshotted by loadVenues let onResume decide whether to reload,
 * and onStop cancels both pending requests.
 */
package org.welnovan.androidclient.app.fragments.production;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import adrequest.AdPlacementsRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.activities.production.TooltipOptions;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.FilteredCatalog;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.common.ShowtimeFilter;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.gateway.VenueData;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.ShowtimesRequest;
import org.welnovan.androidclient.app.views.showtimes.ShowtimesListView;

public class ProductionShowtimesFragment extends ProductionFragmentBase
{
    /**
     * Comes from the arguments or from setProductionDetails; loadVenues does nothing while it is
     * null.
     */
    Production production;
    String venueId;
    /**
     * "All Formats" means no filtering; it is compared ignoring case, and onCreate replaces it
     * with the preselected filter.
     */
    String selectedFormat = "All Formats";
    /**
     * Launch count captured by the last loadVenues; onResume reloads when the current count
     * differs. It stays -1 until the first load.
     */
    long customerStamp = -1;
    /**
     * Wall-clock time of the last load; onResume reloads when the session's last activity time is
     * later.
     */
    long loadTime = 0;
    /**
     * Set by showTooltip when a venue reports both isSupported and isConcessionsSupported, which
     * picks the BOTH tooltip.
     */
    private boolean hasUpsell = false;

    /**
     * Both request handles are kept so onStop can cancel them and requestAdFilter can skip sending
     * while one is in flight.
     */
    AdPlacementsRequest adRequest;
    ShowtimesRequest venueRequest;
    VenueData venueData;
    ShowtimesListView showtimesListView;
    LinearLayoutManager layoutManager;

    /**
     * Rebuilt on each successful load. applyFormatFilter reads its selected format before checking
     * venueData, so it expects a load to have succeeded first.
     */
    ShowtimeFilter showtimeFilter;
    /**
     * Place captured at load time; onResume reloads once the device is no longer near it.
     */
    Place lastPlace;

    /**
     * A cached "production_filter" ad whose impression is not yet sent is reused, and venues load
     * at once. Otherwise a new ad decision is requested. If an ad request is already running,
     * nothing happens here, because that request's callbacks will load the venues.
     */
    private void requestAdFilter()
    {
        String placement = "production_filter";
        AdUnit adUnit = CustomerSession.getInstance().getAdsByKey().get(placement);
        if(adUnit == null || adUnit.isImpressionSent())
        {
            BaseRequest currentRequest = adRequest;
            if(currentRequest == null || !currentRequest.isInProgress())
            {
                // Drops the old ad first, so an empty decision leaves no stale ad in the session.
                CustomerSession.getInstance().getAdsByKey().remove(placement);

                adRequest = new AdPlacementsRequest()
                {
                    @Override
                    public void onSuccess(AdPlacementsResponse response)
                    {
                        // Always send a "AdDecided" hit, even if we don't get any ads
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(placement).setAction("AdDecided").toMap());

                        // The ad is stored only when the response has an entry for this placement.
                        // An empty map or a missing key is logged as DecisionEmpty.
                        if(!response.getPlacementMap().isEmpty() && response.getPlacementMap().get(placement) != null)
                            CustomerSession.getInstance().addAd(response.getPlacementMap().get(placement), placement);
                        else
                            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(placement).setAction("AdFailure").setLabel("DecisionEmpty").toMap());

                        // Venues load only after the ad decision, so the list is built with any
                        // new ad already in the session.
                        loadVenues();
                    }

                    @Override
                    public boolean handleError(RequestError error)
                    {
                        // An error still loads the venues, so the showtimes never depend on the ad
                        // service.
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(placement).setAction("AdFailure").setLabel("DecisionError").setStringValue(error.getDescription()).toMap());
                        loadVenues();
                        return true;
                    }

                    @Override
                    public void onNoNetwork(String description)
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(placement).setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());
                        loadVenues();
                        // The base no-network handling still runs after the venue load has been
                        // started.
                        super.onNoNetwork(description);
                    }
                };

                // An applied promo sends its campaign id with the ad request.
                if(CustomerSession.getInstance().isPromoApplied())
                    adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());

                adRequest.withIds(placement);
                adRequest.sendRequest();
                AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(placement).setAction("AdRequested").toMap());
            }
        }
        else
            loadVenues();
    }

    private void reload()
    {
        requestAdFilter();
    }

    /**
     * Snapshots the launch count, place and time for onResume, then requests up to 200 venues for
     * this production around the device location.
     */
    private void loadVenues()
    {
        if(production == null)
            return;

        customerStamp = CustomerSession.getInstance().getLaunchCount();
        lastPlace = DeviceLocation.getInstance().getPlace();
        loadTime = System.currentTimeMillis() ;

        (venueRequest = new ShowtimesRequest((BaseActivity)getActivity())
        {
            @Override
            public void onSuccess(VenueData data)
            {
                venueData = data;
                showtimeFilter = new ShowtimeFilter();
                // The format list is the merged tags of the showtimes of all venues.
                showtimeFilter.setFormats(ShowtimeAttribute.mergeTags(venueData.getShowtimesByVenue()));

                showtimesListView.setLifecycle(ProductionShowtimesFragment.this.getLifecycle());

                // PLF Upsell
                String plfFormat = findUpsellFormat(venueData);

                // The banner needs two things: no dismissal recorded for this production in this
                // session, and a format from findUpsellFormat that exists in the current
                // showtimes.
                if (!readUpsellDismissed() && plfFormat != null)
                {
                    String plfImageUrl = ABTesting.getPlfUpsellImageUrl();
                    showtimesListView.setBanner(plfImageUrl, plfFormat);

                    showtimesListView.setPlfUpsellBannerClickListener(clickedFormat -> {
                        onUpsellClick(clickedFormat);
                    });

                    if (!readUpsellImpressed())
                    {
                        // The flag is written before the event is sent, so the impression is
                        // logged at most once per production per session.
                        writeUpsellImpressed(true);
                        // Fire impression event
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setCategory("ShowtimesPage")
                            .setAction("Event")
                            .setLabel("plf_upsell_impression")
                            .setCustomParam("productionId", production.getProductionId())
                            .setCustomParam("productionName", production.getTitle())
                            .toMap());
                    }
                }
                else
                {
                    // Clears any banner from a previous load when the format no longer qualifies
                    // or the banner was dismissed.
                    showtimesListView.setBanner(null, null);
                }
                // End PLF Upsell

                if("All Formats".equalsIgnoreCase(selectedFormat))
                {
                    // With no chosen filter, the full list is shown and the tooltip is offered.
                    showtimesListView.show(production, venueData, venueId, false, showtimeFilter);
                    // if user has not chosen filter apply tooltip
                    showTooltip(venueData.getVenues());
                } else
                {
                    // A preselected format goes through the same filtering path as a user choice.
                    applyFormatFilter(selectedFormat);
                }
            }

            // A click records the dismissal, so later loads in the same session hide the banner,
            // and then it filters to the clicked format.
            private void onUpsellClick(String plfFormat)
            {
                // Record click
                writeUpsellDismissed(true);
                showtimesListView.setBanner(null, null);

                applyFormatFilter(plfFormat);

                // Track click
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                    .setCategory("ShowtimesPage")
                    .setAction("Event")
                    .setLabel("plf_upsell_click")
                    .setCustomParam("productionId", production.getProductionId())
                    .setCustomParam("productionName", production.getTitle())
                    .toMap());
            }
        })
        .setProductionId(production.getProductionId())
        .setLocation(DeviceLocation.getInstance().getLatitude(), DeviceLocation.getInstance().getLongitude())
        .setDays(CustomerSession.getInstance().getLaunchCount())
        .setPageSize(200)
        .setFilterPreOrder(false)
        .sendRequest();
    }

    /**
     * The argument keys must match the ones onCreate reads.
     */
    public static ProductionShowtimesFragment newInstance(Production production, String venueId, String preSelectedFilter)
    {
        ProductionShowtimesFragment productionShowtimesFragment = new ProductionShowtimesFragment();
        Bundle args = new Bundle();
        args.putParcelable("production", production);
        args.putString("venueId", venueId);
        args.putString("preSelectedFilter", preSelectedFilter);
        productionShowtimesFragment.setArguments(args);
        return productionShowtimesFragment;
    }

    private boolean readUpsellImpressed()
    {
        if (production == null || production.getProductionId() == null)
            return false;
        // The key joins the production id and the session id, so the flags start over in each new
        // session. With no production id the method reports false.
        String key = "plf_upsell_impression_" + production.getProductionId() + "_" + CustomerSession.getAtomSessionId();
        return WelnoVan.getPrefs().getBoolean(key, false);
    }

    private boolean readUpsellDismissed()
    {
        if (production == null || production.getProductionId() == null)
            return false;
        String key = "plf_upsell_dismissed_" + production.getProductionId() + "_" + CustomerSession.getAtomSessionId();
        return WelnoVan.getPrefs().getBoolean(key, false);
    }

    /**
     * Returns early when the format is null or already selected, ignoring case: "imax" while
     * "IMAX" is selected does nothing. A known format shows the filtered catalog if this
     * production still has venues in it. An unknown format, or one that filters out every venue,
     * shows the full data through the overload with an extra true argument.
     */
    public void applyFormatFilter(String plfFormat)
    {
        if (plfFormat == null || plfFormat.equalsIgnoreCase(showtimeFilter.getSelectedFormat()))
            return;

        if (venueData == null)
            return;

        // The selection is stored before showing, so the list view receives the updated filter.
        showtimeFilter.setSelectedFormat(plfFormat);

        // If "All Formats" is selected, show all showtimes without filtering
        if ("All Formats".equalsIgnoreCase(plfFormat))
        {
            showtimesListView.show(production, venueData, venueId, false, showtimeFilter);
        } else
        {
            // Apply format filter
            if (venueData.getShowtimesByDate().containsKey(plfFormat))
            {
                FilteredCatalog filteredCatalog = new FilteredCatalog(venueData, venueData.getShowtimesByDate().get(plfFormat));

                if (!filteredCatalog.getVenueData().filterVenues(production.getProductionId()).isEmpty())
                {
                    showtimesListView.show(production, filteredCatalog.getVenueData(), venueId, false, showtimeFilter);
                } else
                {
                    showtimesListView.show(production, venueData, venueId, false, true, showtimeFilter);
                }
            } else
            {
                showtimesListView.show(production, venueData, venueId, false, true, showtimeFilter);
            }
        }
    }

    /**
     * apply writes the preference asynchronously, and later reads in this process already see the
     * new value.
     */
    private void writeUpsellImpressed(boolean impressed)
    {
        if (production == null || production.getProductionId() == null)
            return;
        String key = "plf_upsell_impression_" + production.getProductionId() + "_" + CustomerSession.getAtomSessionId();
        SharedPreferences.Editor editor = WelnoVan.getPrefs().edit();
        editor.putBoolean(key, impressed);
        editor.apply();
    }

    private void writeUpsellDismissed(boolean dismissed)
    {
        if (production == null || production.getProductionId() == null)
            return;
        String key = "plf_upsell_dismissed_" + production.getProductionId() + "_" + CustomerSession.getAtomSessionId();
        SharedPreferences.Editor editor = WelnoVan.getPrefs().edit();
        editor.putBoolean(key, dismissed);
        editor.apply();
    }

    /**
     * Returns the configured upsell format spelled as it appears in the showtimes, or null when
     * the production is not eligible. Example: config "imax" and showtime tags ["Standard",
     * "IMAX"] give "IMAX". A non-numeric production id throws NumberFormatException and yields
     * null.
     */
    private String findUpsellFormat(VenueData venueData)
    {
        if (production == null || venueData == null)
            return null;

        try {
            long currentProdId = Long.parseLong(production.getProductionId());

            // Eligibility: production must be in eligible list
            ArrayList<Long> eligibleIds = ABTesting.getPlfUpsellProdIds();
            if (eligibleIds == null || eligibleIds.isEmpty() || !eligibleIds.contains(currentProdId))
                return null;

            // URL must start with "http" and not be null
            String url = ABTesting.getPlfUpsellImageUrl();
            // The banner image URL must be non-empty and start with "http".
            if (TextUtils.isEmpty(url) || !url.startsWith("http") || Uri.parse(url) == null)
                return null;

            // Format filter must not be empty
            String format = ABTesting.getPlfUpsellFormatFilter();
            if (TextUtils.isEmpty(format))
                return null;

            // Format filter eligibility: current showtimes must contain the PLF format
            List<String> currentFormats = ShowtimeAttribute.mergeTags(venueData.getShowtimesByVenue());
            String availableFormat = null;
            // The loop keeps the first tag that matches the configured format, ignoring case.
            for (String fmt : currentFormats)
            {
                if (format.equalsIgnoreCase(fmt))
                {
                    availableFormat = fmt;
                    break;
                }
            }

            if (availableFormat == null)
                return null;

            return availableFormat;

        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Shows the tooltip for the nearest venue:
     * <ul>
     * <li>as "both" if any venue is supported and supports concessions,</li>
     * <li>otherwise as "watchlist".</li>
     * </ul>
     */
    public void showTooltip(List<Venue> venues)
    {
        // Shows the tooltip if is needed
        for (Venue venue : venues)
        {
            // One qualifying venue is enough to pick the BOTH tooltip.
            if (venue.isSupported() && venue.isConcessionsSupported()) {
                hasUpsell = true;
                break;
            }
        }
        // Any exception, such as a host activity that is not a ProductionDetailsActivity, skips
        // the tooltip without affecting the list.
        try
        {
            if (getActivity() != null && !venues.isEmpty())
            {
                // Uses the first venue in the list, one decimal place, units appended with no
                // space: 2.345 and "mi" give "2.3mi". Formatting follows the default locale.
                String distance = String.format("%.1f%s", venues.get(0).getDistance(), venues.get(0).getDistanceUnits());
                if (hasUpsell)
                    ((ProductionDetailsActivity) getActivity()).showTooltip(TooltipOptions.BOTH, distance);
                else
                    ((ProductionDetailsActivity) getActivity()).showTooltip(TooltipOptions.WATCHLIST, distance);
            }
        } catch (Exception e)
        {
        }

    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, so the list can be bound before any load is started.
        showtimesListView = getView().findViewById(AppResources.id.productionShowtimeListView);
        layoutManager = new LinearLayoutManager(getActivity());
        showtimesListView.setLayoutManager(layoutManager);
        // Without a production from the arguments, setProductionDetails starts the first load
        // later.
        if(production != null)
            reload();
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
        {
            production = getArguments().getParcelable("production");
            venueId = getArguments().getString("venueId");
            // Bundle returns the default for a missing key or a null value, so a null
            // preSelectedFilter becomes "All Formats".
            selectedFormat = getArguments().getString("preSelectedFilter","All Formats");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(AppResources.layout.production_showtimes_fragment, container, false);
    }

    @Override public void onRefresh()
    {
        // Pull-to-refresh takes the same path as a first load, ad decision included.
        reload();
    }

    @Override public void onResume()
    {
        super.onResume();
        // Reloads when the app was launched again, the device left the last place, or the session
        // recorded activity after the last load.
        if(customerStamp != CustomerSession.getInstance().getLaunchCount() ||
            (lastPlace != null && !DeviceLocation.getInstance().isNearCurrentPlace(lastPlace)) ||
            CustomerSession.getInstance().getLastActivityTime() > loadTime)
            reload();
    }

    @Override public void onStop()
    {
        super.onStop();

        if(venueRequest != null)
        {
            venueRequest.cancel();
            // Clearing the handles lets the next requestAdFilter send a fresh ad request instead
            // of waiting on a cancelled one.
            venueRequest = null;
        }

        if(adRequest != null)
        {
            adRequest.cancel();
            adRequest = null;
        }
    }

    @Override public void setProductionDetails(ProductionDetails productionDetails)
    {
        // A ProductionDetails object replaces the production passed in the arguments.
        production = productionDetails;
        // onActivityCreated loads showtimes otherwise - load now only if the view already exists
        if(getView() != null)
            reload();
    }
}
