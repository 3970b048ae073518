/*
 * Runs the home screen's startup sequence as a state machine and then hosts the home fragment and
 * its category header. Each onResume routes through the A/B flags, so maintenance or a forced
 * update wins and otherwise advanceState moves homeState forward. The states run from loading ad
 * placements, through the splash ad and its fade-out, to loading the gateway. Gateway fetching is
 * tracked separately in gatewayState so it can run while the splash plays. Results arrive through
 * GatewayBus subscriptions, request callbacks, animation listeners and activity results, and each
 * path calls advanceState again. Loaded gateway data feeds the category strip, the selected
 * section and any registered GatewayListener.
 */
package org.welnovan.androidclient.app.activities.gateway;

import app.account.request.TokenValidationRequest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import adrequest.AdPlacementsRequest;
import adrequest.AdPlacementsRequest.AdPlacementsResponse;
import event.PendingEventsEvent;
import gateway.GatewayRequest;
import gateway.GatewayRequest.GatewayResponse;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AppMaintenanceActivity;
import org.welnovan.androidclient.app.activities.AppUpdateActivity;
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo;
import org.welnovan.androidclient.app.activities.common.NewTermsAcceptActivity;
import org.welnovan.androidclient.app.activities.common.PickLocationActivity;
import org.welnovan.androidclient.app.activities.customer.SignInActivity;
import org.welnovan.androidclient.app.activities.event.EventDetailsActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.fragments.home.HomeFragment;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.gateway.GatewayBus;
import org.welnovan.androidclient.app.models.gateway.Section;
import org.welnovan.androidclient.app.models.gateway.SectionData;
import org.welnovan.androidclient.app.models.gateway.events.HeroPlacementEvent;
import org.welnovan.androidclient.app.models.gateway.events.SplashEvent;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.BaseRequest.RequestError;
import org.welnovan.androidclient.app.viewhelpers.ShortcutHelper;
import org.welnovan.androidclient.app.views.common.LampingIndicator;
import org.welnovan.androidclient.app.views.home.SplashVideo;

/**
 * Home tab activity; homeState and gatewayState are fields shared by nearly every method, and all
 * transitions happen inside advanceState.
 */
@SuppressWarnings({"squid:MaximumInheritanceDepth","PMD.GodClass"})
public class HomeActivity extends MainTabActivity
{
    // Steps of the startup flow. advanceState reads the current value to pick the next step, so
    // each constant is the step already reached, not the one pending.
    public enum HomeState
    {
        NO_STATE,
        LOAD_PLACEMENTS,
        SPLASH,
        DISMISS_SPLASH,
        LOAD_GATEWAY,
        GATEWAY_LOADED,
        RESTORE_GATEWAY,
        VERIFY_TERMS,
    }

    // Progress of the gateway fetch. FAILED is set by a request error, a location-state change or
    // onStop, and makes the next DISMISS_SPLASH or LOAD_GATEWAY step call ensureLocation again.
    public enum GatewayState
    {
        NO_STATE,
        LOADING,
        LOADED,
        FAILED
    }

    // Opens the home screen with the given token-check choice. overridePendingTransition exists
    // only on Activity, so the fade runs only when the caller is an activity.
    public static void start(Context context, boolean validateAuthToken)
    {
        context.startActivity(createIntent(context, validateAuthToken));
        if (context instanceof Activity)
        {
            ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // Starts home as the root of a fresh task: NEW_TASK with CLEAR_TASK drops every activity
    // already in the task. The auth token is always validated on this path.
    public static void startClearingTask(Context context)
    {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("validateAuthToken", true);
        context.startActivity(intent);
    }

    // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a second one.
    // The extra is read later by checkAuthToken.
    public static Intent createIntent(Context context, boolean validateAuthToken)
    {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("validateAuthToken", validateAuthToken);
        return intent;
    }

    // In-flight ad placement request; the 3-second timeout in loadAdPlacements reads it to decide
    // whether to cancel.
    public AdPlacementsRequest adRequest;

    // Set when the splash decision starts and passed to SplashVideo.showAd together with the
    // chosen ad.
    public long splashRequestTime;

    public SplashVideo splashVideo;

    // Makes checkAuthToken validate at most once per activity instance, even though onResume calls
    // it each time.
    public boolean authChecked = false;

    // Loaded in onCreate and used as the toolbar navigation icon in setupToolbar.
    public Drawable hubIcon;

    // Indicator inside the header view; onResume and onPendingEventCountUpdate update it along
    // with the one found by R.id.lampingIndicator.
    public LampingIndicator lampingIndicator;
    public View headerView;

    public TabLayout tabLayout2;
    public View headerIndicator;

    // Installs the base class's toolbar as the action bar. The navigation icon is hubIcon, and a
    // tap on it reaches onOptionsItemSelected as android.R.id.home.
    @Override
    public void setupToolbar()
    {
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(hubIcon);
        toolbar.setNavigationContentDescription(R.string.ada_hub);

        actionBar = getSupportActionBar();
        actionBar.setTitle(getScreenTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // On recreation, a state saved as GATEWAY_LOADED becomes RESTORE_GATEWAY, so the first
        // advanceState skips the splash and reloads the gateway. Other saved states are ignored
        // and the flow restarts from NO_STATE. The field initializer has already run, so this
        // assignment is kept.
        if (savedInstanceState != null)
        {
            getWindow().setBackgroundDrawableResource(R.drawable.atom_background);
            HomeState savedState = (HomeState)savedInstanceState.getSerializable("currentHomeState");
            if (savedState != null && savedState.equals(HomeState.GATEWAY_LOADED))
            {
                homeState = HomeState.RESTORE_GATEWAY;
            }
        }
        // The drawable must exist before setupToolbar reads it.
        hubIcon = ContextCompat.getDrawable(this, R.drawable.ic_hub);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);
        bindHeaderViews();

        // Registers for the @Subscribe methods below (splash, pending-event and hero events);
        // onDestroy unregisters.
        GatewayBus.getInstance().register(this);

        splashVideo = (SplashVideo)findViewById(R.id.splashVideo);

        tabLayout2 = (TabLayout)findViewById(R.id.homeTab);

        setupTabs();

        headerIndicator = findViewById(R.id.headerIndicator);

        // Places HomeFragment under the tag "HOME", which selectSection and refreshHomeFragment
        // use to find it again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        HomeFragment homeFragment = new HomeFragment();
        transaction.replace(R.id.homeFragment, homeFragment, "HOME");

        transaction.commit();

        setupViewHelpers();
    }

    // Adds the four app shortcuts; it runs on every onCreate.
    public final void setupViewHelpers()
    {
        ShortcutHelper.addMyTicketsShortcut(this);
        ShortcutHelper.addSearchMoviesShortcut(this);
        ShortcutHelper.addTheatersShortcut(this);
        ShortcutHelper.addNewsShortcut(this);
    }

    // Delayed task posted by handleLocationState; onStop removes it from handler.
    public Runnable splashRunnable;

    public Handler handler;

    // Callbacks for parts of the screen that wait on the splash and the gateway. onSplashStart
    // fires when the splash starts fading or when a restored gateway skips it; onGatewayReady
    // fires after each onGatewayLoaded.
    public interface GatewayListener
    {
        void onSplashStart();

        void onGatewayReady();
    }

    // Raw list of GatewayListener; the loops cast it when notifying.
    public List listeners = new ArrayList();

    // Appends without checking, so a listener added twice is called twice.
    public void addListener(GatewayListener listener)
    {
        listeners.add(listener);
    }

    // Static copy of selectedSection written by publishSelectedSection. It is shared by all
    // instances and outlives this activity.
    public static String currentSection = "";

    // Title of the chosen section, matched case-insensitively against gateway sections.
    // onGatewayLoaded sets it to the first section's title.
    public String selectedSection;

    public HomeState homeState = HomeState.NO_STATE;

    public GatewayState gatewayState = GatewayState.NO_STATE;

    // Last gateway response, from cache or network; the section getters return null while it is
    // unset.
    public GatewayResponse gatewayData;

    // Network gateway request, so onStop can cancel it; it stays null when cached data was used.
    public GatewayRequest pendingRequest;

    // The place the gateway data was last fetched for.
    public Place place;

    // Saves homeState so onCreate can tell whether the gateway had already loaded.
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putSerializable("currentHomeState", homeState);
    }

    // Chooses whether to play the splash ad. The frequency cap comes from the ad's custom data, or
    // -1 when it has none. Only when shouldShowSplash allows it is the show time recorded and the
    // ad passed on. Every branch ends in showSplashAd, with null when the ad is missing or capped.
    public final void requestSplashAd()
    {
        splashRequestTime = System.currentTimeMillis();
        if (CustomerSession.getInstance().getAdsByKey().get("splash") != null)
        {
            if (CustomerSession.getInstance().shouldShowSplash((CustomerSession.getInstance().getAdsByKey().get("splash").getCustomData() != null) ?
                    CustomerSession.getInstance().getAdsByKey().get("splash").getCustomData().getFrequencyCap() : -1))
            {
                CustomerSession.getInstance().recordSplashTime();
                CustomerSession.getInstance().setPendingUpdate(true);
                showSplashAd(CustomerSession.getInstance().getAdsByKey().get("splash"));
            }
            else
            {
                AtomAnalytics.getTracker("AdHits_prod").dispatch(
                        new AnalyticsEvents.PlacementHit("splash").setAction("AdFreqCap").toMap());
                showSplashAd(null);
            }
        }
        else
        {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                    new AnalyticsEvents.PlacementHit("splash").setAction("AdFailure")
                            .setLabel("DecisionEmpty").toMap());
            showSplashAd(null);
        }
    }

    // Hands the ad, or null, to the splash view along with the time the decision started.
    public final void showSplashAd(AdUnit ad)
    {
        splashVideo.showAd(ad, splashRequestTime);
    }

    // Splash view events arriving on GatewayBus. DISMISS advances from SPLASH to DISMISS_SPLASH,
    // which starts the fade. COMPLETE only opens the terms screen when needed. Types without a
    // case here, such as the SKIP posted during restore, do nothing.
    @Subscribe
    public void onSplashVideoEvent(SplashEvent event)
    {
        switch (event.getEventType())
        {
            case PLAY:
                splashVideo.startAd();
                break;
            case DISMISS:
                advanceState();
                break;
            case COMPLETE:
                if (needsTermsAccept())
                {
                    startTermsAccept();
                }
                break;
        }
    }

    // Single transition function for homeState. It is reentrant: some branches call it again
    // directly, and callbacks it starts (ad request, splash fade) call it later. It also runs on
    // every onResume, so the current state decides what a resume does.
    private void advanceState()
    {
        switch (homeState)
        {
            // First run: requests all five placements in one call; the request's success, error,
            // no-network or timeout path advances to SPLASH.
            case NO_STATE:
                homeState = HomeState.LOAD_PLACEMENTS;
                List placementKeys = Arrays.asList("splash", "hero", "trailer_header",
                	"order_success_page_other", "order_success_page");
                loadAdPlacements(placementKeys);
                break;
            // Starts the splash and, unless a fetch is already under way, starts the gateway fetch
            // through ensureLocation so it loads while the splash plays.
            case LOAD_PLACEMENTS:
                homeState = HomeState.SPLASH;
                requestSplashAd();
                if (gatewayState == GatewayState.NO_STATE)
                {
                    gatewayState = GatewayState.LOADING;
                    ensureLocation();
                }
                break;
            // Reached when the splash reports DISMISS; dismissSplash calls advanceState again as
            // its fade begins.
            case SPLASH:
                homeState = HomeState.DISMISS_SPLASH;
                dismissSplash();
                break;
            // VERIFY_TERMS has no outgoing transition, so once it is reached each later resume
            // only re-checks whether the terms must be accepted.
            case VERIFY_TERMS:
                if (DeviceLocation.getInstance().hasLocationPermission() && needsTermsAccept())
                {
                    startTermsAccept();
                }
                break;
            // If the gateway already loaded during the splash, the state jumps to GATEWAY_LOADED;
            // if it failed, the fetch is retried. When the tour has not been seen, the tour is
            // launched and deep-link handling moves to onActivityResult request code 1.
            case DISMISS_SPLASH:
                homeState = HomeState.LOAD_GATEWAY;
                if (gatewayState == GatewayState.FAILED)
                {
                    ensureLocation();
                }
                else if (gatewayState == GatewayState.LOADED)
                {
                    homeState = HomeState.GATEWAY_LOADED;
                }
                if (!TourActivity.isTourSeen())
                {
                    tourShown = true;
                    TourActivity.launchForResult(this, 1);
                    break;
                }

                // A deferred deep link wins over the referral event. If starting it throws, for
                // example because no activity handles the URI, the error is only logged. The deep
                // link is marked processed either way.
                if (!TextUtils.isEmpty(WelnoVan.getDeferredDeeplink()))
                {
                    try
                    {
                        Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW);
                        deeplinkIntent.setData(Uri.parse(WelnoVan.getDeferredDeeplink()));
                        startActivity(deeplinkIntent);
                    }
                    catch (Exception e)
                    {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                                new AnalyticsEvents.EventHit()
                                        .setAction("Error")
                                        .setLabel("DeferredDeepLink")
                                        .setStringValue(WelnoVan.getDeferredDeeplink())
                                        .toMap());
                    }

                }
                else if (eventPrompted)
                {
                    openDeepLinkEvent();
                }

                WelnoVan.markDeeplinkProcessed();

                break;
            // Waits here while the fetch is still LOADING; onGatewayLoaded does not call
            // advanceState, so the next call, usually the next resume, moves on.
            case LOAD_GATEWAY:
                if (gatewayState == GatewayState.FAILED)
                {
                    ensureLocation();
                }
                else if (gatewayState == GatewayState.LOADED)
                {
                    homeState = HomeState.GATEWAY_LOADED;
                    advanceState();
                }
                break;
            // Reloads when there was activity after the load, more than 300,000 ms (5 minutes)
            // passed since startTime, or the device left the loaded place. For example, startTime
            // 1,000,000 and now 1,400,000 gives 400,000 ms, so a reload. Otherwise it continues to
            // the terms check.
            case GATEWAY_LOADED:
                long requestedAt = CustomerSession.getInstance().getLastActivityTime();
                if (requestedAt > startTime || Math.abs(System.currentTimeMillis() - startTime) > 5 * 60 * 1000
                        || (this.place != null && !this.deviceLocation.isNearCurrentPlace(this.place)))
                {
                    homeState = HomeState.LOAD_GATEWAY;
                    gatewayState = GatewayState.LOADING;
                    ensureLocation();
                }
                else
                {
                    homeState = HomeState.VERIFY_TERMS;
                    advanceState();
                }
                break;
            // After recreation the splash is skipped: SKIP goes to the bus, the gateway is fetched
            // again, listeners get onSplashStart as if the splash had faded, and the splash view
            // is hidden at once.
            case RESTORE_GATEWAY:
                GatewayBus.getInstance().post(new SplashEvent(SplashEvent.EventType.SKIP));
                homeState = HomeState.GATEWAY_LOADED;

                gatewayState = GatewayState.LOADING;
                ensureLocation();

                for (GatewayListener listener : (List<GatewayListener>)listeners)
                {
                    listener.onSplashStart();
                }
                splashVideo.setVisibility(View.GONE);
                break;
        }
    }

    // Set when the tour is launched; it stops the hero animation from calling handleLocationState,
    // which the tour's result handler does instead.
    public boolean tourShown = false;

    // Requests ad decisions for all keys at once, stores each placement in CustomerSession, and
    // logs analytics per key. Success, error, no network and the 3-second timeout each call
    // advanceState once, so the flow leaves LOAD_PLACEMENTS even without ads.
    private void loadAdPlacements(final List placementKeys)
    {
        adRequest = new AdPlacementsRequest()
        {
            @Override
            public void onSuccess(AdPlacementsResponse response)
            {
                for (String placementKey : (List<String>)placementKeys)
                {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(
                            new AnalyticsEvents.PlacementHit(placementKey)
                                    .setAction("AdDecided")
                                    .toMap());
                }

                for (String placementKey : (List<String>)placementKeys)
                {
                    // Only non-null placements are stored; a missing key is logged as
                    // DecisionEmpty, so requestSplashAd later finds no "splash" entry.
                    if (!response.getPlacementMap().isEmpty() && response.getPlacementMap().get(placementKey) != null)
                    {
                        CustomerSession.getInstance().addAd(response.getPlacementMap().get(placementKey), placementKey);
                    }
                    else
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(
                                new AnalyticsEvents.PlacementHit(placementKey)
                                        .setAction("AdFailure")
                                        .setLabel("DecisionEmpty")
                                        .toMap());
                    }
                }

                advanceState();
            }

            @Override
            public boolean handleError(RequestError error)
            {
                for (String placementKey : (List<String>)placementKeys)
                {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(
                            new AnalyticsEvents.PlacementHit(placementKey)
                                    .setAction("AdFailure")
                                    .setLabel("DecisionError")
                                    .setStringValue(error.getDescription())
                                    .toMap());
                }
                advanceState();

                // Returning true marks the error as handled by this callback.
                return true;
            }

            @Override
            public void onNoNetwork(String message)
            {
                for (String placementKey : (List<String>)placementKeys)
                {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(
                            new AnalyticsEvents.PlacementHit(placementKey)
                                    .setAction("AdFailure")
                                    .setLabel("DecisionError")
                                    .setStringValue("failure")
                                    .toMap());
                }
                advanceState();
            }
        };

        // The ids go out comma-joined in list order, for example
        // "splash,hero,trailer_header,order_success_page_other,order_success_page".
        adRequest.withIds(TextUtils.join(",", placementKeys));
        adRequest.sendRequest();

        // Opportunity and requested hits are logged per key right after sending, before any
        // response.
        for (String placementKey : (List<String>)placementKeys)
        {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                    new AnalyticsEvents.PlacementHit(placementKey)
                            .setAction("AdOpportunity")
                            .toMap());
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                    new AnalyticsEvents.PlacementHit(placementKey)
                            .setAction("AdRequested")
                            .toMap());
        }

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.PageViewHit()
                        .setCategory("Splash")
                        .setLabel("Start")
                        .toMap());

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.PageViewHit()
                        .setCategory("Welcome")
                        .setLabel("SplashScreen")
                        .toMap());

        // Only a request still in progress after 3000 ms is cancelled and logged as a timeout for
        // each key.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //if still in progress after 3 seconds cancel
                if (adRequest != null && adRequest.isInProgress())
                {
                    adRequest.cancel();

                    for (String placementKey : (List<String>)placementKeys)
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(
                                new AnalyticsEvents.PlacementHit(placementKey)
                                        .setAction("AdFailure")
                                        .setLabel("Timeout")
                                        .toMap());
                    }

                    advanceState();
                }
            }
        }, 3000);
    }

    // Marks the gateway loaded, selects the first section when there is one, rebuilds the category
    // strip and notifies listeners. It does not advance homeState; advanceState picks up LOADED on
    // its next call.
    private void onGatewayLoaded(GatewayResponse response)
    {
        gatewayState = GatewayState.LOADED;
        gatewayData = response;

        if (response != null)
        {
            if (response.getSectionData().getSections().size() > 0)
            {
                selectedSection = gatewayData.getSectionData().getSections().get(0).getTitle();
            }
        }
        populateCategories();
        publishSelectedSection();
        for (GatewayListener listener : (List<GatewayListener>)listeners)
        {
            listener.onGatewayReady();
        }
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("Gateway");
    }

    public HomeState getHomeState()
    {
        return homeState;
    }

    // Returns null until gateway data is present, like the other gateway getters.
    public List getSections()
    {
        return gatewayData != null ? gatewayData.getSections() : null;
    }

    // Case-insensitive title match against selectedSection; returns null when there is no data, no
    // match or no selected title.
    public Section getSelectedSection()
    {
        if (gatewayData != null)
        {
            for (Section section : gatewayData.getSectionData().getSections())
            {
                if (section.getTitle().equalsIgnoreCase(this.selectedSection))
                {
                    return section;
                }
            }
        }
        return null;
    }

    public GatewayResponse getGatewayData()
    {
        return gatewayData;
    }

    public Set getSectionNames()
    {
        return gatewayData != null ? gatewayData.getSectionNames() : null;
    }

    public SectionData getGatewayModel()
    {
        return gatewayData != null ? gatewayData.getSectionData() : null;
    }

    // Any location-state change marks the fetch FAILED after the base handling, so the next
    // DISMISS_SPLASH or LOAD_GATEWAY step retries through ensureLocation.
    @Override
    public void onLocationStateChanged(DeviceLocation.LocationState state)
    {
        super.onLocationStateChanged(state);
        gatewayState = GatewayState.FAILED;
    }

    // Defers the base class's location handling by 1000 ms. The runnable is kept so onStop can
    // remove it if the activity stops first.
    @Override
    public void handleLocationState()
    {
        handler = new Handler();
        splashRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                onSplashTimeout();
            }
        };
        handler.postDelayed(splashRunnable, 1000);
    }

    // Runs the base class's handleLocationState, which this class overrides with the delayed
    // version.
    public final void onSplashTimeout()
    {
        super.handleLocationState();
    }

    // Reloads the gateway, republishes the section and refreshes the fragment. The argument is not
    // used; loadGatewayData reads the place from deviceLocation.
    @Override
    public void onPlaceReady(Place place)
    {
        loadGatewayData();
        publishSelectedSection();
        refreshHomeFragment();
    }

    // Ignores empty titles and the title already selected, compared without case; otherwise
    // stores, publishes and refreshes the HOME fragment.
    public void selectSection(String newSection)
    {
        if (!TextUtils.isEmpty(newSection) && !newSection.equalsIgnoreCase(selectedSection))
        {
            this.selectedSection = newSection;
            publishSelectedSection();
            HomeFragment homeFragment = (HomeFragment)getSupportFragmentManager().findFragmentByTag("HOME");
            homeFragment.refreshSection();
        }
    }

    // Wires the header's hub, location and search buttons to the click handlers below.
    public final void bindHeaderViews()
    {
        headerView = findViewById(R.id.homeActivityHeader);
        lampingIndicator = (LampingIndicator)headerView.findViewById(R.id.homeHubIndicator);

        headerView.findViewById(R.id.homeHubMenuButton).setOnClickListener(view -> onHubMenuClick(view));
        headerView.findViewById(R.id.homeLocationButton).setOnClickListener(view -> onLocationClick(view));
        headerView.findViewById(R.id.homeHeaderSearchView).setOnClickListener(view -> onSearchClick(view));
    }

    public final void onHubMenuClick(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit().setCategory("Gateway").setClickLabel("HubOpen").toMap());
        HubActivity.start(this);
    }

    // Request code 10011 comes back to onActivityResult, which clears place and looks up the
    // location again.
    public final void onLocationClick(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit().setClickLabel("LocationPicker").toMap());
        PickLocationActivity.launchForResult(this, false, 10011);
    }

    // Request code 3 returns a "newSection" extra that onActivityResult passes to selectSection.
    public final void onSearchClick(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit().setClickLabel("Search").toMap());
        SearchActivity.launchForResult(this, null, null, 3, "Gateway");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 3: section picked in search, 10010/10011: location changed, 1: tour closed, 2: deferred deep link closed
        if (requestCode == 3 && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                selectSection(data.getStringExtra("newSection"));
            }
        }
        else if (requestCode == 10010 && resultCode == Activity.RESULT_OK)
        {
            // Clearing place keeps the GATEWAY_LOADED nearness check off until loadGatewayData
            // sets a new place. The back-stack pop returns to the home content.
            this.place = null;
            ensureLocation();

            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                onBackPressed();
            }
        }
        else if (requestCode == 10011 && resultCode == Activity.RESULT_OK)
        {
            this.place = null;
            ensureLocation();
        }
        else if (requestCode == 1)
        {
            if (!TextUtils.isEmpty(WelnoVan.getDeferredDeeplink()))
            {
                deepLinkPending = true;
                try
                {
                    Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW);
                    deeplinkIntent.setData(Uri.parse(WelnoVan.getDeferredDeeplink()));
                    startActivityForResult(deeplinkIntent, 2);
                }
                catch (Exception e)
                {
                    deepLinkPending = false;
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(
                            new AnalyticsEvents.EventHit()
                                    .setAction("Error")
                                    .setLabel("DeferredDeepLink")
                                    .setStringValue(WelnoVan.getDeferredDeeplink())
                                    .toMap());
                }
            }
            else if (eventPrompted)
            {
                openDeepLinkEvent();
            }
            WelnoVan.markDeeplinkProcessed();
            if (!deepLinkPending)
            {
                deepLinkPending = false;
                handleLocationState();
            }
        }
        else if (requestCode == 2)
        {
            if (deepLinkPending)
            {
                deepLinkPending = false;
                handleLocationState();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Uses the cached gateway when all three hold: it is under 300,000 ms old, there was no
    // activity since it was cached, and it was fetched near the current place. For example, start
    // 1,000,000 and cache 800,000 gives 200,000, which qualifies. Reuse sets startTime to the
    // cache time, so the GATEWAY_LOADED age check counts from when the data was fetched.
    public final void loadGatewayData()
    {
        startTime = System.currentTimeMillis();

        place = deviceLocation.getPlace();

        GatewayResponse cachedGateway = CustomerSession.getInstance().getCheckoutState();
        // No cache gives time 0, so the age check fails for any current clock and a request is
        // sent.
        long cachedTime = cachedGateway != null ? cachedGateway.getTimestamp() : 0;
        Place cachedPlace = cachedGateway != null ? cachedGateway.getPlace() : null;

        if ((startTime - cachedTime) < 5 * 60 * 1000 && CustomerSession.getInstance().getLastActivityTime() < cachedTime
                && deviceLocation.isNearby(place, cachedPlace))
        {
            place = cachedGateway.getPlace();
            startTime = cachedTime;
            onGatewayLoaded(cachedGateway);
        }
        else
        {
            pendingRequest = new GatewayRequest(this, 0)
            {
                @Override
                public void onSuccess(GatewayResponse response)
                {
                    // Fresh responses are stored in CustomerSession as the next cache candidate
                    // before being applied.
                    CustomerSession.getInstance().setCheckoutState(response);
                    onGatewayLoaded(response);
                }

                @Override
                public boolean handleError(RequestError error)
                {
                    // Returning false leaves the error to the request's default handling; FAILED
                    // makes the next advance retry.
                    gatewayState = GatewayState.FAILED;
                    return false;
                }
            };

            pendingRequest.requestGateway(startTime, place);
        }
    }

    // Pins the fragment container below the header, then rebuilds one strip item per section in
    // order. The sectionId picks the icon; unknown ids hide it. Margins are 8 pixels. The first
    // item starts selected and scrolled into view. Each click listener captures the item's index.
    public final void populateCategories()
    {
        // gatewayData must be non-null here; both callers reach this after data is set.
        View fragmentContainer = (FrameLayout)findViewById(R.id.homeFragment);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)fragmentContainer.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, headerView.getId());
        fragmentContainer.setLayoutParams(lp);

        final LinearLayout lnearLayout = (LinearLayout)headerView.findViewById(R.id.linearLayout);
        lnearLayout.removeAllViews();
        int i = 0;
        for (final Section section : gatewayData.getSectionData().getSections())
        {
            View gridItem = getLayoutInflater().inflate(R.layout.home_categories_item, null);

            TextView textView = (TextView)gridItem.findViewById(R.id.categoryTextView);
            ImageView imageView = (ImageView)gridItem.findViewById(R.id.iconImageView);

            textView.setText(section.getTitle());

            switch (section.getSectionId())
            {
                case "ComingSoon":
                    imageView.setImageResource(R.drawable.coming_soon_emoji);
                    break;

                case "NewReleases":
                    imageView.setImageResource(R.drawable.now_playing_emoji);
                    break;

                case "WhitelistForeign":
                    imageView.setImageResource(R.drawable.international_films_emoji);
                    break;

                case "WhitelistFuture":
                    imageView.setImageResource(R.drawable.featured_emoji);
                    break;

                case "SpecialEvents":
                    imageView.setImageResource(R.drawable.special_events_emoji);
                    break;

                case "Oscars":
                    imageView.setImageResource(R.drawable.oscar_nominated_emoji);
                    break;

                default:
                    imageView.setVisibility(View.GONE);
                    break;

            }

            ViewGroup.MarginLayoutParams squareLayout = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            squareLayout.setMargins(8, 0, 8, 0);
            gridItem.setLayoutParams(squareLayout);

            final int finalI = i;
            gridItem.setOnClickListener(v -> onCategoryClick(section, lnearLayout, finalI, v));

            if (i == 0)
            {
                gridItem.setSelected(true);
                headerView.findViewById(R.id.homeCategoriesScrollView).scrollTo(gridItem.getLeft(), gridItem.getTop());
            }

            lnearLayout.addView(gridItem);
            i++;
        }
    }

    // Logs the click, moves the selected state to the tapped item and selects its section. The
    // strip scrolls to the item for index 0 and for index 2 or above; index 1 is left where it is.
    public final void onCategoryClick(Section section, LinearLayout lnearLayout, int i, View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit().setAction("Click")
                        .setCategory("Gateway")
                        .setClickLabel("Categories")
                        .setStringValue(section.getTitle())
                        .toMap());
        for (int childIndex = 0; childIndex < lnearLayout.getChildCount(); childIndex++)
        {
            lnearLayout.getChildAt(childIndex).setSelected(false);
        }
        view.setSelected(true);
        selectSection(section.getTitle());
        if (i > 1 || i == 0)
        {
            headerView.findViewById(R.id.homeCategoriesScrollView).scrollTo(view.getLeft(), view.getTop());
        }
    }

    // Set while a deep link started after the tour is open; request code 2 clears it and runs the
    // deferred location handling.
    public boolean deepLinkPending = false;

    public final Boolean isUpdateRequired()
    {
        // A mandatory "5.12.0" or "6.0.0" requires an update of "5.11.0".
        return compareVersions("5.11.0", ABTesting.getMandatoryAppVersion()) < 0;
    }

    /** Compares dotted versions part by part, in order, as numbers; a missing part counts as 0. */
    private static int compareVersions(String version, String other)
    {
        // Integer.parseInt throws NumberFormatException on a non-numeric part such as "0-beta".
        // For example "5.11" against "5.11.0" returns 0, since the missing third part counts as 0.
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++)
        {
            int difference = Integer.compare(i < parts.length ? Integer.parseInt(parts[i]) : 0,
                    i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0);
            if (difference != 0)
            {
                return difference;
            }
        }
        return 0;
    }

    // Called from every onResume. Maintenance wins over a required update, and either one replaces
    // this activity. Otherwise the state machine advances and the auth token is checked. If A/B
    // data is not ready yet, routeAfterAbCheck runs the same routing once it is.
    @Override
    public void onNetworkDialogDismissed()
    {
        if (ABTesting.isInitialized())
        {
            if (ABTesting.getMaintenanceFlag())
            {
                startMaintenance();
            }
            else if (isUpdateRequired())
            {
                startAppUpdate();
            }
            else
            {
                advanceState();
                checkAuthToken();
            }
        }
        else
        {
            ABTesting.whenInitialized(this::routeAfterAbCheck);
        }
    }

    // Same routing as onNetworkDialogDismissed, run through ABTesting.whenInitialized once flags
    // are available.
    public final void routeAfterAbCheck()
    {
        if (ABTesting.getMaintenanceFlag())
        {
            startMaintenance();
        }
        else if (isUpdateRequired())
        {
            startAppUpdate();
        }
        else
        {
            advanceState();
            checkAuthToken();
        }
    }

    @Override
    public void onBackPressed()
    {
        boolean hadBackStack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        super.onBackPressed();
        // With no back stack entry, finishAffinity also closes the activities below this one in
        // the task, so back leaves the app.
        if (!hadBackStack)
        {
            finishAffinity();
        }
    }

    // Set once a referral event has been considered. DISMISS_SPLASH and the tour result then open
    // it if homeState was not far enough along at the time.
    public boolean eventPrompted = false;

    // Received on GatewayBus, including the PendingEventsEvent posted by postPendingEvent. With a
    // referral code, in the first 25,000 ms of the session and only once, it marks the event
    // prompted and opens it right away if the gateway step is reached; otherwise it is opened
    // later.
    @Subscribe
    public void onPendingEventCountUpdate(PendingEventsEvent event)
    {
        LampingIndicator indicator = (LampingIndicator)findViewById(R.id.lampingIndicator);
        indicator.updateVisibilityForCart();
        lampingIndicator.updateVisibilityForCart();
        if (CustomerSession.getInstance().getReferralCode() != null)
        {
            WelnoVan app = (WelnoVan)getApplication();
            if (WelnoVan.getMillisSinceSessionStart() < 25000 && !eventPrompted)
            {
                eventPrompted = true;
                if (homeState == HomeState.GATEWAY_LOADED || homeState == HomeState.LOAD_GATEWAY)
                {
                    openDeepLinkEvent();
                }
            }
        }
    }

    public final void openDeepLinkEvent()
    {
        EventDetailsActivity.startWithUpcomingEvent(this, CustomerSession.getInstance().getReferralCode(), false, true);
    }

    // Replaces home with the maintenance screen with no transition; finish removes home from the
    // back stack.
    public final void startMaintenance()
    {
        startActivity(new Intent(this, AppMaintenanceActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    // Unlike maintenance and update, home stays in the stack under the terms screen.
    public final void startTermsAccept()
    {
        startActivity(new Intent(this, NewTermsAcceptActivity.class));
    }

    public final void startAppUpdate()
    {
        startActivity(new Intent(this, AppUpdateActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    // Returns FALSE when the terms flag is off or the required version is older than "5.11.0".
    public final Boolean needsTermsAccept()
    {
        // Uses the same comparison. Terms for "5.11.0" or a later version are to be accepted;
        // for "5.10.0" they are not. An unset newTermsAccepted preference counts as not accepted.
        if (ABTesting.getShowTosPp() && compareVersions("5.11.0", ABTesting.getShowTosPpAppVersion()) <= 0)
        {
            return !WelnoVan.getPrefs().getBoolean("newTermsAccepted", false);
        }
        return Boolean.FALSE;
    }

    // Fades the splash out over 700 ms. Listeners and the next advanceState run when the fade
    // starts, so the gateway steps do not wait for it. The view is hidden and the ad stopped only
    // when the fade ends.
    public final void dismissSplash()
    {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(splashVideo, View.ALPHA, 1.0f, 0.0f);
        animator.setDuration(700);
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                for (GatewayListener listener : (List<GatewayListener>)listeners)
                {
                    listener.onSplashStart();
                }
                advanceState();
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                splashVideo.setVisibility(View.GONE);
                splashVideo.stopAd();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        animator.start();
    }

    // Registers the session listener, refreshes both indicators, then re-runs the startup routing,
    // which advances homeState once per resume.
    @Override
    public void onResume()
    {
        super.onResume();
        publishSelectedSection();
        CustomerSession.getInstance().registerEventListener(this);
        LampingIndicator indicator = (LampingIndicator)findViewById(R.id.lampingIndicator);
        indicator.updateVisibilityForCart();
        lampingIndicator.updateVisibilityForCart();

        onNetworkDialogDismissed();
    }

    // Pairs with the registration in onResume.
    @Override
    public void onPause()
    {
        super.onPause();
        CustomerSession.getInstance().unregisterEventListener(this);
    }

    // Mirrors the instance's selection into the static currentSection.
    public final void publishSelectedSection()
    {
        currentSection = selectedSection;
    }

    // A missing extra counts as true, so validation runs unless the launch intent turned it off.
    // It needs a logged-in session. On a false result the session is logged out and sign-in opens.
    public final void checkAuthToken()
    {
        boolean validateToken = this.getIntent().getBooleanExtra("validateAuthToken", true);
        if (!authChecked && validateToken && CustomerSession.isLoggedIn())
        {
            authChecked = true;
            new TokenValidationRequest(this)
            {
                @Override
                public void onSuccess(Boolean success)
                {
                    if (!success)
                    {
                        CustomerSession.getInstance().logout();
                        SignInActivity.startWithAmazon(HomeActivity.this, true, 0);
                    }

                }
            };
        }
    }

    @Override
    public void onTabReselected()
    {
        refreshHomeFragment();
    }

    // Does nothing when the HOME fragment is not attached.
    public final void refreshHomeFragment()
    {
        HomeFragment homeFragment = (HomeFragment)getSupportFragmentManager().findFragmentByTag("HOME");
        if (homeFragment != null)
        {
            homeFragment.refreshSection();
        }
    }

    // A gateway request cancelled while in progress is marked FAILED so a later advance fetches
    // again. The pending delayed location handling is also dropped.
    @Override
    public void onStop()
    {
        super.onStop();
        if (pendingRequest != null)
        {
            if (pendingRequest.isInProgress())
            {
                gatewayState = GatewayState.FAILED;
                pendingRequest.cancel();
            }
            pendingRequest = null;
        }

        if (handler != null)
        {
            handler.removeCallbacks(splashRunnable);
            handler = null;
        }

    }

    // Pairs with the bus registration in onCreate.
    @Override
    public void onDestroy()
    {
        GatewayBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The navigation icon (hubIcon) opens the hub with the same analytics as the header's
            // hub button.
            case android.R.id.home:
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        new AnalyticsEvents.EventHit()
                                .setCategory("Gateway")
                                .setClickLabel("HubOpen")
                                .toMap());
                HubActivity.start(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public int getCurrentTabIndex()
    {
        return 0;
    }

    // For NORMAL the header and toolbar slide down from one view-height above and the tab bar
    // slides up from below, each over 300 ms. Otherwise they appear at once and the pending-event
    // check runs 500 ms later.
    @Subscribe
    public void onHeroPlacementEvent(HeroPlacementEvent event)
    {
        getWindow().setBackgroundDrawableResource(R.drawable.atom_background);

        if (event.getEventType().equals(HeroPlacementEvent.EventType.NORMAL))
        {
            int headerHeight = headerView.getHeight();
            headerView.setTranslationY(-headerHeight);

            headerView.animate().translationYBy(headerHeight).setDuration(300).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    headerView.setVisibility(View.VISIBLE);
                }
            }).start();

            int toolBarHeight = toolbar.getHeight();
            toolbar.setTranslationY(-toolBarHeight);

            toolbar.animate().translationYBy(toolBarHeight).setDuration(300).setListener(new AnimatorListenerAdapter()
            {
                // The toolbar's animation end triggers deferred location handling, unless the tour
                // handles it, and then the pending-event check.
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    if (!tourShown)
                    {
                        handleLocationState();
                    }
                    headerIndicator.setVisibility(View.VISIBLE);
                    postPendingEvent();
                }

                @Override
                public void onAnimationStart(Animator animation)
                {
                    headerView.setVisibility(View.VISIBLE);
                }
            }).start();

            int tabHeight = tabLayout2.getHeight();
            tabLayout2.setTranslationY(tabHeight);

            tabLayout2.animate().translationYBy(-tabHeight).setDuration(300).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    tabLayout2.setVisibility(View.VISIBLE);
                }
            }).start();
        }
        else
        {
            tabLayout2.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            publishSelectedSection();
            new Handler().postDelayed(() -> postPendingEvent(), 500);
        }
    }

    // Posts PendingEventsEvent on GatewayBus, which this activity also receives, only when neither
    // a device-location request nor the tutorial is still pending.
    public final void postPendingEvent()
    {
        if (!CustomerSession.getInstance().requestDeviceLocation() && !CustomerSession.getInstance().hasSeenTutorial())
        {
            GatewayBus.getInstance().post(new PendingEventsEvent());
        }
    }
}
