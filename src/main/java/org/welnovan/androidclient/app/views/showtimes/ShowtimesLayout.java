/*
 * Lays out one venue's showtimes for a production, with an optional preorder section and a banner
 * strip. The strip holds either a maintenance notice or the venue's promotions. onFinishInflate
 * looks up the three child views and registers this layout as their selection listener, so it must
 * run before populate. populate stores the data in public fields and shows or hides each section.
 * The selection callbacks read those same fields to build analytics hits through addTrackingParams
 * and then open the next screen. Subclasses decide what a plain showtime tap does through
 * onShowtimeClicked.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.common.PreorderPickShowtimeActivity;
import org.welnovan.androidclient.app.activities.common.ShowtimeAttributesSheet;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Preorder;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner;

/**
 * Base layout showing a venue's showtimes, preorder dates and promotions for a production.
 */
public abstract class ShowtimesLayout extends RelativeLayout implements ShowtimeListContent.ShowtimeSelectedListener, PreorderContent.PreorderDateSelectedListener
{
    /**
     * Raw lists; addTrackingParams casts their elements to Showtime and Promotion when it reads
     * them.
     */
    public List showtimes;
    public Preorder preorder;
    public Production production;
    public Venue venue;
    public List promotions;
    public List _showtimeFilters;
    public HashMap _venueAttributes;

    /**
     * These child views stay null until onFinishInflate has run.
     */
    public LinearLayout promotionsContainer;
    public ShowtimeListContent showtimeListContent;
    public PreorderContent preorderContent;

    /**
     * Constructor
     *
     * @param context Context.
     * @param attributes Attributes.
     */
    public ShowtimesLayout(Context context, AttributeSet attributes)
    {
        super(context, attributes);
    }

    /**
     * Receives only showtimes that passed the purchasable check in onShowtimeSelected, either
     * directly or after the tomorrow dialog is confirmed.
     */
    public abstract void onShowtimeClicked(Showtime showtime);

    /**
     * Logs the selection and hands the showtime on, asking for confirmation first if it is tomorrow.
     */
    @Override
    public void onShowtimeSelected(final Showtime showtime, int showtimeRow, boolean tomorrow)
    {
        // Only showtimes that can be bought at a venue without maintenance are handled
        if(venue.isSupported() && venue.getMaintenanceInfo() == null && showtime.getAvailableInventory() > 0 && showtime.getOffer() != null)
        {
            // Taps that fail the check above send no hit and open nothing.
            AnalyticsEvents.HitBuilder hb = new AnalyticsEvents.EventHit()
                    .setPageName("Showtime")
                    .setShowtimeId(showtime.getShowtimeId())
                    .setProductionName(production.getTitle())
                    .setProductionId(production.getProductionId())
                    .setContentName(production.getTitle())
                    .setContentId(production.getProductionId())
                    .setVenueName(venue.getName())
                    .setVenueId(venue.getVenueId());

            // Only the first true flag in this order is recorded, so a showtime that is both
            // Primex and Target reports PrimeExclusive.
            if(showtime.isPrimex())
            {
                hb.setCustomParam("value2", "PrimeExclusive");
            }
            else if(showtime.isTarget())
            {
                hb.setCustomParam("value2", "TargetExclusiveShowing");
            }
            else if(showtime.isNetflix())
            {
                hb.setCustomParam("value2", "NetflixShowing");
            }

            // The same addTrackingParams summary is merged into this hit and into the preorder hit
            // below.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(addTrackingParams(hb).toMap());

            // Showtimes for tomorrow need confirmation first
            if(!tomorrow)
            {
                onShowtimeClicked(showtime);
            }
            else
            {
                new AlertDialog.Builder(getContext())
                        .setTitle(AppResources.string.showtimeListTomorrowTitle)
                        .setMessage(AppResources.string.showtimeListTomorrowMessage)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                onShowtimeClicked(showtime);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                        {
                            // The negative button only dismisses the dialog, so the showtime is
                            // not passed on.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onDateSelected(Preorder preorder, Date date, int index)
    {
        // index is the position of the chosen date and is sent as the hit's position.
        AnalyticsEvents.EventHit builder = new AnalyticsEvents.EventHit()
                .setPageName("PreorderShowtimes")
                .setPosition(index)
                .setProductionName(production.getTitle())
                .setProductionId(production.getProductionId())
                .setContentName(production.getTitle())
                .setContentId(production.getProductionId())
                .setVenueName(venue.getName())
                .setVenueId(venue.getVenueId());

        AtomAnalytics.getTracker("PageHits_prod").dispatch(addTrackingParams(builder).toMap());

        // The venue id comes from the preorder argument, not from the venue field.
        PreorderPickShowtimeActivity.start(getContext(), production, preorder.getVenueId(), date);
    }

    @Override
    public void onAttributesSelected(ArrayList showtimeAttributes)
    {
        // This hit carries only a page name and skips addTrackingParams.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setPageName("PLFInfo").toMap());

        ShowtimeAttributesSheet.show(getContext(), showtimeAttributes);
    }

    /**
     * Summarises the current showtimes, venue, production and promotions as custom parameters on
     * the given builder and returns it for chaining. For example, two offers with price schedules
     * [8.50, 12.00] and [10.00, 14.00] give minPrice 8.50 and maxPrice 14.00.
     */
    public final AnalyticsEvents.HitBuilder addTrackingParams(AnalyticsEvents.HitBuilder hb)
    {
        Set attributes = new HashSet<>();

        // If no showtime has an offer, minPrice is sent as Integer.MAX_VALUE and maxPrice as 0.
        BigDecimal minPrice = new BigDecimal(Integer.MAX_VALUE);
        BigDecimal maxPrice = new BigDecimal(0);

        // showtimes must be non-null here, so populate has to run before any selection callback.
        for(Iterator it = showtimes.iterator(); it.hasNext();)
        {
            Showtime s = (Showtime)it.next();
            // Each pass overwrites this parameter, so the value sent is the last showtime's.
            hb.setCustomParam("includesPremiumShowtimes", s.isPremiumFormat() ? "Y" : "N");

            // Collecting into a set collapses attributes that several showtimes share.
            for(Iterator attributeIt = s.getAttributes().iterator(); attributeIt.hasNext(); attributes.add(attributeIt.next()));

            if(s.getOffer() != null)
            {
                // Each offer's price schedule must be non-empty, because Collections.min and
                // Collections.max throw on an empty collection.
                minPrice = Collections.min(s.getOffer().getPriceSchedule()).min(minPrice);
                maxPrice = Collections.max(s.getOffer().getPriceSchedule()).max(maxPrice);
            }
        }

        if(!attributes.isEmpty())
        {
            // The joined order follows HashSet iteration and is not fixed.
            String attributeString = TextUtils.join(",", attributes);

            if(!TextUtils.isEmpty(attributeString))
            {
                hb.setCustomParam("showtimeL1Attributes", attributeString);
            }
        }

        if(venue != null)
        {
            hb.setCustomParam("venueName", venue.getName()).setCustomParam("venueId", venue.getVenueId());
        }

        if(production != null)
        {
            hb.setCustomParam("productionName", production.getTitle())
                    .setCustomParam("productionId", production.getProductionId())
                    .setCustomParam("mpaaRating", production.getMpaaRating())
                    .setDoubleParam("starRating", production.getStarRating());

            if(production.getMetacritic() != null && production.getMetacritic().getMetascore() != null)
            {
                hb.setCustomParam("metaScore", production.getMetacritic().getMetascore().getValue());
            }

            if(production.getReleaseDate() != null)
            {
                hb.setCustomParam("releaseDate", production.getReleaseDate().toString());
            }
        }

        if(promotions != null)
        {
            // Keys are numbered from 1 in list order. For example, two promotions give
            // numPromotions 2 and keys promotion1Text through promotion2TextColor.
            hb.setIntParam("numPromotions", promotions.size());

            int i = 1;
            for(Iterator it = promotions.iterator(); it.hasNext(); i++)
            {
                Promotion p = (Promotion)it.next();
                String prefix = "promotion" + i;

                hb.setCustomParam(prefix + "Text", p.getPromoDescription());
                hb.setCustomParam(prefix + "Id", p.getPromotionId());
                hb.setCustomParam(prefix + "BackgroundColor", p.getBackgroundColor());
                hb.setCustomParam(prefix + "TextColor", p.getTextColor());
            }

        }

        hb.setIntParam("numShowtimes", showtimes.size());
        hb.setCustomParam("environment", "release");
        hb.setDecimalParam("minPrice", minPrice);
        hb.setDecimalParam("maxPrice", maxPrice);

        hb.setCustomParam("isPreorder", preorder != null ? "Y" : "N");

        return hb;
    }

    /**
     * venue and production must be non-null because both are dereferenced below. Call this again
     * to redraw the layout with new data.
     */
    public void populate(List showtimeSet, Preorder preorder, Production production, Venue venue, Set showtimeAttributeFilters, List promotions, List showtimeFilters, int showtimeFilterMode, boolean maintenanceBannerEnabled)
    {
        this.showtimes = showtimeSet;
        this.preorder = preorder;
        this.production = production;
        this.venue = venue;
        this.promotions = promotions;
        _showtimeFilters = showtimeFilters;
        _venueAttributes = venue.getAttributes();

        // Clearing first means repeated calls do not pile up banners.
        promotionsContainer.removeAllViews();

        List venuePromotions = PromotionFilter.getVenuePromotions(venue, production.getProductionId(), promotions);

        // The banner area takes a gap only when it has something to show
        if(venuePromotions.size() <= 0 && (venue.getMaintenanceInfo() == null || !maintenanceBannerEnabled))
        {
            promotionsContainer.setVisibility(View.GONE);
            // Top padding drops to 0 while the strip is hidden and becomes standardGap when it
            // shows, so the gap only appears under a visible banner.
            showtimeListContent.setPadding(showtimeListContent.getPaddingLeft(), 0, showtimeListContent.getPaddingRight(), showtimeListContent.getPaddingBottom());
            preorderContent.setPadding(preorderContent.getPaddingLeft(), 0, preorderContent.getPaddingRight(), preorderContent.getPaddingBottom());
        }
        else
        {
            promotionsContainer.setVisibility(View.VISIBLE);
            showtimeListContent.setPadding(showtimeListContent.getPaddingLeft(), getResources().getDimensionPixelSize(AppResources.dimen.standardGap), showtimeListContent.getPaddingRight(), showtimeListContent.getPaddingBottom());
            preorderContent.setPadding(preorderContent.getPaddingLeft(), getResources().getDimensionPixelSize(AppResources.dimen.standardGap), preorderContent.getPaddingRight(), preorderContent.getPaddingBottom());
        }

        // A maintenance notice replaces the promotion banners
        if(venue.isSupported() && venue.getMaintenanceInfo() != null)
        {
            // A maintenance banner is added whenever the venue has maintenance info, even if
            // maintenanceBannerEnabled is false. With no venue promotions, that banner stays
            // hidden because the container was set to GONE above.
            MaintenanceBanner banner = new MaintenanceBanner(getContext());
            banner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            banner.setModelData(venue.getMaintenanceInfo());

            promotionsContainer.addView(banner);
        }
        else
        {
            for(Iterator it = venuePromotions.iterator(); it.hasNext();)
            {
                Promotion p = (Promotion)it.next();
                // Inflating with a root attaches the view and returns the root, so the new banner
                // is fetched as the container's last child.
                inflate(getContext(), AppResources.layout.showtime_list_promotion_banner, promotionsContainer);
                ((PromotionBanner)promotionsContainer.getChildAt(promotionsContainer.getChildCount() - 1)).setPromotion(p);
            }
        }

        if(preorder != null)
        {
            preorderContent.setModelData(preorder);
            preorderContent.setVisibility(View.VISIBLE);
        }
        else
        {
            preorderContent.setVisibility(View.GONE);
        }

        // Rows are marked selectable only when the venue is supported and has no maintenance info.
        if(showtimes != null && showtimes.size() > 0)
        {
            showtimeListContent.setShowtimes(showtimes, _venueAttributes, showtimeAttributeFilters, promotions, venue.isSupported() & (venue.getMaintenanceInfo() == null), showtimeFilterMode);
            showtimeListContent.setVisibility(View.VISIBLE);
        }
        else
        {
            showtimeListContent.setVisibility(View.GONE);
        }
    }

    /**
     * @return Production ID + Venue ID (hopefully unique)
     */
    public String getUniqueId()
    {
        // Concatenates the production id and venue id, with no separator between them.
        return production.getProductionId() + venue.getVenueId();
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // Registering this layout as listener here routes row taps and preorder date taps into the
        // callbacks above.
        promotionsContainer = findViewById(AppResources.id.promotionsContainer);

        showtimeListContent = findViewById(AppResources.id.showtimeListContent);
        showtimeListContent.setOnShowtimeSelectedListener(this);

        preorderContent = findViewById(AppResources.id.preorderContent);
        preorderContent.setOnPreorderDateSelectedListener(this);
    }
}
