/*
 * Shows a scrolling list of one kind of production detail (goofs, quotes, trivia, cast, or video
 * sections plus photos), with a footer ad below it. onCreate chooses the kind from the extras set
 * by the two launch methods and inflates the matching cards into detailsContainer. It then wires a
 * FooterTarget, whose ad loadFooterAd takes from the shared CustomerSession or requests anew. A
 * scroll listener sets the footer's dragged state from the scroll offset. The refresh listener
 * calls back into loadFooterAd, and its request callbacks update the same footerTarget. viewType
 * is set once in onCreate and also drives the page info and the screen title.
 */
package org.welnovan.androidclient.app.activities.production;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import adrequest.AdPlacementsRequest;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.ImdbDetail;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.catalog.VideoAsset;
import org.welnovan.androidclient.app.models.catalog.VideoInfo;
import org.welnovan.androidclient.app.models.catalog.VideoSection;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.ads.FooterTarget;
import org.welnovan.androidclient.app.views.common.ObservableScrollView;
import org.welnovan.androidclient.app.views.production.ProductionDetailCastCard;
import org.welnovan.androidclient.app.views.production.ProductionDetailGoofsCard;
import org.welnovan.androidclient.app.views.production.ProductionDetailPhotosCard;
import org.welnovan.androidclient.app.views.production.ProductionDetailQuotesCard;
import org.welnovan.androidclient.app.views.production.ProductionDetailTriviaCard;
import org.welnovan.androidclient.app.views.production.ProductionDetailVideosCard;

public class ProductionDetailedViewActivity extends BaseActivity
{
    public LinearLayout detailsContainer;

    public ImdbDetail imdbDetail;

    public ProductionDetails productionDetails;

    /**
     * Set only in onCreate; it stays null when the extras select no section.
     */
    public DetailViewType viewType;

    public boolean isCast;

    public ObservableScrollView scrollView;

    /**
     * Time the current footer request was sent; onSuccess uses it to report decision latency in
     * milliseconds.
     */
    public long adRequestTime;

    public FooterTarget footerTarget;

    /**
     * Current footer request; a new one is built only when this is null or has finished.
     */
    public AdPlacementsRequest adRequest;

    public enum DetailViewType
    {
        GOOFS,
        QUOTES,
        TRIVIA,
        VIDEOS_AND_PHOTOS,
        CAST;

        /**
         * Returns a new array in declaration order, so a caller can change it without affecting
         * others.
         */
        public static DetailViewType[] getAll()
        {
            return new DetailViewType[]{
                    GOOFS,
                    QUOTES,
                    TRIVIA,
                    VIDEOS_AND_PHOTOS,
                    CAST
            };
        }
    }

    /**
     * Opens the goofs, quotes or trivia view, whichever is the first non-empty list in imdbDetail.
     */
    public static void launchWithImdbDetail(Context context, ImdbDetail imdbDetail)
    {
        Intent intent = new Intent(context, ProductionDetailedViewActivity.class);
        intent.putExtra("imdbDetail", imdbDetail);
        context.startActivity(intent);
    }

    /**
     * Opens the cast view when isCast is true, otherwise the videos and photos view.
     */
    public static void launchWithProductionDetails(Context context, ProductionDetails productionDetails, boolean isCast)
    {
        Intent intent = new Intent(context, ProductionDetailedViewActivity.class);
        intent.putExtra("productionDetails", productionDetails);
        intent.putExtra("isCast", isCast);
        context.startActivity(intent);
    }

    @Override
    public PageInfo getPageInfo()
    {
        // The page name is the enum constant's name, e.g. "GOOFS".
        return new PageInfo("ViewAll", viewType.toString(), null);
    }

    @Override
    public String getScreenTitle()
    {
        String title = "";

        switch (viewType)
        {
            case GOOFS:
                title = getString(R.string.productionDetailsGoofsHeader).toUpperCase();
                break;
            case QUOTES:
                title = getString(R.string.productionDetailsQuotesHeader).toUpperCase();
                break;
            case TRIVIA:
                title = getString(R.string.productionDetailsTriviaHeader).toUpperCase();
                break;
            case VIDEOS_AND_PHOTOS:
                title = getString(R.string.productionDetailsVideoHeaderV2).toUpperCase();
                break;
            case CAST:
                title = getString(R.string.productionDetailsCastHeaderV2).toUpperCase();
                break;
        }

        return title;
    }

    @Override
    public void onNetworkDialogDismissed()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_detailed_view);

        detailsContainer = (LinearLayout) findViewById(R.id.detailsContainer);
        scrollView = (ObservableScrollView) findViewById(R.id.detailsScrollView);

        imdbDetail = getIntent().getParcelableExtra("imdbDetail");
        productionDetails = getIntent().getParcelableExtra("productionDetails");
        isCast = getIntent().getBooleanExtra("isCast", false);
        // imdbDetail takes precedence over productionDetails. Within it, only the first non-empty
        // list of goofs, quotes and trivia is shown.
        if (imdbDetail != null)
        {
            if (!imdbDetail.getGoofs().isEmpty())
            {
                viewType = DetailViewType.GOOFS;
                // View.inflate with a root attaches the new card and returns the root, so the card
                // is fetched as the container's last child.
                View.inflate(ProductionDetailedViewActivity.this, R.layout.production_detail_goofs, detailsContainer);
                ((ProductionDetailGoofsCard) detailsContainer.getChildAt(detailsContainer.getChildCount() - 1)).setFullData(imdbDetail.getGoofs());
            }
            else if (!imdbDetail.getQuotes().isEmpty())
            {
                viewType = DetailViewType.QUOTES;
                View.inflate(ProductionDetailedViewActivity.this, R.layout.production_detail_quotes, detailsContainer);
                ((ProductionDetailQuotesCard) detailsContainer.getChildAt(detailsContainer.getChildCount() - 1)).setFullData(imdbDetail.getQuotes());
            }
            else if (!imdbDetail.getTrivia().isEmpty())
            {
                viewType = DetailViewType.TRIVIA;
                View.inflate(ProductionDetailedViewActivity.this, R.layout.production_detail_trivia, detailsContainer);
                ((ProductionDetailTriviaCard) detailsContainer.getChildAt(detailsContainer.getChildCount() - 1)).setFullData(imdbDetail.getTrivia());
            }
        }
        else if (productionDetails != null && isCast)
        {
            viewType = DetailViewType.CAST;
            View.inflate(ProductionDetailedViewActivity.this, R.layout.production_detail_cast, detailsContainer);
            ((ProductionDetailCastCard) detailsContainer.getChildAt(detailsContainer.getChildCount() - 1)).setFullData(productionDetails);
        }
        else if (productionDetails != null)
        {
            // One videos card is added per section, in the order given, followed by a single
            // photos card.
            viewType = DetailViewType.VIDEOS_AND_PHOTOS;
            VideoInfo videoInfo = productionDetails.getVideoInfo();
            if (videoInfo != null)
            {
                List<VideoSection> videoSectionList = videoInfo.getVideoSections();

                for (VideoSection videoSection : videoSectionList)
                {
                    // Resolves the section's ids to assets in that section's id order for its
                    // card.
                    List<VideoAsset> videoAssets = new LinkedList<>();
                    for (String videoID : videoSection.getVideoIds())
                    {
                        videoAssets.add(videoInfo.getVideoAssets().get(videoID));
                    }

                    View.inflate(ProductionDetailedViewActivity.this, R.layout.production_detail_videos, detailsContainer);
                    ((ProductionDetailVideosCard) detailsContainer.getChildAt(detailsContainer.getChildCount() - 1)).populateTrailers(videoSection.getSectionName(), videoAssets, productionDetails);
                }
            }

            // The photos card is added even when there is no video info.
            View.inflate(ProductionDetailedViewActivity.this, R.layout.production_detail_photos, detailsContainer);
            ((ProductionDetailPhotosCard) detailsContainer.getChildAt(detailsContainer.getChildCount() - 1)).setProductionDetails(productionDetails);
        }

        View view = new View(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // A blank spacer 11.5% of the screen height pads the end of the list, e.g. 230 pixels on a
        // screen 2000 pixels tall.
        int galleryCardOffset = (int) (0.115f * displayMetrics.heightPixels);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, galleryCardOffset));
        detailsContainer.addView(view);

        footerTarget = (FooterTarget) findViewById(R.id.footerTarget);
        // Pulling the footer to refresh reloads its ad through the same path as the first load.
        footerTarget.setOnRefreshListener(new FooterTarget.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadFooterAd();
            }
        });

        loadFooterAd();
        // Starts dragged, matching a list that has not been scrolled.
        footerTarget.setDragged(true);

        scrollView.setObservableScrollViewListener(new ObservableScrollView.ScrollListener()
        {
            @Override
            public void onContentSizeChanged(int w, int h)
            {

            }

            @Override
            public void onScrolled(int dx, int scroll)
            {
                // Progress is the scroll offset divided by the scroll view's top edge, capped at
                // 1. With top 200, a scroll of 100 gives 0.5 and keeps the footer dragged, while
                // 250 gives 1 and releases it. With a top of 0, progress stays 0 and the footer
                // stays dragged.
                int height = scrollView.getTop();

                float progress = 0.0f;

                if (height > 0)
                {
                    progress = Math.min(scroll * 1.0f / height, 1.0f);
                }

                footerTarget.setDragged(progress < 1.0f);
            }
        });
    }

    /**
     * Shows the cached footer ad when its impression has not been sent. Otherwise it discards that
     * ad and requests a new one, unless a request is already running, in which case nothing
     * changes.
     */
    public final void loadFooterAd()
    {
        AdUnit ad = CustomerSession.getInstance().getAdsByKey().get("production_details_footer");

        if (ad != null && !ad.isImpressionSent())
        {
            footerTarget.setPlacement(ad);
            footerTarget.loadPlacement();
        }
        else
        {
            if (adRequest == null || !adRequest.isInProgress())
            {
                // Removing the spent ad and resetting the target before the request keeps the
                // footer from showing an ad whose impression was already sent.
                CustomerSession.getInstance().getAdsByKey().remove("production_details_footer");
                footerTarget.resetAd();

                adRequest = new AdPlacementsRequest()
                {
                    @Override
                    public void onSuccess(AdPlacementsResponse adPlacementsResponse)
                    {
                        // Latency is the time in milliseconds since adRequestTime, cast to int.
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_footer").setAction("AdDecided").setIntValue((int) (System.currentTimeMillis() - adRequestTime)).toMap());

                        if (!adPlacementsResponse.getPlacementMap().isEmpty() && adPlacementsResponse.getPlacementMap().get("production_details_footer") != null)
                        {
                            // Stored in the session, so a later loadFooterAd, such as one from a
                            // refresh, reuses it until its impression is sent.
                            CustomerSession.getInstance().addAd(adPlacementsResponse.getPlacementMap().get("production_details_footer"), "production_details_footer");

                            AdUnit ad = adPlacementsResponse.getPlacementMap().get("production_details_footer");
                            if (ad != null)
                            {
                                footerTarget.setPlacement(ad);
                                footerTarget.loadPlacement();

                                // Marks the footer dragged again only at scroll 0, the same state
                                // the scroll listener would give there.
                                if (scrollView != null && scrollView.getScrollY() == 0)
                                {
                                    footerTarget.setDragged(true);
                                }
                            }
                            else
                            {
                                footerTarget.hideAd();
                            }
                        }
                        else
                        {
                            // An empty decision hides the footer and is logged as DecisionEmpty.
                            footerTarget.hideAd();
                            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_footer").setAction("AdFailure").setLabel("DecisionEmpty").toMap());
                        }
                    }

                    @Override
                    public boolean handleError(RequestError requestError)
                    {
                        // Errors and no-network both hide the footer; in this class, a new load
                        // then comes only from a refresh.
                        footerTarget.hideAd();
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_footer").setAction("AdFailure").setLabel("DecisionError").setStringValue(requestError.getDescription()).toMap());
                        return true;
                    }

                    @Override
                    public void onNoNetwork(String message)
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_footer").setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());
                        footerTarget.hideAd();
                        super.onNoNetwork(message);
                    }
                };

                // Set just before sendRequest, so onSuccess measures from this moment.
                adRequestTime = System.currentTimeMillis();

                if (CustomerSession.getInstance().isPromoApplied())
                    adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
                adRequest.withIds("production_details_footer");
                adRequest.sendRequest();

                AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_footer").setAction("AdRequested").toMap());
            }
        }
    }
}
