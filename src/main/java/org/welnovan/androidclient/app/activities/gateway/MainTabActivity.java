/*
 * Abstract base for screens that share a five-tab bottom bar, where each subclass reports its own
 * tab through getCurrentTabIndex. The three arrays are parallel by index (home, locations,
 * insider, trailers, profile). The subclass must call setupTabs after its layout with the homeTab
 * view is set, and onResume then keeps the bar's selection on the subclass's own tab. Picking
 * another tab logs a click hit and starts that screen, while tapping the tab already selected is
 * passed to onTabReselected.
 */
package org.welnovan.androidclient.app.activities.gateway;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.browse.AtomInsiderActivity;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity;
import org.welnovan.androidclient.app.activities.browse.TrailersActivity;
import org.welnovan.androidclient.app.activities.profile.MyProfileActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;

public abstract class MainTabActivity extends BaseActivity
{
    public TabLayout tabLayout;
    /**
     * Index i in this array, activeIcons and tabTitles describes the same tab, so all three must
     * keep the same order and length; setupTabs builds one tab per entry here.
     */
    public int[] inactiveIcons = {AppResources.drawable.ic_home_inactive, AppResources.drawable.ic_locations_inactive, AppResources.drawable.ic_insider_inactive,
            AppResources.drawable.ic_trailers_inactive, AppResources.drawable.ic_my_profile_inactive};
    public int[] activeIcons = {AppResources.drawable.ic_home_active, AppResources.drawable.ic_locations_active, AppResources.drawable.ic_insider_active,
            AppResources.drawable.ic_trailers_active, AppResources.drawable.ic_my_profile_active};
    public int[] tabTitles = {AppResources.string.ada_tab_movies, AppResources.string.ada_tab_theaters,AppResources.string.ada_tab_insider,AppResources.string.ada_tab_trailers,AppResources.string.ada_tab_profile};

    /**
     * Position in the tab bar this screen owns, used to mark its icon active and to ignore taps on
     * it.
     */
    public abstract int getCurrentTabIndex();

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one rather than
        // the one that first created the activity.
        setIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Bounds check guards getTabAt, which would give null for an index past the tab count; the
        // select() call fires onTabSelected, which returns early because the position equals
        // getCurrentTabIndex.
        if(tabLayout != null && tabLayout.getTabCount() > getCurrentTabIndex() && tabLayout.getSelectedTabPosition() != getCurrentTabIndex())
        {
            tabLayout.getTabAt(getCurrentTabIndex()).select();
        }

    }

    /**
     * Requires the content view to already contain homeTab, otherwise tabLayout is null and the
     * first addTab call throws.
     */
    public void setupTabs()
    {
        tabLayout = (TabLayout)findViewById(AppResources.id.homeTab);

        for(int i = 0; i < inactiveIcons.length; i++)
        {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setCustomView(AppResources.layout.home_tab_item);
            // Only the current screen's tab shows its active icon, e.g. on index 1 the locations
            // tab is active and the other four are inactive.
            tabLayout.getTabAt(i).setIcon(i == getCurrentTabIndex() ? activeIcons[i] : inactiveIcons[i]);
            tabLayout.getTabAt(i).setContentDescription(tabTitles[i]);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                if(getCurrentTabIndex() == tab.getPosition())
                {
                    //don't make actions for re-selecting current tab.
                    return;
                }

                // The target screen is chosen by the tab's inactive icon rather than its raw
                // position, so reordering the three arrays together moves each screen with its
                // icon.
                final int iconToLaunch = inactiveIcons[tab.getPosition()];
                if(iconToLaunch == AppResources.drawable.ic_locations_inactive)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("TheatersTab").toMap());

                    NearbyTheatersActivity.start(MainTabActivity.this);
                }
                else if(iconToLaunch == AppResources.drawable.ic_insider_inactive)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("CalendarTab").toMap());

                    AtomInsiderActivity.launch(MainTabActivity.this);
                }
                else if(iconToLaunch == AppResources.drawable.ic_trailers_inactive)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("TrailerTab").toMap());

                    TrailersActivity.launch(MainTabActivity.this);
                }
                else if(iconToLaunch == AppResources.drawable.ic_my_profile_inactive)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("ProfileTab").toMap());

                    MyProfileActivity.launch(MainTabActivity.this);
                }
                else if(iconToLaunch == AppResources.drawable.ic_home_inactive)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("MoviesTab").toMap());

                    // The false argument is passed straight to HomeActivity.start; its meaning is
                    // set there.
                    HomeActivity.start(MainTabActivity.this, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                //this happens when users reselect a tab.
                MainTabActivity.this.onTabReselected();
            }
        });
    }

    public abstract void onTabReselected();
}
