/*
 * Shows one production's detail screen: a collapsing header with an inline trailer, a three-tab
 * pager (showtimes, details, reviews), a footer ad and first-run tooltips. Callers build the
 * launch Intent with the static helpers, which put either an id or a parcelable Production, plus
 * venue and start tab, into extras. onCreate reads those extras and any saved details, binds a
 * passed Production at once, and starts a details request unless details were restored. A
 * successful request binds the details and then reuses that same object as the production. The
 * activity observes its Production so watchlist changes refresh the menu, and it cancels its
 * requests in onStop.
 */
package org.welnovan.androidclient.app.activities.production;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import adrequest.AdPlacementsRequest;
import json.reader.FlagStore;
import refresh.Refreshable;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.activities.customer.SignInActivity;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.MelreRixParams;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.fragments.production.AddToWatchListDialogFragment;
import org.welnovan.androidclient.app.fragments.production.ProductionDetailsFragment;
import org.welnovan.androidclient.app.fragments.production.ProductionFragmentBase;
import org.welnovan.androidclient.app.fragments.production.ProductionShowtimesFragment;
import org.welnovan.androidclient.app.fragments.reviews.UserReviewsFragment;
import org.welnovan.androidclient.app.helpers.MovieStatsCache;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.movie_stats.MovieStatsResponse;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.ProductionDetailsRequest;
import org.welnovan.androidclient.app.viewhelpers.FavoriteWatchlistHelper;
import org.welnovan.androidclient.app.viewhelpers.ShareHelper;
import org.welnovan.androidclient.app.views.ads.FooterTarget;
import org.welnovan.androidclient.app.views.production.ProductionHeader;
import org.welnovan.androidclient.app.views.production.ProductionTrailerScreenshot;

public class ProductionDetailsActivity extends BaseActivity implements DeviceLocation.DeviceLocationListener, Observer
{
    /**
     * Extra and saved-state keys; the launch helpers below and onCreate/onSaveInstanceState must
     * use the same strings.
     */
    private static final String PRODUCTION_ID_KEY = "productionId";
    private static final String PRODUCTION_KEY = "production";
    private static final String VENUE_ID_KEY = "venueId";
    private static final String START_TAB_INDEX_KEY = "startTabIndex";
    private static final String PRODUCTION_DETAILS_KEY = "productionDetails";
    private static final String PRESENTED_FROM_DEEP_LINK_KEY = "presentedFromDeepLink";
    public String productionId;
    public String venueId;
    public Production production;
    public ProductionDetails productionDetails;
    /**
     * -1 means the start tab has already been applied; onCreate or the details success path sets
     * the pager once and then resets it here so later binds don't move the user's tab.
     */
    public int startTabIndex = -1;
    public boolean presentedFromDeepLink;
    public ProductionHeader productionHeader;
    public ProductionHeader toolbarProductionHeader;
    public ProductionTrailerScreenshot inlineTrailer;
    public TabLayout tabLayout;
    public ViewPager productionViewPager;
    public TabPagerAdapter pagerAdapter;
    public FooterTarget footerTarget;
    public RelativeLayout tooltipOverlay;
    public LinearLayout orderFoodLabelLayout;
    public CardView watchListTooltipCard;
    public CardView orderFoodTooltipCard;
    public ImageView watchListTooltipImage;
    public TextView tooltipText;
    public AdPlacementsRequest footerAdRequest;
    /**
     * Wall-clock time when the footer ad request was sent; onSuccess subtracts it to report
     * decision latency.
     */
    public long footerRequestTime;
    public ProductionDetailsRequest detailsRequest;
    public View loadingSpinner;
    /**
     * Starts as BOTH so the first overlay tap moves from the watchlist tip to the order-food tip;
     * showTooltip overwrites it.
     */
    public TooltipOptions tooltipOptions = TooltipOptions.BOTH;

    public static void launchById(Context context, String productionId)
    {
        context.startActivity(intentForId(context, productionId));
    }

    public static void launchForProduction(Context context, Production production, String venueId)
    {
        launchForProductionTab(context, production, venueId, false);
    }

    public static void launchForProductionTab(Context context, Production production, String venueId, boolean showReviews)
    {
        context.startActivity(intentForProduction(context, production, venueId, showReviews));
    }

    /**
     * Id-only launch: the screen shows a spinner until the details request returns.
     */
    public static Intent intentForId(Context context, String productionId)
    {
        Intent intent = new Intent(context, ProductionDetailsActivity.class);
        intent.putExtra(PRODUCTION_ID_KEY, productionId);
        return intent;
    }

    /**
     * Same as intentForId but also selects a tab index (0 showtimes, 1 details, 2 reviews) once
     * details arrive.
     */
    public static Intent intentForIdAndTab(Context context, String productionId, int startTabIndex)
    {
        Intent intent = intentForId(context, productionId);
        intent.putExtra(START_TAB_INDEX_KEY, startTabIndex);
        return intent;
    }

    /**
     * Passes the whole Production so headers can bind before any network call; showReviews maps to
     * tab 2 and otherwise to tab 0.
     */
    public static Intent intentForProduction(Context context, Production production, String venueId, boolean showReviews)
    {
        Intent intent = new Intent(context, ProductionDetailsActivity.class);
        intent.putExtra(PRODUCTION_KEY, production);
        intent.putExtra(VENUE_ID_KEY, venueId);
        intent.putExtra(START_TAB_INDEX_KEY, showReviews ? 2 : 0);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Lay the content out behind the status bar
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            // Before API 35 the layout-fullscreen flag lets the collapsing header draw under the
            // status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Keep the navigation bar opaque
        getWindow().setNavigationBarColor(getColor(R.color.black));

        // The id extra is only present for id launches; when a Production is passed, productionId
        // is taken from it further down.
        productionId = getIntent().getStringExtra(PRODUCTION_ID_KEY);
        production = (Production) getIntent().getParcelableExtra(PRODUCTION_KEY);
        // Defaults to 0 when absent, so the pager is always moved to some tab on first bind.
        startTabIndex = getIntent().getIntExtra(START_TAB_INDEX_KEY, 0);
        presentedFromDeepLink = getIntent().getBooleanExtra(PRESENTED_FROM_DEEP_LINK_KEY, false);

        // Restored details let onCreate skip the network request after recreation.
        if (savedInstanceState != null)
        {
            productionDetails = savedInstanceState.getParcelable(PRODUCTION_DETAILS_KEY);
        }

        venueId = getIntent().getStringExtra(VENUE_ID_KEY);

        setContentView(R.layout.production_details_activity);

        // On API 35+, apply the bottom system inset ourselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            View root = findViewById(android.R.id.content);
            // Insets go to the first child of the content root, so a layout with no children gets
            // no bottom padding.
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0)
            {
                ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) root).getChildAt(0),
                        (v, insets) ->
                        {
                            applyBottomInset(v, insets);
                            return insets;
                        });
            }
        }

        inlineTrailer = findViewById(R.id.inlineTrailer);
        productionHeader = findViewById(R.id.productionHeader);
        toolbarProductionHeader = findViewById(R.id.toolbarProductionHeader);
        AppBarLayout productionDetailsAppBarLayout = findViewById(R.id.productionDetailsAppBarLayout);
        // Makes accessibility focus read the header before the app bar contents.
        productionDetailsAppBarLayout.setAccessibilityTraversalAfter(productionHeader.getId());
        productionDetailsAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        bindTooltipViews(productionDetailsAppBarLayout);
        loadingSpinner = findViewById(R.id.loadingSpinner);
        productionViewPager = ((ViewPager) findViewById(R.id.productionViewPager));
        tabLayout = (TabLayout) findViewById(R.id.productionTab);
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        productionViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes tab titles from TabPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(productionViewPager);
        // track a page hit for each selected tab
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Position 0 has no case of its own and falls to default, so it is logged as
                // Showtimes; every hit sends nulls for the entity while production is still
                // unknown.
                switch (tab.getPosition())
                {
                    default:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Showtimes")
                                .setEntityName(production == null ? null : production.getTitle())
                                .setEntityId(production == null ? null : production.getProductionId())
                                .setProductionName(production == null ? null : production.getTitle())
                                .setProductionId(production == null ? null : production.getProductionId()).toMap());
                        break;
                    case 1:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("MovieDetails")
                                .setEntityName(production == null ? null : production.getTitle())
                                .setEntityId(production == null ? null : production.getProductionId())
                                .setProductionName(production == null ? null : production.getTitle())
                                .setProductionId(production == null ? null : production.getProductionId()).toMap());
                        break;
                    case 2:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Reviews")
                                .setEntityName(production == null ? null : production.getTitle())
                                .setEntityId(production == null ? null : production.getProductionId())
                                .setProductionName(production == null ? null : production.getTitle())
                                .setProductionId(production == null ? null : production.getProductionId()).toMap());
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

        });

        // A passed Production is bound right away and its start tab applied; without one, the
        // spinner stays up until onNetworkDialogDismissed's request succeeds.
        if (production != null)
        {
            productionId = production.getProductionId();
            bindProduction(production);

            if (startTabIndex != -1)
            {
                productionViewPager.setCurrentItem(startTabIndex);
                startTabIndex = -1;
            }
        }
        else
        {
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        // Without restored details the details request is sent even when a Production was passed,
        // so the pager fragments always get full details.
        if (productionDetails != null)
        {
            bindDetails(productionDetails);
        }
        else
        {
            onNetworkDialogDismissed();
        }

        footerTarget = findViewById(R.id.footerTarget);
        // Pull-to-refresh on the footer re-runs loadFooterAd, which reuses a cached ad or requests
        // a new one.
        footerTarget.setOnRefreshListener(this::loadFooterAd);
        loadFooterAd();
        // Starts as dragged because the app bar begins fully expanded; onAppBarOffsetChanged keeps
        // it true only at offset 0.
        footerTarget.setDragged(true);

        ensureLocation();
    }

    /**
     * Stores the production, subscribes to its changes (handled in update), feeds both headers and
     * the trailer, and starts the stats fetch. Both header review links switch the pager to tab 2.
     */
    public final void bindProduction(Production production)
    {
        this.production = production;
        this.production.addObserver(this);
        inlineTrailer.setProduction(production);
        productionHeader.setModelData(production);
        toolbarProductionHeader.setModelData(production);
        productionHeader.setOnNavigateToReviewsListener(this::showReviewsTab);
        toolbarProductionHeader.setOnNavigateToReviewsListener(this::showReviewsTabFromToolbar);
        loadMovieStats();
    }

    /**
     * Stores the details and redraws the menu. It then pushes the details to every tab fragment
     * the pager has already created, found by FragmentPagerAdapter's
     * "android:switcher:<pagerId>:<position>" tag. Tabs not yet created read the field later in
     * TabPagerAdapter.getItem, so both paths see the same object.
     */
    public final void bindDetails(ProductionDetails productionDetails)
    {
        this.productionDetails = productionDetails;
        invalidateOptionsMenu();

        // The bound 3 matches the three titles in TabPagerAdapter.
        for (int i = 0; i < 3; i++)
        {
            ProductionFragmentBase fragment = (ProductionFragmentBase) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.productionViewPager + ":" + i);

            if (fragment != null)
            {
                fragment.setProductionDetails(productionDetails);
            }
        }

        if (productionDetails != null)
        {
            // Records the viewed production id and title on the current Braze user, when one
            // exists.
            if (Braze.getInstance(this).getCurrentUser() != null)
            {
                Braze.getInstance(this).getCurrentUser().addToCustomAttributeArray("production_ids_detail_page_viewed", productionDetails.getProductionId());
                Braze.getInstance(this).getCurrentUser().addToCustomAttributeArray("production_titles_detail_page_viewed", productionDetails.getTitle());

            }



            // A playTrailer deep-link extra opens the trailer player and is then removed, so later
            // binds in this activity don't open it again.
            if (getIntent().getBooleanExtra("playTrailer", false))
            {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("DeepLink")
                        .setLabel("Trailer")
                        .setEntityName(productionDetails.getTitle())
                        .setEntityId(productionDetails.getProductionId())
                        .setProductionName(productionDetails.getTitle())
                        .setProductionId(productionDetails.getProductionId()).toMap());
                TrailerActivity.start(ProductionDetailsActivity.this, productionDetails.getPlayableVideoUrl(), productionDetails);
                getIntent().removeExtra("playTrailer");
            }
            else if (productionDetails.hasVideoAsset(getIntent().getStringExtra("playVideo")))
            {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("DeepLink")
                        .setLabel("Trailer")
                        .setStringValue(getIntent().getStringExtra("playVideo"))
                        .setEntityName(productionDetails.getTitle())
                        .setEntityId(productionDetails.getProductionId())
                        .setProductionName(productionDetails.getTitle())
                        .setProductionId(productionDetails.getProductionId()).toMap());
                TrailerActivity.start(ProductionDetailsActivity.this, productionDetails.getVideoAssetUrl(getIntent().getStringExtra("playVideo")), productionDetails);
                getIntent().removeExtra("playVideo");
            }
        }
    }

    /**
     * Caches the tooltip views and wires the overlay tap. Positioning is posted because the app
     * bar's height is still 0 before its first layout pass.
     */
    public final void bindTooltipViews(AppBarLayout appBarLayout)
    {
        tooltipOverlay = findViewById(R.id.productionDetailsToolTipOverlay);
        watchListTooltipImage = findViewById(R.id.watchListTooltipImageView);
        watchListTooltipCard = findViewById(R.id.watchListToolTipCardView);
        orderFoodTooltipCard = findViewById(R.id.orderFoodToolTipCardView);
        orderFoodLabelLayout = findViewById(R.id.orderFoodIconLabelLayout);
        tooltipText = findViewById(R.id.toolTipTheaterDistance);
        // Position orderFoodTooltipCard below the app bar
        appBarLayout.post(() -> positionTooltipBelowAppBar(appBarLayout));
        tooltipOverlay.setOnClickListener(this::onTooltipDismissed);
    }

    /**
     * Sets the order-food card's top margin to the app bar height, so the card sits just below the
     * bar; the other margins keep their values.
     */
    public final void positionTooltipBelowAppBar(AppBarLayout appBarLayout)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderFoodTooltipCard.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, appBarLayout.getHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
        orderFoodTooltipCard.setLayoutParams(layoutParams);
    }

    /**
     * Fades between the two headers using the tab strip's Y as the scroll distance. Example: tabs
     * at Y 600 and offset -300 give 1 - 300/600 = 0.5, so both headers are at 0.5 alpha; at -600
     * the large header is 0 and the toolbar header is 1. A zero Y counts as no scroll.
     */
    public final void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        float totalScrollRange = tabLayout.getY(); // use the tabs as a delegate for how far we've got to go
        float colorAlphaPerc = 1f - (totalScrollRange != 0 ? Math.abs(verticalOffset / totalScrollRange) : 0);
        toolbarProductionHeader.setAlpha(Math.abs(1 -colorAlphaPerc));
        productionHeader.setAlpha(colorAlphaPerc);
        inlineTrailer.applyScrollEffect(verticalOffset, appBarLayout.getTotalScrollRange());
        // The footer counts as dragged only when the app bar is fully expanded.
        footerTarget.setDragged(verticalOffset == 0);
    }

    /**
     * Pads only the bottom by the system-bar inset; any left, top or right padding on the view is
     * replaced with 0. The insets are returned unchanged so they still reach other listeners.
     */
    public static WindowInsetsCompat applyBottomInset(View v, WindowInsetsCompat insets)
    {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(0, 0, 0, bars.bottom); // pad the bottom by the bottom inset
        return insets;
    }

    /**
     * Tapping the overlay moves through the tips. With BOTH, the first tap records the watchlist
     * flag and swaps to the order-food card (state becomes ORDER_FOOD); the next tap hides the
     * overlay and records the order-food flag. Those flags keep showTooltip from showing the same
     * tip again.
     */
    public final void onTooltipDismissed(View view)
    {
        switch (tooltipOptions)
        {
            case WATCHLIST:
                tooltipOverlay.setVisibility(View.GONE);
                FlagStore.setFlag("tooltip_watchlist");
                break;
            case ORDER_FOOD:
                tooltipOverlay.setVisibility(View.GONE);
                FlagStore.setFlag("tooltip_order_food");
                break;
            case BOTH:
                watchListTooltipImage.setVisibility(View.GONE);
                watchListTooltipCard.setVisibility(View.GONE);
                orderFoodTooltipCard.setVisibility(View.VISIBLE);
                orderFoodLabelLayout.setVisibility(View.VISIBLE);
                tooltipOptions = TooltipOptions.ORDER_FOOD;
                FlagStore.setFlag("tooltip_watchlist");
                break;
            default:
                break;
        }
    }

    /**
     * Header review link; tab 2 is the reviews page. The null check covers calls made before the
     * pager is set up.
     */
    public final void showReviewsTab() {
        if (productionViewPager != null) {
            productionViewPager.setCurrentItem(2);
        }
    }

    public final void showReviewsTabFromToolbar()
    {
        if (productionViewPager != null)
        {
            productionViewPager.setCurrentItem(2);
        }
    }

    /**
     * Captures the production at call time; without one there is no id to fetch. The same id is
     * used by onStop to cancel the fetch.
     */
    public final void loadMovieStats()
    {
        final Production currentRun = production;
        if (currentRun == null) return;

        MovieStatsCache.fetchMovieStats(currentRun.getProductionId(), stats -> bindMovieStats(stats));
    }

    /**
     * Feeds queue and Zalsanex stats into both headers so expanded and collapsed views match; a
     * null response clears both rather than leaving old values.
     */
    public final void bindMovieStats(MovieStatsResponse stats)
    {
        if (stats != null)
        {
            productionHeader.setQueueData(stats.getQueueStats());
            toolbarProductionHeader.setQueueData(stats.getQueueStats());
            productionHeader.setZalsanexData(stats.getZalsanexStats());
            toolbarProductionHeader.setZalsanexData(stats.getZalsanexStats());
        }
        else
        {
            // No stats available, clear the headers
            productionHeader.setQueueData(null);
            toolbarProductionHeader.setQueueData(null);
            productionHeader.setZalsanexData(null);
            toolbarProductionHeader.setZalsanexData(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each branch handles only RESULT_OK; any other result, or any other code, goes to the
        // base class. Codes 10010 and 10011 refresh the showtimes tab for the current place.
        if (requestCode == 10010 && resultCode == RESULT_OK)
        {
            refreshContent();
        }
        else if (requestCode == 10011 && resultCode == RESULT_OK)
        {
            refreshContent();
        }
        else if (requestCode == 1 && resultCode == RESULT_OK)
        {
            // Code 1 marks the bound details as watched without a reload.
            productionDetails.setWatched(true);
        }
        else if (requestCode == 2 && resultCode == RESULT_OK)
        {
            // nothing to do
        }
        else if (requestCode == 3 && resultCode == RESULT_OK)
        {
            ProductionDetails updatedDetails = data.getParcelableExtra("productionDetails");
            if (updatedDetails != null)
            {
                productionDetails.setWatched(updatedDetails.isWatched());
                productionDetails.setInWatchlist(updatedDetails.isInWatchlist());

                productionDetails.isWatched();
            }
        }
        else if (requestCode == 10012 && resultCode == RESULT_OK && data != null)
        {
            ProductionShowtimesFragment showtimesFragment = (ProductionShowtimesFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.productionViewPager + ":0");
            if (showtimesFragment != null)
            {
                showtimesFragment.applyFormatFilter(data.getStringExtra("selectedFilter"));
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // A deep-linked screen has no app task under it, so back also opens the home screen
        // (asking it to validate the auth token) before this activity finishes.
        if (presentedFromDeepLink)
        {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("validateAuthToken", true);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        // onStop cancels a pending stats request, so it is asked for again on return (a cached
        // answer binds at once).
        loadMovieStats();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // startTime is set each time a details request starts; session activity after that point
        // means the data may be stale, so details are requested again.
        if (CustomerSession.getInstance().getLastActivityTime() > startTime)
        {
            this.onNetworkDialogDismissed();
        }

        // Rebuilds the menu so the watchlist icon reflects changes made on other screens.
        invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Details may be null if the request had not returned; onCreate then requests them again.
        outState.putParcelable(PRODUCTION_DETAILS_KEY, productionDetails);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Pending details and footer-ad requests are cancelled so their callbacks don't touch
        // views after the screen leaves view.
        if (detailsRequest != null)
        {
            detailsRequest.cancel();
        }

        if (footerAdRequest != null)
        {
            footerAdRequest.cancel();
        }

        // cancel our outgoing request for movie stats
        if (production != null)
        {
            MovieStatsCache.cancelRequest(production.getProductionId());
        }
    }

    @Override
    public String getScreenTitle()
    {
        // Empty title: the headers show the production name instead.
        return "";
    }

    @Override
    public PageInfo getPageInfo() {

        // Page info uses the production title and id for both entity and production fields; all
        // four are null until a production is bound.
        PageInfo pageInfo = new PageInfo("MovieDetailPage",
                production == null ? null : production.getTitle(),
                production == null ? null : production.getProductionId(),
                production == null ? null : production.getTitle(),
                production == null ? null : production.getProductionId());

        return pageInfo;
    }

    @Override
    public void onPlaceReady(Place place)
    {
        // A newly resolved location re-runs refreshContent so showtimes use it.
        refreshContent();
    }

    /**
     * With a valid place, refreshes the showtimes fragment at pager position 0, if created.
     * Otherwise it asks for the location again, and onPlaceReady calls back here once a place
     * arrives.
     */
    public final void refreshContent()
    {
        if (DeviceLocation.isPlaceValid(deviceLocation.getPlace()))
        {
            Refreshable showtimesFragment = (ProductionFragmentBase) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.productionViewPager + ":0");
            if (showtimesFragment != null)
            {
                showtimesFragment.onRefresh();
            }
        }
        else
        {
            ensureLocation();
        }
    }

    @Override
    public void onPageViewTracked()
    {
        // Sends a Production_Viewed event with the MelreRix params, the production id and, when
        // known, the title. The Braze event is sent only when production is bound, and its own
        // failures are ignored. Any other exception is logged as an AttributionException hit.
        try
        {
            MelreRixParams eventParams = new MelreRixParams();
            JSONObject properties = new JSONObject();
            eventParams.writeTo(properties);
            properties.put("productionId", productionId);

            if (production != null)
            {
                properties.put("productionName", production.getTitle());
            }

            WelnoVan.trackSingularEvent("Production_Viewed", properties);

            if (production == null)
                return;

            // Emit the same event to Braze via SDK
            try {
                JSONObject brazeProperties = new JSONObject()
                        .put("productionId", production.getProductionId())
                        .put("productionName", production.getTitle());

                Braze.getInstance(this).logCustomEvent("Prod_Id_Viewed_SDK", new BrazeProperties(brazeProperties));
            } catch (Exception exception) {

            }
        }
        catch (Exception exception)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("Error")
                    .setLabel("AttributionException").toMap());
        }
    }

    /**
     * Renders the session's cached production_footer ad when its impression has not been sent;
     * otherwise requests a fresh one.
     */
    private void loadFooterAd()
    {
        AdUnit ad = CustomerSession.getInstance().getAdsByKey().get("production_footer");

        if (ad == null || ad.isImpressionSent())
        {
            // there is no cached ad available, or its impression was already sent
            boolean adRequestHasNotSucceeded = footerAdRequest == null || !footerAdRequest.isInProgress();

            if (adRequestHasNotSucceeded)
            {
                // The used or missing cached ad is dropped and the footer cleared before the new
                // request, so a stale ad isn't shown meanwhile.
                CustomerSession.getInstance().getAdsByKey().remove("production_footer");  // clear the cached footer ad
                footerTarget.resetAd();
                footerAdRequest = new AdPlacementsRequest()
                {
                    @Override
                    public void onSuccess(AdPlacementsResponse response)
                    {
                        // Reports decision latency in milliseconds, e.g. a request sent at 1000
                        // and decided at 1250 logs 250.
                        AtomAnalytics.getTracker("AdHits_prod").dispatch((new AnalyticsEvents.PlacementHit("production_footer")).setAction("AdDecided")
                                .setIntValue((int) (System.currentTimeMillis() - footerRequestTime)).toMap());

                        if (!response.getPlacementMap().isEmpty() && response.getPlacementMap().get("production_footer") != null)
                        {
                            // The returned ad is cached in the session, so the next call renders
                            // it from the cache until its impression is sent.
                            CustomerSession.getInstance().addAd(response.getPlacementMap().get("production_footer"), "production_footer");

                            AdUnit adUnit = response.getPlacementMap().get("production_footer");

                            if (adUnit != null)
                            {
                                footerTarget.setPlacement(adUnit);
                                footerTarget.loadPlacement();
                            }
                            else
                            {
                                // no ad available
                                footerTarget.hideAd();
                            }
                        }
                        else
                        {
                            // no ad available, while request was successful
                            footerTarget.hideAd();
                            AtomAnalytics.getTracker("AdHits_prod").dispatch((new AnalyticsEvents.PlacementHit("production_footer"))
                                    .setAction("AdFailure")
                                    .setLabel("DecisionEmpty").toMap());
                        }
                    }

                    @Override
                    public boolean handleError(BaseRequest.RequestError requestError)
                    {
                        // A failed request hides the footer and returns true to mark the error as
                        // handled.
                        footerTarget.hideAd();

                        // handled
                        AtomAnalytics.getTracker("AdHits_prod").dispatch((new AnalyticsEvents.PlacementHit("production_footer"))
                                .setAction("AdFailure")
                                .setLabel("DecisionError")
                                .setStringValue(requestError.getDescription()).toMap());
                        return true;
                    }

                    @Override
                    public void onNoNetwork(String title)
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch((new AnalyticsEvents.PlacementHit("production_footer"))
                                .setAction("AdFailure")
                                .setLabel("DecisionError")
                                .setStringValue("failure").toMap());
                        footerTarget.hideAd();
                        // The base request's no-network handling still runs after the footer is
                        // hidden and the failure is logged.
                        super.onNoNetwork(title);
                    }
                };

                footerRequestTime = System.currentTimeMillis();
                // With a promo applied, the campaign id goes with the request.
                if (CustomerSession.getInstance().isPromoApplied())
                {
                    footerAdRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
                }

                footerAdRequest.withIds("production_footer");

                footerAdRequest.sendRequest();

                AtomAnalytics.getTracker("AdHits_prod").dispatch((new AnalyticsEvents.PlacementHit("production_footer")).setAction("AdRequested").toMap());
            }
        }
        else
        {
            // render the placement cached in the session
            footerTarget.setPlacement(ad);
            footerTarget.loadPlacement();
        }
    }

    /**
     * Starts the details request. The stored startTime is what onResume compares session activity
     * against. On success the spinner is hidden and the first result is bound as the details. That
     * same object then becomes the production and is rebound, reloading headers and stats. An
     * empty list leaves the screen unbound with the spinner hidden.
     */
    @Override
    public void onNetworkDialogDismissed()
    {
        startTime = System.currentTimeMillis();
        detailsRequest = new ProductionDetailsRequest(this)
        {
            @Override
            public void onSuccess(List<ProductionDetails> productionDetails)
            {
                loadingSpinner.setVisibility(View.GONE);

                if (productionDetails.size() > 0)
                {
                    bindDetails(productionDetails.get(0));
                    production = ProductionDetailsActivity.this.productionDetails;
                    bindProduction(production);

                    // Applies the start tab here when onCreate had no Production to apply it with.
                    if (startTabIndex != -1)
                    {
                        productionViewPager.setCurrentItem(startTabIndex);
                        startTabIndex = -1;
                    }
                }
            }
        }.withIds(productionId);
        detailsRequest.startRequest();
    }

    /**
     * Nothing happens before a production is bound. Signed-in users toggle the watchlist; the
     * resulting change reaches update through the observer. Others are sent to sign-in instead.
     */
    private void toggleWatchList()
    {
        if (production == null)
        {
            return;
        }

        if (CustomerSession.isLoggedIn())
        {
            FavoriteWatchlistHelper.toggleWatchlist(production);
        }
        else
        {
            SignInActivity.startWithAmazon(this, true, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_production_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_watchlist)
        {
            toggleWatchList();
            return true;
        }
        else if (item.getItemId() == R.id.action_share)
        {
            ShareHelper.shareProduction(this, production);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The watchlist icon and its accessibility text follow the current state. They are left as
     * inflated until a production exists; invalidateOptionsMenu calls elsewhere re-run this.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem watchList = menu.findItem(R.id.action_watchlist);

        if (watchList != null && production != null)
        {
            watchList.setIcon(FavoriteWatchlistHelper.getWatchlistIcon(FavoriteWatchlistHelper.isWatchlisted(production)));

            MenuItemCompat.setContentDescription(
                    watchList,
                    FavoriteWatchlistHelper.isWatchlisted(production)
                            ? getString(R.string.ada_production_remove_from_watch_list, production.getTitle())
                            : getString(R.string.ada_production_add_to_watch_list, production.getTitle()));
        }

        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Called when a bound Production notifies. The menu is redrawn first. A Boolean true payload
     * opens the add-to-watchlist confirmation; any other payload shows the watchlist toast for
     * that production.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        invalidateOptionsMenu();

        if (data instanceof Boolean && (Boolean) data)
        {
            showAddToWatchListDialog();
        }
        else
        {
            FavoriteWatchlistHelper.showWatchlistToast(this, (Production) observable);
        }
    }

    public final void showAddToWatchListDialog()
    {
        FragmentManager fm = getSupportFragmentManager();

        // Showing a dialog after state is saved would make the fragment commit throw, so the
        // dialog is skipped then.
        if (fm.isStateSaved())
        {
            return;
        }

        AddToWatchListDialogFragment addToWatchListDialogFragment = new AddToWatchListDialogFragment();
        addToWatchListDialogFragment.show(fm, "confirm_add_to_watch_list");
    }

    /**
     * Stores the option and the distance text before checking flags. Only WATCHLIST and BOTH can
     * show anything. With neither flag set, the watchlist tip appears first; with only the
     * watchlist flag set, the order-food tip appears and the state becomes ORDER_FOOD. When only
     * the order-food flag is set, neither branch makes anything visible.
     */
    public void showTooltip(TooltipOptions tooltipOptions, String theatreDistance)
    {
        this.tooltipOptions = tooltipOptions;
        tooltipText.setText(theatreDistance);
        switch (tooltipOptions)
        {
            case WATCHLIST:
            case BOTH:
                boolean watchListSet = FlagStore.isFlagSet("tooltip_watchlist");
                boolean orderFoodSet = FlagStore.isFlagSet("tooltip_order_food");

                // If both flags are set, the tooltip has been shown and dismissed before - do nothing and return
                if (watchListSet && orderFoodSet)
                {
                    return;
                }

                // If neither flag is set, proceed to set up the tooltips for the first time
                if (!watchListSet && !orderFoodSet)
                {
                    tooltipOverlay.setVisibility(View.VISIBLE);
                    watchListTooltipImage.setVisibility(View.VISIBLE);
                    watchListTooltipCard.setVisibility(View.VISIBLE);
                }
                // If only the order food flag is not set, show the orderFoodTooltipCard
                else if (!orderFoodSet)
                {
                    tooltipOverlay.setVisibility(View.VISIBLE);
                    orderFoodLabelLayout.setVisibility(View.VISIBLE);
                    orderFoodTooltipCard.setVisibility(View.VISIBLE);
                    this.tooltipOptions = TooltipOptions.ORDER_FOOD;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Three fixed pages whose titles give the count. Each fragment is built once from the
     * activity's current fields; details arriving later reach created fragments through
     * bindDetails instead.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public String[] titles = new String[]{getString(R.string.productionDetailsShowtimesTab), getString(R.string.productionDetailsMovieDetailsTab), getString(R.string.productionDetailsReviewsTab)};

        public TabPagerAdapter(Context context, FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    // The showtimes page gets the venue and any preSelectedFilter extra from the
                    // launch intent; positions outside 0–2 also get this page.
                    return ProductionShowtimesFragment.newInstance(productionDetails, venueId, getIntent().getStringExtra("preSelectedFilter"));
                case 1:
                    return ProductionDetailsFragment.newInstance(productionDetails);
                case 2:
                    // The reviews page is built from the Production rather than the details, so it
                    // may be null if built before any bind.
                    return UserReviewsFragment.newInstance(production);

                default:
                    return ProductionShowtimesFragment.newInstance(productionDetails, venueId, getIntent().getStringExtra("preSelectedFilter"));
            }
        }
    }


}
