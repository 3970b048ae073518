/*
 * This fragment shows a production's cast and info, an IMDb link and an ad placement keyed
 * "production_details_list" inside a scroll view. Details arrive either as the "productionDetails"
 * argument in onCreate or once through setProductionDetails. bindDetails applies them only when
 * the view exists and the fragment is attached. loadAd shows a cached ad whose impression hasn't
 * been sent, or else requests a new placement. onScrolled fires the impression once at least 20%
 * of the ad is visible, and reloads the ad after it has scrolled fully off-screen.
 */
package org.welnovan.androidclient.app.fragments.production;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adrequest.AdPlacementsRequest;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.ads.ListTarget;
import org.welnovan.androidclient.app.views.common.ObservableScrollView;
import org.welnovan.androidclient.app.views.production.CastAndInfo;

public class ProductionDetailsFragment extends ProductionFragmentBase implements ObservableScrollView.ScrollListener {

    /**
     * This stays null until it arrives from the arguments or from setProductionDetails.
     */
    public ProductionDetails productionDetails;
    public CastAndInfo castAndInfo;
    public ObservableScrollView scrollView;
    public ListTarget adTarget;
    public View imdbLogo;

    /**
     * This flag records whether the current ad is counted as on screen, so the impression fires
     * once per visible stretch.
     */
    public boolean adShown = false;
    /**
     * Kept so that loadAd can skip starting a second request while one is still in progress.
     */
    public AdPlacementsRequest adRequest;

    /**
     * Passing the details through the arguments keeps them available when the system recreates the
     * fragment.
     */
    public static ProductionDetailsFragment newInstance(ProductionDetails productionDetails) {
        ProductionDetailsFragment fragment = new ProductionDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("productionDetails", productionDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productionDetails = getArguments().getParcelable("productionDetails");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.production_details_fragment, container, false);
    }

    /**
     * Views are looked up here, and binding happens now only if the details already arrived
     * through the arguments or setProductionDetails.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        scrollView = (ObservableScrollView) getView().findViewById(R.id.productionDetailsScrollView);
        scrollView.setObservableScrollViewListener(this);
        castAndInfo = (CastAndInfo) getView().findViewById(R.id.castAndInfo);
        adTarget = (ListTarget) getView().findViewById(R.id.productionDetailsTarget);
        imdbLogo = getView().findViewById(R.id.imdbLogo);

        if (productionDetails != null) {
            bindDetails();
        }
    }

    /**
     * The first details to arrive win, and later calls are ignored. If this runs before the view
     * exists, bindDetails returns early and onActivityCreated binds the stored value later.
     */
    @Override
    public void setProductionDetails(ProductionDetails productionDetails) {
        if (this.productionDetails != null) {
            return;
        }
        this.productionDetails = productionDetails;
        bindDetails();
    }

    public final void openImdb(View view) {
        try {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Imdb").setProductionName(productionDetails.getTitle()).setProductionId(productionDetails.getProductionId()).toMap());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("http://www.imdb.com/title/tt%s?ref_=ref_ext_APP", productionDetails.getImdbData().getImdbId())));
            startActivity(intent);
        } catch(Exception ignored) {}
    }

    public final void bindDetails() {
        // Binding needs both a created view and an attached fragment, so it silently does nothing
        // until then.
        if (getView() == null) {
            return;
        }

        if (isDetached()) {
            return;
        }

        if (castAndInfo != null) {
            castAndInfo.setProductionDetails(productionDetails);
        }

        if (adTarget != null) {
            loadAd();
        }

        // The IMDb logo becomes clickable only when an IMDb id exists and is non-empty.
        if (productionDetails.getImdbData() != null && !TextUtils.isEmpty(productionDetails.getImdbData().getImdbId())) {
            imdbLogo.setOnClickListener(view -> openImdb(view));
        }
    }

    public static ListTarget getAdTarget(ProductionDetailsFragment fragment) {
        return fragment.adTarget;
    }

    public final void loadAd() {
        AdUnit ad = CustomerSession.getInstance().getAdsByKey().get("production_details_list");
        // A cached ad is reused only while its impression hasn't been sent. Otherwise a fresh
        // placement is requested.
        if (ad != null && !ad.isImpressionSent()) {
            adTarget.setPlacement(ad);
            adTarget.playVideo();
        } else {
            // While a request is in flight, this returns early so duplicate requests aren't sent.
            if (adRequest != null && adRequest.isInProgress()) {
                return;
            }
            // The stale cached ad is removed before requesting, so onScrolled can't fire an
            // impression for it meanwhile.
            CustomerSession.getInstance().getAdsByKey().remove("production_details_list");
            adRequest = new AdPlacementsRequest() {
                @Override
                public void onSuccess(AdPlacementsRequest.AdPlacementsResponse response) {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_list").setAction("AdDecided").toMap());
                    // On success the new ad is cached in CustomerSession, where onScrolled later
                    // finds it, and then shown. An empty or missing placement is only logged.
                    if (!response.getPlacementMap().isEmpty() && response.getPlacementMap().get("production_details_list") != null) {
                        CustomerSession.getInstance().addAd(response.getPlacementMap().get("production_details_list"), "production_details_list");
                        AdUnit ad = response.getPlacementMap().get("production_details_list");
                        if (ad != null) {
                            getAdTarget(ProductionDetailsFragment.this).setPlacement(ad);
                            getAdTarget(ProductionDetailsFragment.this).playVideo();
                        }
                    } else {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_list").setAction("AdFailure").setLabel("DecisionEmpty").toMap());
                    }
                }

                @Override
                public boolean handleError(BaseRequest.RequestError error) {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_list").setAction("AdFailure").setLabel("DecisionError").setStringValue(error.getDescription()).toMap());
                    // Returning true marks every decision error as handled after logging it.
                    return true;
                }

                @Override
                public void onNoNetwork(String message) {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_list").setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());
                    super.onNoNetwork(message);
                }
            };
            // When a promo is applied, its id is sent as the campaign id.
            if (CustomerSession.getInstance().isPromoApplied()) {
                adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
            }
            adRequest.withIds("production_details_list");
            adRequest.sendRequest();
            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit("production_details_list").setAction("AdRequested").toMap());
        }
    }

    // Percentage of the item's height that lies inside the viewport.
    public static int percentVisible(int itemTop, int itemBottom, int viewportTop, int viewportBottom) {
        // The overlap is clamped to the viewport, and integer division truncates. For example, an
        // item at 100–300 in a viewport at 250–1250 gives (300−250)·100/200 = 25. An item entirely
        // outside the viewport gives a negative result, and a zero-height item throws
        // ArithmeticException.
        int visibleTopClosed = Math.max(viewportTop, itemTop);
        int visibleBottomClosed = Math.min(viewportBottom, itemBottom);
        return ((visibleBottomClosed - visibleTopClosed) * 100) / (itemBottom - itemTop);
    }

    @Override
    public void onScrolled(int x, int y) {
        // y is the scroll offset, so the viewport spans y to y plus the scroll view's height, and
        // it is compared with adTarget's top and bottom.
        int viewportBottom = scrollView.getHeight() + y;
        boolean isVisible = percentVisible(adTarget.getTop(),
                adTarget.getBottom(),
                y,
                viewportBottom) >= 20;
        // The impression is fired on the first scroll that brings the ad to at least 20% visible,
        // and not again until adShown is reset.
        if (isVisible && !adShown) {
            adShown = true;
            AdUnit ad = CustomerSession.getInstance().getAdsByKey().get("production_details_list");
            if (ad != null) {
                ad.fireImpression();
            }
        } else if (!isVisible && adShown) {
            // Dropping below 20% is not enough to reset. The ad must be entirely above or below
            // the viewport, and only then is loadAd called, which reuses the cached ad only if its
            // impression isn't marked as sent.
            if (adTarget.getBottom() < y || adTarget.getTop() > viewportBottom) {
                adShown = false;
                loadAd();
            }
        }
    }

    @Override
    public void onContentSizeChanged(int width, int height) {}
}
