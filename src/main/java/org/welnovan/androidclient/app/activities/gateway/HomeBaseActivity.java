/*
 * Base for top-level screens that share a five-tab bottom bar. inactiveIcons, activeIcons and
 * tabTitles are parallel arrays indexed by tab position, and setupTabs builds one tab per entry,
 * giving the active icon to the tab named by the subclass's getSelectedTabIndex. Choosing another
 * tab logs an analytics click and starts that tab's screen, while reselecting the current tab
 * calls onHomeTabReselected. onResume moves the selection back to this screen's own tab.
 */
package org.welnovan.androidclient.app.activities.gateway;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;


import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.browse.AtomInsiderActivity;
import org.welnovan.androidclient.app.activities.browse.NearbyTheatersActivity;
import org.welnovan.androidclient.app.activities.browse.TrailersActivity;
import org.welnovan.androidclient.app.activities.profile.MyProfileActivity;
public abstract class HomeBaseActivity extends BaseActivity
{
    /**
     * The order sets tab positions: 0 home, 1 locations, 2 insider, 3 trailers, 4 profile; the
     * other two arrays must keep the same order.
     */
    public int[] inactiveIcons = new int[]{
            R.drawable.ic_home_inactive,
            R.drawable.ic_locations_inactive,
            R.drawable.ic_insider_inactive,
            R.drawable.ic_trailers_inactive,
            R.drawable.ic_my_profile_inactive
    };

    public int[] activeIcons = new int[]{
            R.drawable.ic_home_active,
            R.drawable.ic_locations_active,
            R.drawable.ic_insider_active,
            R.drawable.ic_trailers_active,
            R.drawable.ic_my_profile_active
    };

    public int[] tabTitles = new int[]{
            R.string.ada_tab_movies,
            R.string.ada_tab_theaters,
            R.string.ada_tab_insider,
            R.string.ada_tab_trailers,
            R.string.ada_tab_profile
    };

    public TabLayout tabLayout;

    public abstract int getSelectedTabIndex();
    public abstract void onHomeTabReselected();

    public void setupTabs()
    {
        // Must run after the layout holding homeTab is set; onResume skips its check until
        // tabLayout is assigned here.
        tabLayout = (TabLayout)findViewById(R.id.homeTab);
        for (int i = 0; i < inactiveIcons.length; i++)
        {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setCustomView(R.layout.home_tab_item);
            // For example, a subclass returning 1 gets ic_locations_active on tab 1 and inactive
            // icons on the others.
            tabLayout.getTabAt(i).setIcon(i == getSelectedTabIndex() ? activeIcons[i] : inactiveIcons[i]);
            tabLayout.getTabAt(i).setContentDescription(tabTitles[i]);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting this screen's own tab does nothing, which also covers the select()
                // call in onResume, so the screen does not relaunch itself.
                if (getSelectedTabIndex() == tab.getPosition()) {
                    return;
                }

                // The tab is identified by its inactive icon rather than by its position, so the
                // tab at position 2 maps to ic_insider_inactive, logs CalendarTab and opens
                // AtomInsiderActivity.
                switch (inactiveIcons[tab.getPosition()]) {
                    case R.drawable.ic_home_inactive:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                        .setClickLabel("MoviesTab")
                                        .toMap());
                        HomeActivity.start(HomeBaseActivity.this, false);
                        break;
                    case R.drawable.ic_insider_inactive:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                        .setClickLabel("CalendarTab")
                                        .toMap());
                        AtomInsiderActivity.launch(HomeBaseActivity.this);
                        break;
                    case R.drawable.ic_locations_inactive:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                        .setClickLabel("TheatersTab")
                                        .toMap());
                        NearbyTheatersActivity.start(HomeBaseActivity.this);
                        break;
                    case R.drawable.ic_my_profile_inactive:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                        .setClickLabel("ProfileTab")
                                        .toMap());
                        MyProfileActivity.launch(HomeBaseActivity.this);
                        break;
                    case R.drawable.ic_trailers_inactive:
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                        .setClickLabel("TrailerTab")
                                        .toMap());
                        TrailersActivity.launch(HomeBaseActivity.this);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected is passed on to the subclass.
                onHomeTabReselected();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // After returning from another tab, the bar may still show the tab tapped before leaving;
        // the count check keeps getTabAt from being called with an index that has no tab.
        if (tabLayout != null && tabLayout.getTabCount() > getSelectedTabIndex() && tabLayout.getSelectedTabPosition() != getSelectedTabIndex())
            tabLayout.getTabAt(getSelectedTabIndex()).select();
    }
}
