/*
 * Displays one production's showtimes at a venue, together with a header, optional review stars
 * and count, and a stats panel. setProductionData hands the data to ShowtimesLayout.populate,
 * fills the header and rating widgets, and then calls loadMovieStats. That method fetches stats
 * through MovieStatsCache, and the callback applies them only if the same production is still
 * shown. Click handlers turn a showtime into a checkout bundle, and the header or reviews into
 * production detail screens. onFinishInflate must run before setProductionData, because it looks
 * up the header, which setProductionData uses without a null check.
 */
package org.welnovan.androidclient.app.views.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.TargetExclusiveShowtimeActivity;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.helpers.MovieStatsCache;
import org.welnovan.androidclient.app.models.catalog.Preorder;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.movie_stats.MovieStatsResponse;
import org.welnovan.androidclient.app.viewhelpers.CountFormatter;
import org.welnovan.androidclient.app.views.common.ReviewStars;
import org.welnovan.androidclient.app.views.production.ProductionHeader;
import org.welnovan.androidclient.app.views.production.ProductionStatsView;
import org.welnovan.androidclient.app.views.showtimes.ShowtimesLayout;

public class ProductionShowtimeList extends ShowtimesLayout {

    public ProductionHeader header;
    public ProductionStatsView statsView;

    public ReviewStars reviewStars;
    public TextView reviewCountView;

    public ProductionShowtimeList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the bundle from fields inherited from ShowtimesLayout, so venue must be set here: its
     * attributes are read without a null check.
     */
    @Override
    public void onShowtimeClicked(Showtime showtime)
    {
        CheckoutDataBundle checkoutDataBundle = new CheckoutDataBundle();
        checkoutDataBundle.setProduction(production);
        checkoutDataBundle.setVenue(venue);
        final ShowtimeInfo showtimeInfo = new ShowtimeInfo();
        showtimeInfo.setShowtime(showtime);
        showtimeInfo.setAttributeMap(venue.getAttributes());
        checkoutDataBundle.setShowtimeInfo(showtimeInfo);
        // Copies promotions into a new list, so appending the showtime filters leaves the
        // inherited promotions list unchanged.
        List tagPromos = new LinkedList<>(promotions);
        tagPromos.addAll(_showtimeFilters);
        checkoutDataBundle.setPromotions(tagPromos);

        // Target showtimes go to their own activity without the list of sibling showtimes. Every
        // other showtime carries the showtimes that share its attributes into ticket checkout.
        if(showtime.isTarget())
        {
            TargetExclusiveShowtimeActivity.start(getContext(), checkoutDataBundle);
        }
        else
        {
            // make a list of all the showtimes with the same attributes as the selected showtime
            List<Showtime> sameAttributes = Showtime.filterSameAttributes(showtime, showtimes);
            checkoutDataBundle.setShowtimes(sameAttributes);
            TicketsCheckoutActivity.launch(getContext(), checkoutDataBundle);
        }

    }

    /**
     * Guards against stale replies: a fetch started for production A may finish after production B
     * is shown, and it is then ignored. A null response, or one whose id differs from the
     * requested id, clears both stats. For example, requested "A", current "A", response id "B"
     * clears the queue and the other stats.
     */
    public final void onMovieStatsLoaded(String requestedProductionId, MovieStatsResponse movieStatsResponse) {
        if (production != null && requestedProductionId.equals(production.getProductionId())) {
            if (movieStatsResponse != null && requestedProductionId.equals(movieStatsResponse.getAtomProductionId())) {
                statsView.setQueueData(movieStatsResponse.getQueueStats());
                statsView.setZalsanexData(movieStatsResponse.getZalsanexStats());
            } else {
                statsView.setQueueData(null);
                statsView.setZalsanexData(null);
            }
        }
    }

    public final void onHeaderClicked(View view) {
        // Both production and venue are needed, because the analytics hit and the details launch
        // read from each.
        if (production == null || venue == null) {
            return;
        }

        // Venue name and id fill both the entity fields and the venue fields of the hit.
        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit()
                        .setClickLabel("Movie")
                        .setEntityName(venue.getName())
                        .setEntityId(venue.getVenueId())
                        .setVenueName(venue.getName())
                        .setVenueId(venue.getVenueId())
                        .toMap());

        ProductionDetailsActivity.launchForProduction(getContext(), production, venue.getVenueId());
    }

    /**
     * Opens the details screen at tab index 2, the same tab that openReviews uses; only the click
     * label differs.
     */
    public final void onReviewsClicked(View view) {
        if (production == null) {
            return;
        }

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit()
                        .setClickLabel("TheaterDetails_Reviews_CTA")
                        .toMap());

        getContext().startActivity(ProductionDetailsActivity.intentForIdAndTab(getContext(), production.getProductionId(), 2));
    }


    /**
     * Returns Unit, as null, so it can serve as the value of the stats view's Kotlin-style
     * listener. It uses the production passed in rather than the field, which is the one captured
     * when setProductionData ran.
     */
    public final Unit openReviews(final Production production)
    {
        if (production == null) {
            return null;
        }

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(new AnalyticsEvents.EventHit()
                        .setClickLabel("MovieHeader_Reviews_CTA")
                        .toMap());

        getContext().startActivity(ProductionDetailsActivity.intentForIdAndTab(getContext(), production.getProductionId(), 2));
        return null;
    }

    public final void loadMovieStats(final Production production) {
        // With no usable id, existing stats are cleared rather than left over from an earlier
        // production. With no statsView, nothing happens.
        if (production == null || production.getProductionId() == null || statsView == null) {
            if (statsView != null) {
                statsView.setQueueData(null);
                statsView.setZalsanexData(null);
            }
            return;
        }

        // The id is captured before the asynchronous fetch so that the callback can compare it
        // against whatever production is current later.
        final String requestedProductionId = production.getProductionId();
        MovieStatsCache.fetchMovieStats(requestedProductionId, movieStatsResponse -> onMovieStatsLoaded(requestedProductionId, movieStatsResponse));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // header is required by setProductionData; the review stars and count are optional and are
        // null-checked everywhere.
        header = findViewById(AppResources.id.productionHeader);
        statsView = findViewById(AppResources.id.productionStats);
        reviewStars = findViewById(AppResources.id.atomReviewStars);
        reviewCountView = findViewById(AppResources.id.atomNumReviews);

        header.setOnClickListener(this::onHeaderClicked);
        // A single listener is shared, so the stars and the count both open reviews.
        final View.OnClickListener reviewsListener = this::onReviewsClicked;

        if(reviewStars != null) {
            reviewStars.setOnClickListener(reviewsListener);
        }
        if(reviewCountView != null) {
            reviewCountView.setOnClickListener(reviewsListener);
        }
    }

    public void setProductionData(List<Showtime> showtimes, Preorder preorder, Production production, Venue venue,
                                  List promotions, List filters, int pageIndex) {
        // populate gets a fresh empty set and false on every call.
        super.populate(showtimes, preorder, production, venue, new HashSet<>(), promotions, filters, pageIndex, false);
        header.setModelData(production);

        // A null production leaves the rating widgets in whatever visibility they had before.
        if(production != null)
        {
            // Ratings show only when at least one exists. For example, a count of 12 is formatted
            // by CountFormatter and wrapped as "(...)".
            if(production.getNumMFRatings() > 0) {
                if(reviewStars != null) {
                    reviewStars.setStarRating((float) production.getStarRating());
                    reviewStars.setVisibility(View.VISIBLE);
                }
                if(reviewCountView != null)
                {
                    reviewCountView.setText(String.format("(%s)", CountFormatter.formatCount(production.getNumMFRatings())));
                    reviewCountView.setVisibility(View.VISIBLE);
                }
            }
            else {
                if(reviewStars != null)
                    reviewStars.setVisibility(View.GONE);
                if(reviewCountView != null)
                    reviewCountView.setVisibility(View.GONE);
            }
        }

        if(statsView != null) {
            statsView.setModelData(production);
            // The listener is replaced on each call, so it always targets the production from the
            // latest call.
            statsView.setOnNavigateToReviewsListener(() -> {
                return openReviews(production);
            });
        }

        // Also covers a null production, because loadMovieStats clears the stats in that case.
        loadMovieStats(production);
    }
}
