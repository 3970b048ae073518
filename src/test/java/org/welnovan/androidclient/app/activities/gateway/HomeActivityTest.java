/*
 * Drives the home screen against a fresh test API server in each test, with Springfield saved as
 * the device's place before every launch. The start-up checks are steered by values served to
 * FirebaseRemoteConfig and pulled in with ABTesting.fetchRemoteConfig. The @After method serves
 * the defaults again, so one test's maintenance, version or terms values do not reach the next
 * test. The screens the home screen starts are read through started(), which empties the
 * activity's queue of started intents, so each call sees only what was started since the previous
 * call.
 */
package org.welnovan.androidclient.app.activities.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.welnovan.androidclient.app.ShownTexts;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AppMaintenanceActivity;
import org.welnovan.androidclient.app.activities.AppUpdateActivity;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity;
import org.welnovan.androidclient.app.activities.common.NewTermsAcceptActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;

/** The home screen: its feed, the start-up checks (tour, maintenance, update) and where its header and tabs lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private SignedInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = new SignedInServer();
        // commit writes the place synchronously, so it is already stored before any activity is
        // built.
        DeviceLocation.getPreferences(context).edit().putString("savedPlace", SignedInServer.springfield().toPipeString()).commit();
    }

    @After
    public void stopServer() {
        // Stopping the server also clears the app's request URL format and turns the
        // payment-approval and card-tokenizing switches off.
        server.stop();
        // Maintenance goes off with an empty mandatory version, then the terms flags go off. Each
        // set of values is fetched and the looper idled, so the app has applied them before the
        // next test begins.
        remoteConfig(false, "");
        Map<String, Object> terms = new HashMap<>();
        terms.put("show_tos_pp", false);
        terms.put("show_tos_pp_app_version", "");
        FirebaseRemoteConfig.getInstance().setServedValues(terms);
        ABTesting.fetchRemoteConfig();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The remote configuration as its service would hand it to the app, then the app's own fetch. */
    private static void remoteConfig(boolean maintenance, String mandatoryVersion) {
        Map<String, Object> values = new HashMap<>();
        values.put("is_maintenance", maintenance);
        values.put("mandatory_app_version", mandatoryVersion);
        FirebaseRemoteConfig.getInstance().setServedValues(values);
        ABTesting.fetchRemoteConfig();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(context, true)).setup().get();
    }

    /**
     * An intent without a component, such as one that only carries a URI, is recorded by its data,
     * so it still shows up in assertion messages.
     */
    private static List<String> started(HomeActivity home) {
        List<String> classes = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(home).getNextStartedActivity()) != null) {
            classes.add(intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent.getData()));
        }
        return classes;
    }

    @Test
    public void firstRunShowsTheTourOverTheFeed() throws Exception {
        HomeActivity home = launch();
        // the tour comes once the splash (the server's splash ad) is dismissed, and the feed may load after it
        List<String> started = new ArrayList<>();
        // started(home) drains the queue on every poll, so the intents are gathered into one list
        // across polls. The result of waitFor is ignored, and the two assertions below report the
        // outcome.
        SignedInServer.waitFor(() -> {
            started.addAll(started(home));
            return started.contains(TourActivity.class.getName()) && ShownTexts.of(home.getWindow().getDecorView()).contains("The Long Harvest");
        });

        assertTrue(ShownTexts.of(home.getWindow().getDecorView()).contains("The Long Harvest"));
        assertTrue(started.toString(), started.contains(TourActivity.class.getName()));
    }

    @Test
    public void pickingASectionShowsItsFilms() throws Exception {
        HomeActivity home = launch();
        SignedInServer.waitFor(() -> ShownTexts.of(home.getWindow().getDecorView()).contains("The Long Harvest"));
        // Every category child whose texts include "Coming soon" is clicked. If none matches, the
        // section stays as it was and the assertions below fail.
        ViewGroup categories = home.findViewById(R.id.linearLayout);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (ShownTexts.of(categories.getChildAt(i)).contains("Coming soon")) {
                categories.getChildAt(i).performClick();
            }
        }
        SignedInServer.waitFor(() -> ShownTexts.of(home.getWindow().getDecorView()).contains("Paper Kingdoms"));

        assertEquals("Coming soon", HomeActivity.currentSection);
        assertTrue(ShownTexts.of(home.getWindow().getDecorView()).contains("Paper Kingdoms"));
        // Bound again for the section, the list keeps one scroll listener.
        RecyclerView list = home.findViewById(R.id.homeProductionListView);
        // mScrollListeners is RecyclerView's private list of added scroll listeners, read here by
        // reflection. A size of 1 after the section change shows that binding again did not add a
        // second listener.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size());
    }

    @Test
    public void maintenanceSendsToTheMaintenanceScreen() throws Exception {
        // The values are served and fetched before launch, because the redirect and the finishing
        // are expected to have happened by the end of setup.
        remoteConfig(true, "");
        HomeActivity home = launch();

        assertTrue(started(home).contains(AppMaintenanceActivity.class.getName()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aMandatoryVersionAboveThisOneSendsToTheUpdateScreen() throws Exception {
        // 6.0.0 is above 5.11.0 part by part, though its digits alone (600) are below 5110
        remoteConfig(false, "6.0.0");
        HomeActivity home = launch();

        assertTrue(started(home).contains(AppUpdateActivity.class.getName()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void newTermsForThisVersionAreOfferedOnceTheFeedIsIn() throws Exception {
        // The terms are switched on for version 5.11.0, the version the update test treats as the
        // app's own.
        Map<String, Object> terms = new HashMap<>();
        terms.put("show_tos_pp", true);
        terms.put("show_tos_pp_app_version", "5.11.0");
        FirebaseRemoteConfig.getInstance().setServedValues(terms);
        ABTesting.fetchRemoteConfig();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(context, true)).setup();
        HomeActivity home = controller.get();
        // The test waits for the feed state rather than for texts. started(home) then throws away
        // whatever the first start opened, so only screens started after the resume are checked.
        SignedInServer.waitFor(() -> home.getHomeState() == HomeActivity.HomeState.GATEWAY_LOADED);
        started(home);

        // Pausing and resuming the same activity is what is expected to offer the new terms.
        controller.pause().resume();

        assertTrue(started(home).contains(NewTermsAcceptActivity.class.getName()));
    }

    @Test
    public void headerAndTabsLeadToTheirScreens() throws Exception {
        HomeActivity home = launch();
        // Clears the screens opened at start-up before the clicks.
        started(home);

        home.findViewById(R.id.homeHubMenuButton).performClick();
        home.findViewById(R.id.homeHeaderSearchView).performClick();
        ((TabLayout) home.findViewById(R.id.homeTab)).getTabAt(1).select();

        // Tab index 1 should open the nearby theatres list. Using contains() leaves the order of
        // the screens, and any extra screens, out of the check.
        List<String> screens = started(home);
        assertTrue(screens.toString(), screens.contains(HubActivity.class.getName()));
        assertTrue(screens.toString(), screens.contains(SearchActivity.class.getName()));
        assertTrue(screens.toString(), screens.contains(NearbyTheatersActivity.class.getName()));
    }
}
