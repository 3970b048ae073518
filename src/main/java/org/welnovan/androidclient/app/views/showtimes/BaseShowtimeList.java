package org.welnovan.androidclient.app.views.showtimes;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import promotions.PromotionFilter;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.PreorderPickShowtimeActivity;
import org.welnovan.androidclient.app.activities.common.ShowtimeAttributesActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvent;
import org.welnovan.androidclient.app.models.catalog.Preorder;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner;

/**
 * Lists showtimes and preorder dates for one production at one venue, topped by maintenance or
 * promotion banners. Subclasses decide what a chosen showtime opens.
 */
public abstract class BaseShowtimeList extends RelativeLayout
        implements ShowtimeListContent.OnShowtimeSelectedListener, PreorderContent.OnPreorderDateSelectedListener
{
    public ShowtimeListContent showtimeList;
    public PreorderContent preorderList;
    public LinearLayout bannerContainer;

    public List<Showtime> showtimes;
    public Preorder preorder;
    public Production production;
    public Venue venue;
    public HashMap<String, ShowtimeAttribute> attributesById;
    public List<Promotion> promotions;
    public List<Promotion> preorderPromotions;

    public abstract void onShowtimeClicked(Showtime showtime);

    public BaseShowtimeList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onShowtimeSelected(Showtime showtime, int representedValue, boolean isForTomorrow)
    {
        // A tap acts only when the venue sells tickets, is not under maintenance, has seats left
        // and the showtime has pricing. Otherwise the tap is dropped silently.
        if (venue.isSupported() && venue.getMaintenanceInfo() == null && showtime.getAvailableInventory() > 0 && showtime.getPricing() != null)
        {
            AnalyticsEvent.Params params = new AnalyticsEvents.EventHit().setName("Showtime").setValue(
                    showtime.getAnalyticsValue()).setProductionName(production.getTitle()).setProductionId(production.getProductionId()).setItemName(production.getTitle()).setItemId(
                    production.getProductionId()).setVenueName(venue.getName()).setVenueId(venue.getVenueId());

            // Membership exclusivity takes precedence when both flags are set.
            if (showtime.isMembershipExclusive())
                params.putString("value2", "PrimeExclusive");
            else if (showtime.isRetailerExclusive())
                params.putString("value2", "TargetExclusiveShowing");

            AtomAnalytics.getTracker("PageHits_prod").dispatch(addAnalyticsParams(params).build());

            // Next-day showtimes need a confirmation first. Choosing No just dismisses the dialog.
            if (isForTomorrow)
            {
                new AlertDialog.Builder(getContext()).setTitle(R.string.showtimeListTomorrowTitle).setMessage(
                        R.string.showtimeListTomorrowMessage).setPositiveButton(
                        android.R.string.yes, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                onShowtimeClicked(showtime);
                            }
                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                }).show();
            }
            else
            {
                onShowtimeClicked(showtime);
            }
        }
    }

    @Override
    public void onPreorderDateSelected(Preorder preorder, Date date, int representedValue)
    {
        AnalyticsEvents.EventHit builder = new AnalyticsEvents.EventHit()
                .setName("PreorderShowtimes")
                .setPosition(representedValue)
                .setProductionName(production.getTitle())
                .setProductionId(production.getProductionId())
                .setItemName(production.getTitle())
                .setItemId(production.getProductionId())
                .setVenueName(venue.getName())
                .setVenueId(venue.getVenueId());

        AtomAnalytics.getTracker("PageHits_prod").dispatch(addAnalyticsParams(builder).build());

        PreorderPickShowtimeActivity.start(getContext(), production, preorder.getId(), date);
    }

    @Override
    public void onAttributeInfoClicked(ArrayList<ShowtimeAttribute> showtimeAttributes)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setName("PLFInfo").toMap());

        ShowtimeAttributesActivity.launch(getContext(), showtimeAttributes);
    }

    /**
     * showtimes must be non-null, normally set by setContent, because the loop below iterates it.
     */
    public final AnalyticsEvent.Params addAnalyticsParams(AnalyticsEvent.Params params)
    {
        String paidValue;
        Set<String> allAttributes = new HashSet<>();
        // With no priced showtimes the event reports minPrice 2147483647 and maxPrice 0. Prices
        // {12.50, 15} and {10} give min 10 and max 15.
        BigDecimal minPrice = new BigDecimal(Integer.MAX_VALUE);
        BigDecimal maxPrice = new BigDecimal(0);

        for (Showtime st : showtimes)
        {
            paidValue = st.isPremiumFormat() ? "Y" : "N";
            params.putString("includesPremiumShowtimes", paidValue);

            for (String attributeId : st.getAttributes())
            {
                allAttributes.add(attributeId);
            }

            if (st.getPricing() != null)
            {
                // A non-null pricing must hold at least one price, since Collections.min and max
                // throw on an empty collection.
                minPrice = Collections.min(st.getPricing().getPrices()).min(minPrice);
                maxPrice = Collections.max(st.getPricing().getPrices()).max(maxPrice);
            }
        }

        if (!allAttributes.isEmpty())
        {
            // Ids shared by several showtimes appear once. Their order comes from the HashSet and
            // is unspecified.
            String allAttributesStr = TextUtils.join(",", allAttributes);

            if (!TextUtils.isEmpty(allAttributesStr))
                params.putString("showtimeL1Attributes", allAttributesStr);
        }

        if (venue != null)
        {
            params.putString("venueName", venue.getName()).putString("venueId", venue.getVenueId());
        }

        if (production != null)
        {
            params.putString("productionName", production.getTitle()).putString("productionId", production.getProductionId()).putString(
                    "mpaaRating", production.getMpaaRating()).putNumber("starRating", production.getStarRating());

            if (production.getMetacritic() != null && production.getMetacritic().getMetascore() != null)
            {
                params.putString("metaScore", production.getMetacritic().getMetascore().getScore());
            }

            if (production.getReleaseDate() != null)
            {
                params.putString("releaseDate", production.getReleaseDate().toString());
            }
        }

        if (promotions != null)
        {
            params.putInt("numPromotions", promotions.size());

            // Keys are 1-based, so the first promotion writes promotion1Text, promotion1Id,
            // promotion1BackgroundColor and promotion1TextColor.
            int numPromotion = 1;

            for (Promotion promo : promotions)
            {
                String param = "promotion" + numPromotion;
                params.putString(param + "Text", promo.getPromoDescription())
                        .putString(param + "Id", promo.getPromotionId())
                        .putString(param + "BackgroundColor", promo.getBackgroundColor())
                        .putString(param + "TextColor", promo.getTextColor());

                numPromotion++;
            }
        }

        params.putInt("numShowtimes", showtimes.size());

        params.putString("environment", "release").putDecimal("minPrice", minPrice).putDecimal("maxPrice", maxPrice);
        params.putString("isPreorder", preorder == null ? "N" : "Y");

        return params;
    }

    public void setContent(List<Showtime> showtimes, Preorder preorder, Production production, Venue venue, Set<String> selectedAttributes,
                           List<Promotion> promotions, List<Promotion> bannerPromotions, int selectedDay, boolean allowTomorrowMessage)
    {
        this.showtimes = showtimes;
        this.preorder = preorder;
        this.production = production;
        this.venue = venue;
        this.promotions = promotions;
        this.preorderPromotions = bannerPromotions;
        // venue must be non-null because it is dereferenced here. production is dereferenced just
        // below.
        attributesById = venue.getAttributes();

        // The container is cleared first so that repeated setContent calls do not stack banners.
        bannerContainer.removeAllViews();

        List<Promotion> filteredBanners = PromotionFilter.filterForProduction(venue, production.getProductionId(), promotions);

        // The banner area and the lists' top gap go together: standardGap padding when the area is
        // shown, 0 when it is gone.
        if (filteredBanners.size() > 0 || (venue.getMaintenanceInfo() != null && allowTomorrowMessage))
        {
            bannerContainer.setVisibility(VISIBLE);
            showtimeList.setPadding(showtimeList.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.standardGap),
                    showtimeList.getPaddingRight(), showtimeList.getPaddingBottom());
            preorderList.setPadding(preorderList.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.standardGap),
                    preorderList.getPaddingRight(), preorderList.getPaddingBottom());
        }
        else
        {
            bannerContainer.setVisibility(GONE);
            showtimeList.setPadding(showtimeList.getPaddingLeft(), 0,
                    showtimeList.getPaddingRight(), showtimeList.getPaddingBottom());
            preorderList.setPadding(preorderList.getPaddingLeft(), 0,
                    preorderList.getPaddingRight(), preorderList.getPaddingBottom());
        }

        // A maintenance banner replaces all promotion banners, so the two never appear together.
        if (venue.isSupported() && venue.getMaintenanceInfo() != null)
        {
            MaintenanceBanner banner = new MaintenanceBanner(getContext());
            banner.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            banner.setModelData(venue.getMaintenanceInfo());
            bannerContainer.addView(banner);
        }
        else
        {
            for (Promotion promotion : filteredBanners)
            {
                // inflate with a root attaches the new view and returns the root, so the banner is
                // fetched as the container's last child.
                inflate(getContext(), R.layout.showtime_list_promotion_banner, bannerContainer);
                PromotionBanner pb = (PromotionBanner) bannerContainer.getChildAt(bannerContainer.getChildCount() - 1);
                pb.setPromotion(promotion);
            }
        }

        if (preorder != null)
        {
            preorderList.setModelData(preorder);
            preorderList.setVisibility(VISIBLE);
        }
        else
        {
            preorderList.setVisibility(GONE);
        }

        // A null or empty list hides the showtime section entirely.
        if (showtimes != null && showtimes.size() > 0)
        {
            // Showtimes are selectable only when the venue sells tickets and is not under
            // maintenance.
            showtimeList.setShowtimes(
                    showtimes, attributesById, selectedAttributes, promotions, venue.isSupported() & venue.getMaintenanceInfo() == null,
                    selectedDay);
            showtimeList.setVisibility(VISIBLE);
        }
        else
        {
            showtimeList.setVisibility(GONE);
        }
    }

    public String getUniqueId()
    {
        return production.getProductionId() + venue.getVenueId();
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        showtimeList = (ShowtimeListContent) findViewById(R.id.showtimeListContent);
        // This view receives selections from both child lists, so the layout must contain all
        // three ids.
        showtimeList.setOnShowtimeSelectedListener(this);
        preorderList = (PreorderContent) findViewById(R.id.preorderContent);
        preorderList.setOnPreorderDateSelectedListener(this);
    }

}
