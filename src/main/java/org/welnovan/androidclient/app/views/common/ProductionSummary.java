/*
 * Shows one production and, optionally, one showtime as a card. onFinishInflate looks up the child
 * views by id, and every binder null-checks each one, so a layout may leave any of them out.
 * setEventSummary is the usual entry point: it binds the production (poster, title, rating,
 * runtime, reviews, metascore, cast), then the showtime (date, price, feature icons, auditorium),
 * then the venue name. The bound venue is kept for showMap, which the venue-map view calls on
 * click to open a geo intent. Feature icons are rebuilt in the attribute container on each bind,
 * and an optional info button opens a sheet listing every attribute of the showtime.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.common.ShowtimeAttributesSheet;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.viewhelpers.CountFormatter;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class ProductionSummary
        extends RelativeLayout
{
    /**
     * The view fields below are filled by onFinishInflate and stay null when the inflated layout
     * has no view with the matching id.
     */
    public ImageView posterImage;

    public TextView title;
    public TextView venueName;
    public TextView venueMap;
    public Rating rating;
    public TextView runtime;
    public TextView startDate;
    public TextView price;
    public TextView starring;
    /**
     * Set by setVenue or showVenueScreen and read by showMap; while it is null a map click does
     * nothing.
     */
    public Venue venue;
    /**
     * Set by setProduction even when the argument is null, and returned by getProduction.
     */
    public Production production;
    public ReviewStars reviewStars;
    public TextView numReviews;
    public MetaScoreHeader metaScore;
    public LinearLayout showtimeAttributeContainer;
    public TextView auditorium;
    public ImageView showtimeInfo;
    public TextView defaultShowtimeAttribute;

    public ProductionSummary(Context context)
    {
        super(context);
    }

    public ProductionSummary(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionSummary(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Forwards clicks from the venue-map view, wired in setProduction, to showMap.
     */
    public final void onVenueMapClicked(View view)
    {
        showMap();
    }

    /**
     * Records a click labelled PLFInfo, then opens the attribute sheet with the given list, which
     * still holds the STANDARD-FORMAT entries that got no icon.
     */
    public final void showFeatures(ArrayList<ShowtimeAttribute> attributes, View view)
    {
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit().setClickLabel("PLFInfo").toMap());
        
        ShowtimeAttributesSheet.show(getContext(), attributes);
    }

    /**
     * Fills the showtime parts of the card; a null info or showtime leaves every view as it was.
     * When allowInfoButton is false, non-primary attributes appear as icons; when true they are
     * left out of the row and the info button is shown instead, opening the full list.
     */
    public void bindShowtimeInfo(ShowtimeInfo info, boolean allowInfoButton)
    {
        if(info == null || info.getShowtime() == null)
        {
            return;
        }

        Showtime showtime = info.getShowtime();
        if (startDate != null)
        {
            startDate.setText(DateHelper.formatRelativeHtml(getContext(), showtime.getLocalShowDatetime()));
        }

        // Appends to whatever venueName already shows, so the venue name must be set first to read
        // as the name followed by the screen; a later setText on venueName replaces the suffix.
        if (info.getShowtime().getAuditoriumId() != null && !info.getShowtime().getAuditoriumId().isEmpty()) {
            if(venueName != null) {
                venueName.append(" - Screen " + info.getShowtime().getAuditoriumId());
            }
        }

        TextView price = this.price;
        // Price text is chosen in order: a promo price when both a promo price and a non-empty
        // promo id exist, else a range when the schedule has more than one entry, else the single
        // first entry.
        if (price != null && showtime.getOffer() != null)
        {
            List priceArray = showtime.getOffer().getPriceSchedule();
            if(showtime.getOffer().getPromoPrice() != null && showtime.getOffer().getPromoId() != null && !showtime.getOffer().getPromoId().isEmpty()) {
                price.setText(PriceFormatter.formatPrice(getContext(), showtime.getOffer().getPromoPrice()));
                price.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.orange));
            }
            else if(priceArray.size() > 1) {
                price.setText(PriceFormatter.formatCurrency((BigDecimal)priceArray.get(priceArray.size() - 1)) + " - "
                        + PriceFormatter.formatCurrency((BigDecimal)priceArray.get(0)));
                price.setTextColor(ContextCompat.getColor(getContext(), AppResources.color.orange));
            }
            else {
                // Orange marks a discount: a lowest price of 8 against a base price of 10 gives
                // orange, while equal prices give white.
                int priceColor = (showtime.getOffer().getLowestPrice().compareTo(showtime.getOffer().getBasePrice())) < 0
                        ? ContextCompat.getColor(getContext(), AppResources.color.orange)
                        : ContextCompat.getColor(getContext(), AppResources.color.white);
                price.setText(PriceFormatter.formatCurrency((BigDecimal)priceArray.get(0)));
                price.setTextColor(priceColor);
            }
        }

        if(showtimeAttributeContainer != null)
        {
            // Removes every child after the first, so the first child stays as a fixed leading
            // view and icons from an earlier bind do not pile up.
            while(showtimeAttributeContainer.getChildCount() > 1)
            {
                showtimeAttributeContainer.removeViewAt(showtimeAttributeContainer.getChildCount() - 1);
            }

            // Primary icons are inserted from this index in attribute order, so they sit right
            // after the leading child and before any non-primary icons, which are appended at the
            // end; with one leading child, two primaries take indexes 1 and 2.
            int insertIndex = showtimeAttributeContainer.getChildCount();
            int attributeSize = getResources().getDimensionPixelSize(AppResources.dimen.productionSummaryShowtimeAttributeSize);
            int smallGap = getResources().getDimensionPixelSize(AppResources.dimen.smallGap);

            // Friendly names of every attribute that got an icon, primary or not, later joined
            // into the row's accessibility description.
            List<String> secondaryFriendlyNames = new LinkedList<>();
            // Every attribute of the showtime, standard format included, kept for the info sheet.
            ArrayList<ShowtimeAttribute> showtimeAttributes = new ArrayList<>();

            for(String attributeId : showtime.getAttributes())
            {
                ShowtimeAttribute showtimeAttribute = info.getAttributeMap().get(attributeId);
                showtimeAttributes.add(showtimeAttribute);
                // Standard format gets no icon but stays in showtimeAttributes.
                if(!"STANDARD-FORMAT".equalsIgnoreCase(showtimeAttribute.getName())) {
                    ImageView attributeImage = new ImageView(getContext());

                    LinearLayout.LayoutParams attributeLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            attributeSize
                    );

                    attributeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    attributeImage.setLayoutParams(attributeLayoutParams);
                    // Icons are attributeSize tall with their width taken from the image, and a
                    // small gap on the right separates neighbours.
                    attributeImage.setPadding(0, 0, smallGap, 0);

                    if ("PRIMARY".equalsIgnoreCase(showtimeAttribute.getAttributeType())) {
                        showtimeAttributeContainer.addView(attributeImage, insertIndex++);
                        secondaryFriendlyNames.add(showtimeAttribute.getFriendlyName());

                        // The icon URL is requested at attributeSize height to match the layout
                        // height; Integer.MIN_VALUE is Glide's original-size marker, so Glide does
                        // not rescale the image to the view.
                        GlideManagers.getRequestManager(getContext())
                                .load(CloudinaryImageHelper.getInstance().heightOnlyUrl(showtimeAttribute.getIconUrl(), attributeSize))
                                .override(Integer.MIN_VALUE)
                                .into(attributeImage);
                    } else if (!allowInfoButton) {
                        // Non-primary icons show only without the info button; with it, they are
                        // reachable only through the sheet.
                        showtimeAttributeContainer.addView(attributeImage);
                        secondaryFriendlyNames.add(showtimeAttribute.getFriendlyName());

                        GlideManagers.getRequestManager(getContext())
                                .load(CloudinaryImageHelper.getInstance().heightOnlyUrl(showtimeAttribute.getIconUrl(), attributeSize))
                                .override(Integer.MIN_VALUE)
                                .into(attributeImage);
                    }
                }
            }

            if(allowInfoButton)
            {
                // The default attribute label shows only when the showtime yields no available
                // attribute from the map, and is hidden otherwise.
                if(showtime.findFirstAvailableAttribute(info.getAttributeMap()) == null) {
                    if(defaultShowtimeAttribute != null) {
                        defaultShowtimeAttribute.setVisibility(View.VISIBLE);
                    }
                } else if(defaultShowtimeAttribute != null) {
                    defaultShowtimeAttribute.setVisibility(View.GONE);
                }

                if (this.showtimeInfo != null) {
                    this.showtimeInfo.setVisibility(View.VISIBLE);
                    // Appended after the icons, so the next bind's cleanup loop removes it along
                    // with them before it is added again.
                    showtimeAttributeContainer.addView(this.showtimeInfo);
                    // The listener captures this bind's attribute list and replaces any listener
                    // from an earlier bind.
                    this.showtimeInfo.setOnClickListener(view -> showFeatures(showtimeAttributes, view));
                }
            }

            // With no icons, the container's content description is left unchanged.
            if(!secondaryFriendlyNames.isEmpty())
            {
                StringBuilder contentDescription = new StringBuilder();
                if (rating != null)
                {
                    contentDescription.append(rating.getContentDescription());
                }
                // Rating text comes first, then the feature names joined by a comma and a space.
                contentDescription.append(getResources().getString(AppResources.string.ada_showtime_features, TextUtils.join(", ", secondaryFriendlyNames)));
                showtimeAttributeContainer.setContentDescription(contentDescription.toString());
            }
        }

        if (auditorium != null)
        {
            // A null or empty auditorium id leaves the auditorium text as it was.
            if (!TextUtils.isEmpty(showtime.getAuditoriumId()))
            {
                auditorium.setText(getResources().getString(AppResources.string.production_summary_showtime_auditorium, showtime.getAuditoriumId()));
            }
        }
    }

    /**
     * Sets the venue and shows its name followed by the given screen; a null venue is ignored and
     * the earlier venue is kept.
     */
    public void showVenueScreen(Venue venue, String screenNumber) {
        if(venue == null) {
            return;
        }
        this.venue = venue;

        if(this.venueName != null) {
            this.venueName.setText(venue.getName() + " - Screen " + screenNumber);
        }
    }

    public final void showMap()
    {
        if (venue != null)
        {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(new AnalyticsEvents.EventHit().setClickLabel("ShowMap").toMap());

            // Builds geo:lat,lng?q=name,address; Uri.encode leaves spaces and commas unescaped,
            // then every space becomes '+', so the query keeps its comma and has a plus between
            // words.
            Uri mapCoordinates = Uri.parse(("geo:" + venue.getLatitude() + "," + venue.getLongitude() + "?q=" + Uri.encode(venue.getName() + "," + venue.getAddress(), " ,")).replace(" ", "+"));

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapCoordinates);

            try
            {
                // Checking for a handler first means nothing is launched when no app can show the
                // map.
                if (mapIntent.resolveActivity(getContext().getPackageManager()) != null)
                {
                    getContext().startActivity(mapIntent);
                }
            }
            catch (Exception e)
            {
                // Any launch failure is recorded to Crashlytics instead of crashing the view.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public Production getProduction()
    {
        return production;
    }

    @Override
    public void onFinishInflate()
    {
        // Runs once the layout's children exist; the binders depend on these lookups, so binding
        // before inflation finishes updates nothing.
        super.onFinishInflate();

        this.posterImage = (ImageView) findViewById(AppResources.id.productionImage);

        this.title = (TextView) this.findViewById(AppResources.id.productionTitle);
        this.venueMap = (TextView) this.findViewById(AppResources.id.venueMap);
        this.rating = (Rating) this.findViewById(AppResources.id.rating);
        this.runtime = (TextView) this.findViewById(AppResources.id.runtime);
        this.reviewStars = this.findViewById(AppResources.id.reviewStars);
        this.numReviews = (TextView) this.findViewById(AppResources.id.numReviews);
        this.metaScore = this.findViewById(AppResources.id.metaScore);

        this.venueName = (TextView) this.findViewById(AppResources.id.venueName);
        this.startDate = (TextView) this.findViewById(AppResources.id.startDate);
        this.price = (TextView) this.findViewById(AppResources.id.price);
        this.starring = (TextView) this.findViewById(AppResources.id.starring);
        this.showtimeAttributeContainer = (LinearLayout) this.findViewById(AppResources.id.showtimeAttributeContainer);
        this.auditorium = (TextView) this.findViewById(AppResources.id.auditoriumId);
        this.showtimeInfo = (ImageView) this.findViewById(AppResources.id.showtimeInfo);
        this.defaultShowtimeAttribute = (TextView) this.findViewById(AppResources.id.defaultShowtimeAttribute);
    }

    /**
     * Binds in a fixed order: production, showtime, then venue. Because the venue is set last, its
     * setText replaces any screen suffix bindShowtimeInfo appended to venueName. A non-empty
     * auditorium id gives the venue name followed by the screen; otherwise the plain name is
     * shown.
     */
    public void setEventSummary(EventSummary eventSummary)
    {
        if(eventSummary == null)
        {
            return;
        }

        setProduction(eventSummary.getProduction());
        setShowtimeInfo(eventSummary.getSimpleShowtime());

        if(eventSummary.getShowtime().getAuditoriumId() != null && !eventSummary.getShowtime().getAuditoriumId().isEmpty()) {
            showVenueScreen(eventSummary.getVenue(), eventSummary.getShowtime().getAuditoriumId());
        }
        else {
            setVenue(eventSummary.getVenue());
        }
    }

    /**
     * Stores the production even when it is null, then returns early so the views keep their
     * previous content.
     */
    public void setProduction(Production production)
    {
        this.production = production;

        if (production == null)
        {
            return;
        }

        if (posterImage != null)
        {
            getResources().getDimensionPixelSize(AppResources.dimen.showtimeSummaryImageHeightV2);
            String imageUrl = production.getCoverImages();

            // Loads the cover image at its original size, showing a small poster placeholder until
            // it arrives.
            GlideManagers.getRequestManager(getContext())
                    .load(imageUrl)
                    .placeholder(AppResources.drawable.placeholder_poster_small)
                    .override(Integer.MIN_VALUE)
                    .into(posterImage);
        }

        if (title != null)
        {
            title.setText(production.getTitle());
        }

        if (rating != null)
        {
            // The rating view shows only when there is a non-empty MPAA rating.
            if (!TextUtils.isEmpty(production.getMpaaRating()))
            {
                rating.setVisibility(View.VISIBLE);
                rating.setProduction(production);
            }
            else
            {
                rating.setVisibility(View.GONE);
            }
        }

        if (runtime != null)
        {
            // Runtime shows only when it is positive.
            if (production.getRuntime() > 0)
            {
                runtime.setVisibility(View.VISIBLE);
                runtime.setText(CountFormatter.formatDuration(production.getRuntime()));
            }
            else
            {
                runtime.setVisibility(View.GONE);
            }
        }

        if (reviewStars != null && numReviews != null)
        {
            // Stars and count show together only when there is at least one rating, with the count
            // in parentheses.
            if (production.getNumMFRatings() > 0)
            {
                reviewStars.setStarRating((float) production.getStarRating());
                numReviews.setText(String.format("(%s)", CountFormatter.formatCount(production.getNumMFRatings())));
                reviewStars.setVisibility(View.VISIBLE);
                numReviews.setVisibility(View.VISIBLE);
            }
            else
            {
                reviewStars.setVisibility(View.GONE);
                numReviews.setVisibility(View.GONE);
            }
        }

        // hide if we don't have metascore
        if (metaScore != null)
        {
            // Metascore is hidden when it is missing or when its value is TBD in any letter case.
            if (production.getMetacritic() == null
                    || production.getMetacritic().getMetascore() == null
                    || "TBD".equalsIgnoreCase(production.getMetacritic().getMetascore().getValue()))
            {
                metaScore.setVisibility(View.GONE);
            }
            else
            {
                metaScore.setModelData(production.getMetacritic().getMetascore());
                metaScore.setVisibility(View.VISIBLE);
            }
        }

        if (starring != null)
        {
            // Shows at most three cast names: with five, the first three joined by a comma and a
            // space; with none, an empty text.
            int numToShow = Math.min(3, production.getCast().size());
            List<String> castToShow = production.getCast().subList(0, numToShow);

            starring.setText(TextUtils.join(", ", castToShow));
        }

        if (venueMap != null)
        {
            // The listener is set on every production bind, each time replacing the last one.
            venueMap.setOnClickListener((v) -> onVenueMapClicked(v));
        }
    }

    /**
     * Binds without the info button, so non-primary attributes show as icons.
     */
    public void setShowtimeInfo(ShowtimeInfo showtimeInfo)
    {
        bindShowtimeInfo(showtimeInfo, false);
    }

    /**
     * Null is ignored, keeping any earlier venue and name.
     */
    public void setVenue(Venue venue)
    {
        if (venue == null)
        {
            return;
        }
        this.venue = venue;
        if (venueName != null)
        {
            venueName.setText(venue.getName());
        }
    }
}
