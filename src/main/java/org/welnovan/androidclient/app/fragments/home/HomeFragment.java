/*
 * Runs the home screen: a hero ad or a trailer-header ad above a scrolling list of the selected
 * section's productions. Section data comes from HomeActivity and ads come from CustomerSession.
 * onActivityCreated finds the views, registers on GatewayBus, and either binds at once when
 * gateway data exists or waits for HomeActivity's splash-start and gateway-ready callbacks. The
 * flags heroRequested, splashSkipped, trailerHeaderShown, trailerClosed and heroTrailerChosen
 * carry state between those callbacks, the bus events and the lifecycle methods. App bar scrolling
 * is rebroadcast as DragEvent fractions, and a HeroPlacementEvent slides the list into view and
 * then posts SplashEvent COMPLETE.
 */
package org.welnovan.androidclient.app.fragments.home;

import base.BaseFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.otto.Subscribe;

import events.DragEvent;

import gateway.GatewayRequest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PlacementHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.gateway.GatewayBus;
import org.welnovan.androidclient.app.models.gateway.Section;
import org.welnovan.androidclient.app.models.gateway.SectionData;
import org.welnovan.androidclient.app.models.gateway.events.HeroPlacementEvent;
import org.welnovan.androidclient.app.models.gateway.events.SplashEvent;
import org.welnovan.androidclient.app.views.ads.ListTarget;
import org.welnovan.androidclient.app.views.home.HeroTarget;
import org.welnovan.androidclient.app.views.home.HomeProductionListView;

public class HomeFragment extends BaseFragment implements ListTarget.TrailerCloseListener {

    /**
     * Cast from getActivity() in onActivityCreated, so this fragment must be hosted by
     * HomeActivity.
     */
    public HomeActivity activity;
    public GatewayRequest.GatewayResponse sectionFilter;
    public SectionData productionCatalog;
    /**
     * Production ids of the section most recently bound by bindSection.
     */
    public List sectionIds;
    public LinearLayoutManager layoutManager;
    public AppBarLayout appBar;

    public HeroTarget heroPlacement;
    public ListTarget trailerHeader;

    public HomeProductionListView productionList;
    /**
     * Starts as twice the smallerGap dimension. onProductionSelected overwrites it with the int it
     * receives, and bindSection passes it to the list.
     */
    public int spacing;
    public View spacingView;
    public CoordinatorLayout scrollContainer;
    public ProgressBar loadingSpinner;
    /**
     * Set by showTrailerHeader even when no trailer_header ad exists. bindSection sizes for the
     * trailer only when this flag is set, the ad is present and the trailer has not been closed.
     */
    public boolean trailerHeaderShown = false;
    /**
     * Set by showHeroPlacement. At the end of onActivityCreated it makes the CTA and list appear
     * at once, and when the gateway is already loaded it prevents a second reveal.
     */
    public boolean heroRequested = false;
    /**
     * Set by a SKIP SplashEvent or when the gateway was already loaded. It makes showHeroPlacement
     * keep the hero hidden.
     */
    public boolean splashSkipped = false;
    public boolean trailerClosed = false;
    /**
     * Set when both a hero ad and a trailer_header ad exist and placeHero picks one at random. It
     * is read through isTrailerClosed, which makes onGatewayReady skip placeHero.
     */
    public boolean heroTrailerChosen = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.home_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GatewayBus.getInstance().register(this); // Register this fragment as a listener, so it can receive messages.
        activity = (HomeActivity) getActivity();
        heroPlacement = (HeroTarget) getView().findViewById(AppResources.id.heroPlacement);
        trailerHeader = (ListTarget) getView().findViewById(AppResources.id.trailerHeaderPlacement);

        scrollContainer = (CoordinatorLayout) getView().findViewById(AppResources.id.scrollView);
        appBar = (AppBarLayout) getView().findViewById(AppResources.id.homeAppBarLayout);
        spacingView = getView().findViewById(AppResources.id.spacingView);
        productionList = (HomeProductionListView) getView().findViewById(AppResources.id.homeProductionListView);
        layoutManager = new LinearLayoutManager(getActivity());
        productionList.setLayoutManager(layoutManager);
        productionList.setLifecycle(activity.getLifecycle());
        loadingSpinner = (ProgressBar) getView().findViewById(AppResources.id.loadingSpinner);
        // Twice the smallerGap size; for example, a 8px gap gives 16px.
        spacing = getResources().getDimensionPixelSize(AppResources.dimen.smallerGap) * 2;
        // There are three entry cases. If data is present but the state is not GATEWAY_LOADED, the
        // screen binds now and waits only for the splash to reveal the hero. If data is present
        // and loaded, the hero is revealed at once with splashSkipped set, unless it was already
        // requested. If there is no data yet, placing and binding wait for onGatewayReady.
        if (activity.getGatewayData() != null) {
            placeHero();
            bindSection(activity.getSelectedSection(), activity.getSections(), activity.getSectionNames());
            if (!(activity.getHomeState() == HomeActivity.HomeState.GATEWAY_LOADED)) {
                activity.addListener(new HomeActivity.GatewayListener() {
                    @Override
                    public void onSplashStart() {
                        revealHero(HomeFragment.this);
                    }

                    // Left empty because placeHero and bindSection already ran above.
                    @Override
                    public void onGatewayReady() {
                    }
                });
            } else {
                if (!heroRequested) {
                    splashSkipped = true;
                    showHeroPlacement();
                }
            }
        } else {
            activity.addListener(new HomeActivity.GatewayListener() {
                @Override
                public void onSplashStart() {
                    revealHero(HomeFragment.this);
                }

                @Override
                public void onGatewayReady() {
                    // Hides the spinner that showHeroPlacement may have shown, places the header
                    // ad unless a random pick was already made, then binds the selected section.
                    getLoadingSpinner(HomeFragment.this).setVisibility(View.GONE);
                    if (!isTrailerClosed(HomeFragment.this)) {
                        loadHeroPlacement(HomeFragment.this);
                    }
                    bindSectionFor(HomeFragment.this, getHomeActivity(HomeFragment.this).getSelectedSection(), getHomeActivity(HomeFragment.this).getSections(), getHomeActivity(HomeFragment.this).getSectionNames());
                }
            });
        }
        // When the hero was already requested, the CTA and list are shown at once instead of
        // waiting for HeroPlacementEvent's slide-in.
        if (heroRequested) {
            heroPlacement.showCta();
            scrollContainer.setVisibility(View.VISIBLE);
        }
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                View appBarChild = getAppBar(HomeFragment.this).getChildAt(0);

                // With no child there is nothing to measure against, so a zero drag is posted.
                if (appBarChild == null) {
                    GatewayBus.getInstance().post(new DragEvent(0));
                    return;
                }

                // Gives the fraction of the first child's height scrolled away. verticalOffset is
                // zero or negative, so abs gives 0 at rest; for example, -150 over a bottom of 600
                // posts 0.25. A zero offset over a zero bottom gives 0/0, which is NaN and is
                // posted as 0.
                float newPercentage = Math.abs((float) verticalOffset / (float) getAppBar(HomeFragment.this).getChildAt(0).getBottom());
                if (Float.isNaN(newPercentage)) {
                    newPercentage = 0;
                }
                GatewayBus.getInstance().post(new DragEvent(newPercentage));
            }
        });
    }

    public void refreshSection() {
        bindSection(activity.getSelectedSection(), activity.getSections(), activity.getSectionNames());
    }

    /**
     * Does nothing unless a section is selected and the fragment is attached. It sizes spacingView
     * to leave room for the header ad, makes the spacer the hero tap target, then maps the
     * section's production ids to catalog productions for the list.
     */
    public final void bindSection(Section selectedSection, List sections, Set sectionNames) {
        if (selectedSection != null && getActivity() != null && isAdded()) {
            int titleViewHeight = getView().getHeight();
            DisplayMetrics metrics = requireContext().getResources().getDisplayMetrics();
            AppBarLayout.LayoutParams spacingViewLayout = (AppBarLayout.LayoutParams) spacingView.getLayoutParams();
            Object heroData = CustomerSession.getInstance().getAdsByKey().get("hero");
            boolean isHeroDataNotNull = heroData != null;
            boolean shouldShowTrailerHeader = CustomerSession.getInstance().getAdsByKey().get("trailer_header") != null;
            // With a hero ad the spacer is 80% of the fragment view height; for example, 2000px
            // gives 1600. Without one it is 0.
            spacingViewLayout.height = (isHeroDataNotNull) ? (int) (titleViewHeight * 0.8f) : 0;
            if (shouldShowTrailerHeader && trailerHeaderShown && !trailerClosed) { //ONLY set if trailer header is actually showing.
                // A 16:9 height for the screen width plus 110px; for example, 1080px wide gives
                // 607 + 110 = 717. Both the spacer and the trailer header take this height,
                // replacing the hero value.
                int trailerAdjustedSpacingViewHeight = (int) (metrics.widthPixels / (16.0 / 9.0)) + 110;
                spacingViewLayout.height = trailerAdjustedSpacingViewHeight;
                RelativeLayout.LayoutParams trailerHeaderLayoutParams = (RelativeLayout.LayoutParams) trailerHeader.getLayoutParams();
                trailerHeaderLayoutParams.height = trailerAdjustedSpacingViewHeight;
                trailerHeader.setLayoutParams(trailerHeaderLayoutParams);
            }
            spacingView.setLayoutParams(spacingViewLayout);
            if (isHeroDataNotNull) {
                // Fetched again with its AdUnit type for the click handler. The spacer over the
                // hero receives the tap, and it carries the ad title as accessibility text when
                // that title is non-empty.
                AdUnit newPlacement = CustomerSession.getInstance().getAdsByKey().get("hero");
                if (!TextUtils.isEmpty(newPlacement.getTitle())) {
                    spacingView.setContentDescription(newPlacement.getTitle());
                }
                spacingView.setOnClickListener((view) -> onHeroClick(newPlacement, view));
            }
            productionCatalog = activity.getGatewayModel();
            //Get all the Productions based on Ids.
            sectionIds = selectedSection.getProductionIds();
            List productions = new LinkedList();
            Iterator productionIterator = sectionIds.iterator();
            while (productionIterator.hasNext()) {
                // Ids with no production in the catalog are dropped, so the list can be shorter
                // than sectionIds.
                Production production = productionCatalog.getProduction((String) productionIterator.next());
                if (production != null) {
                    productions.add(production);
                }
            }
            // Titles of every catalog section, in catalog order, not only the selected one.
            List sectionTitles = new LinkedList();
            for (Section section : productionCatalog.getSections()) {
                sectionTitles.add(section.getTitle());
            }
            productionList.bindProductions(selectedSection.getTitle(), productions, sections, sectionNames, sectionTitles, this::onProductionSelected, spacing);
        }
    }

    /**
     * Static accessors like this one let the anonymous listeners reach fragment state through
     * HomeFragment.this.
     */
    public static HomeActivity getHomeActivity(HomeFragment fragment) {
        return fragment.activity;
    }

    public static AppBarLayout getAppBar(HomeFragment fragment) {
        return fragment.appBar;
    }

    /**
     * Returns heroTrailerChosen, not trailerClosed.
     */
    public static boolean isTrailerClosed(HomeFragment fragment) {
        return fragment.heroTrailerChosen;
    }

    public static ProgressBar getLoadingSpinner(HomeFragment fragment) {
        return fragment.loadingSpinner;
    }

    public static CoordinatorLayout getScrollContainer(HomeFragment fragment) {
        return fragment.scrollContainer;
    }

    public static void bindSectionFor(HomeFragment fragment, Section selectedSection, List sections, Set sectionNames) {
        fragment.bindSection(selectedSection, sections, sectionNames);
    }

    public static void loadHeroPlacement(HomeFragment fragment) {
        fragment.placeHero();
    }

    /**
     * Chooses the header ad. An empty hero decision is logged as AdFailure/DecisionEmpty. While a
     * session update is pending, the hero placement is set directly, even with a null ad.
     * Otherwise, if both ads exist one is picked at random, if only the hero exists it is used,
     * and in every other case showTrailerHeader runs.
     */
    public final void placeHero() {
        sectionFilter = activity.getGatewayData();
        AdUnit newPlacement = CustomerSession.getInstance().getAdsByKey().get("hero");
        if (newPlacement == null) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(new PlacementHit("hero")
                    .setAction("AdFailure")
                    .setLabel("DecisionEmpty")
                    .toMap());
        }
        if (!CustomerSession.getInstance().isPendingUpdate()) {
            if (CustomerSession.getInstance().getAdsByKey().get("trailer_header") != null && newPlacement != null) {
                heroTrailerChosen = true;
                // Both placements available: pick one at random
                if (new Random().nextInt(2) == 1) {
                    heroPlacement.setPlacement(newPlacement);
                } else {
                    showTrailerHeader();
                }
            } else {
                if (newPlacement != null) {
                    heroPlacement.setPlacement(newPlacement);
                } else {
                    showTrailerHeader();
                }
            }
        } else {
            heroPlacement.setPlacement(newPlacement);
        }
    }

    /**
     * trailerHeaderShown is set even without an ad. With an ad, the header is made visible,
     * registered for close callbacks, loaded, played, and an impression is fired.
     */
    public final void showTrailerHeader() {
        trailerHeaderShown = true;
        AdUnit newPlacement = CustomerSession.getInstance().getAdsByKey().get("trailer_header");
        if (newPlacement != null) {
            trailerHeader.setVisibility(View.VISIBLE);
            trailerHeader.setPlacement(newPlacement);
            trailerHeader.setOnTrailerCloseButtonTappedListener(this);
            trailerHeader.loadPlacement();
            trailerHeader.playVideo();
            newPlacement.fireImpression();
        }
    }

    public static void revealHero(HomeFragment fragment) {
        fragment.showHeroPlacement();
    }

    /**
     * Callback from the production list. The int replaces spacing before HomeActivity switches to
     * the section with this id.
     */
    public final void onProductionSelected(String id, int requestCode) {
        spacing = requestCode;
        activity.selectSection(id);
    }

    /**
     * The hero is shown only when the splash was not skipped and a hero ad exists. The spinner
     * appears only when gateway data is still missing and no hero will be shown.
     */
    public final void showHeroPlacement() {
        heroRequested = true;
        boolean shouldDisplayHero = !splashSkipped && CustomerSession.getInstance().getAdsByKey().get("hero") != null;
        if (activity.getGatewayData() == null && !shouldDisplayHero) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
        heroPlacement.showPlacement(shouldDisplayHero);
    }

    /**
     * Fires the ad click first. A deep link takes priority over a production id, and a deep link
     * that fails to start is logged as AdDeepLinkFailed together with the link. With neither
     * value, only the click is recorded.
     */
    public final void onHeroClick(AdUnit placement, View v) {
        placement.fireClick();
        String deeplink = placement.getCustomData().getDeepLink();
        String productionId = placement.getCustomData().getProductionId();
        if (deeplink != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(deeplink));
                startActivity(intent);
            } catch (Exception e) {
                AtomAnalytics.getTracker("AdHits_prod").dispatch(new PlacementHit("hero")
                        .setAction("AdDeepLinkFailed") //reporting failed ad deeplink
                        .setStringValue(deeplink).toMap());
            }
        } else if (productionId != null) {
            ProductionDetailsActivity.launchById(getActivity(), productionId);
        }
    }

    @Override
    public void onTrailerClosed() {
        // Collapses the spacer to 0. The flag keeps later bindSection calls from growing it again
        // and keeps onResume from restarting the video.
        trailerClosed = true;
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) spacingView.getLayoutParams();
        lp.height = 0;
        trailerHeader.setBackground(null);
        spacingView.setLayoutParams(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trailerClosed) return;
        // For a trailer with a video URL, the timers, playback and placement are reset and
        // reloaded, and the impression flag is cleared so a new impression fires on each resume.
        if (trailerHeader.getPlacement() != null) {
            if (trailerHeader.getPlacement().getCustomData().getVideoUrl() != null) {
                trailerHeader.stopTimers();
                trailerHeader.pauseVideo();
                trailerHeader.loadPlacement();
                trailerHeader.playVideo();
                trailerHeader.getPlacement().resetImpressionSent();
                trailerHeader.getPlacement().fireImpression();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        heroPlacement.pauseVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        heroPlacement.playVideo();
        GatewayBus.getInstance().unregister(this); // Stop this fragment from listening for the splash screen ending
    }

    @Subscribe
    public void onHeroPlacementEvent(HeroPlacementEvent event) {
        // With a hero ad, the list starts pushed down by just under a fifth of the screen height
        // and slides up over 700 ms; for example, a 2000px tall screen gives a 399px start offset.
        // Without a hero ad the offset is 0.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Set up scrolling
        int scrollHeight = (int) (CustomerSession.getInstance().getAdsByKey().get("hero") != null ? metrics.heightPixels * 0.19999999f : 0f);

        // Initial offset to hide the scroll view
        scrollContainer.setTranslationY(scrollHeight);

        scrollContainer.animate()
                .translationYBy(-scrollHeight)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(700)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        getScrollContainer(HomeFragment.this).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        GatewayBus.getInstance().post(new SplashEvent(SplashEvent.EventType.COMPLETE)); // Notify others that we're done
                    }
                })
                .start();
    }

    @Subscribe
    public void onSplashVideoEvent(SplashEvent event) {
        // Only SKIP is handled. It sets splashSkipped so that a later showHeroPlacement keeps the
        // hero hidden.
        switch (event.getEventType()) {
            case SKIP:
                splashSkipped = true;
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // HeroTarget's names are swapped: pauseVideo (onStart) starts playback and resumeVideo
        // (here) stops it.
        heroPlacement.resumeVideo();
        // The trailer header's timers are stopped and it is paused on every stop. onResume reloads
        // it and plays it again unless it was closed.
        if (trailerHeader != null) {
            trailerHeader.stopTimers();
            trailerHeader.onPause();
        }
    }
}
