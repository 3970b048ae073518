/*
 * Venue showtime list that adds a venue header and turns a tapped showtime into a checkout launch.
 * populate hands the showtimes to ShowtimesLayout, keeps the contacts list for later, and wires
 * the header to open venue details. On a tap, onShowtimeClicked packs the production, venue, venue
 * attributes, promotions and the kept contacts into a CheckoutDataBundle. It chooses the checkout
 * screen from the showtime's target flag. The header is found in onFinishInflate, so populate must
 * run after inflation.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.TargetExclusiveShowtimeActivity;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.venue.VenueDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Preorder;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.views.venue.VenueHeaderView;

/**
 * Shows a list of showtimes, organized by format.
 * 
 *
 */

public class ShowtimeList extends ShowtimesLayout
{
    public VenueHeaderView venueHeader;

    /**
     * Contacts passed to populate, later handed to the checkout bundle as its contacts; null until
     * populate runs.
     */
    public List attributeFilters;

    public ShowtimeList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        venueHeader = ((VenueHeaderView)findViewById(AppResources.id.venueHeader));
    }

    /**
     * Launches the checkout activity after the user selects a showtime.
     * 
     * @param showtime The selected showtime.  
     */
    @Override
    public void onShowtimeClicked(Showtime showtime)
    {
        AtomAnalytics.logGtmEvent("PageView", "category", "CheckoutPreviewPage");

        // production, venue, _venueAttributes, promotions and showtimes are not declared here, so
        // they are inherited from ShowtimesLayout.
        CheckoutDataBundle data = new CheckoutDataBundle();
        data.setProduction(production);
        data.setVenue(venue);
        ShowtimeInfo showtimeInfo = new ShowtimeInfo();
        showtimeInfo.setShowtime(showtime);
        showtimeInfo.setAttributeMap(_venueAttributes);
        data.setShowtimeInfo(showtimeInfo);
        data.setContacts(attributeFilters);
        data.setPromotions(promotions);

        // Target showtimes open their own screen without a showtime list. All others also carry
        // the showtimes that Showtime.filterSameAttributes picks as sharing the tapped one's
        // attributes.
        if (showtime.isTarget())
        {
            TargetExclusiveShowtimeActivity.start(getContext(), data);
        }
        else
        {
            List<Showtime> showtimeSameAttributes = Showtime.filterSameAttributes(showtime, showtimes);
            data.setShowtimes(showtimeSameAttributes);

            TicketsCheckoutActivity.launch(getContext(), data);
        }
    }


    public void populate(List<Showtime> showtimes, Preorder preorderEvent, Production production, final Venue venue,
                         Set<String> reservedShowtimeIds, List promotions,
                         List contacts, int accessibilityFilters)
    {
        // The superclass gets a fresh empty list in place of contacts; the real contacts are kept
        // only in attributeFilters.
        super.populate(showtimes, preorderEvent, production, venue, reservedShowtimeIds, promotions, new LinkedList<>(), accessibilityFilters, true);

        this.attributeFilters = contacts;

        // Populate the venue header and force the notify button to show
        venueHeader.setShowNotifyTheater(true);
        venueHeader.setModelData(venue);
        // The listener captures the venue given to this call, so each later populate replaces it
        // with a new one.
        venueHeader.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onVenueClicked(venue, v);
            }
        });
    }

    public final void onVenueClicked(Venue venue, View v)
    {
        // Logs a theater click with the venue's name and id before opening the venue details
        // screen for a result.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().
                setClickLabel("Theater").
                setEntityName(venue.getName()).
                setEntityId(venue.getVenueId()).
                setVenueName(venue.getName()).
                setVenueId(venue.getVenueId()).toMap());

        VenueDetailsActivity.startForResult(getContext(), venue, 3030);
    }


}
