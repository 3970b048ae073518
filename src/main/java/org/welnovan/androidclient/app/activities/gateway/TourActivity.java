/*
 * Four-page onboarding pager with a dot indicator linked to the same ViewPager. Creating the
 * activity sets the "appTour" flag, so isTourSeen returns true after the first showing even if the
 * user skips. The adapter inflates one TourCard per page and logs a page view each time the shown
 * page changes. Skip and each card's done action log the page index and finish with a fade.
 */
package org.welnovan.androidclient.app.activities.gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import json.reader.FlagStore;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.views.home.TourCard;

public class TourActivity extends BaseActivity
{
    public ViewPager viewPager;
    public View skipView;
    public TabLayout tabLayout;
    public int currentPage = -1;

    /**
     * resultCode is passed as the request code of startActivityForResult.
     */
    public static void launchForResult(Activity activity, int resultCode)
    {
        Intent tourIntent = new Intent(activity, TourActivity.class);
        activity.startActivityForResult(tourIntent, resultCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static boolean isTourSeen()
    {
        return FlagStore.isFlagSet("appTour");
    }

    @Override
    public PageInfo getPageInfo()
    {
        // Null because the pager adapter sends its own page view for every tour page.
        return null; //we report page views elsewhere in the tour.
    }

    @Override
    public void onNetworkDialogDismissed()
    {

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.layout.app_tour);
        viewPager = (ViewPager) findViewById(AppResources.id.tourViewPager);
        viewPager.setAdapter(new TourPagerAdapter());

        skipView = findViewById(AppResources.id.tourSkip);
        skipView.setOnClickListener(v -> onSkipClicked(v));

        tabLayout = (TabLayout) findViewById(AppResources.id.tabDots);
        // Links the dot tabs to the pager so they follow its pages and its adapter count.
        tabLayout.setupWithViewPager(viewPager);

        // Set on every creation, before the user finishes any page.
        FlagStore.setFlag("appTour");
    }

    private void onSkipClicked(View view)
    {
        // Zero-based index of the page showing when skip was tapped, e.g. 2 on the third card.
        int currentSection = viewPager.getCurrentItem();
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit().setCategory("AppTour").setClickLabel("Skip").setIntValue(currentSection).toMap()
        );
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public class TourPagerAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            // Must match the cases in instantiateItem; any index past 3 reaches the default branch
            // and throws.
            return 4;
        }

        public final void onTourDone(int tourIndex)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    new AnalyticsEvents.EventHit().setCategory("AppTour").setClickLabel("Done").setIntValue(tourIndex).toMap()
            );
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int index)
        {
            int resource;

            switch (index)
            {
                case 0:
                    resource = AppResources.layout.app_tour_welcome;
                    break;
                case 1:
                    resource = AppResources.layout.app_tour_theaters;
                    break;
                case 2:
                    resource = AppResources.layout.app_tour_social;
                    break;
                case 3:
                    resource = AppResources.layout.app_tour_concessions;
                    break;

                default:
                    // Guards against getCount and the switch disagreeing.
                    throw new IllegalStateException("Unknown tour card index " + index);
            }

            // Each page's layout root must be a TourCard or this cast throws ClassCastException.
            TourCard tourCard = (TourCard) View.inflate(TourActivity.this, resource, null);
            // The listener captures this page's index, so the done hit reports which card finished
            // the tour.
            tourCard.setOnTourListener(() -> onTourDone(index));

            container.addView(tourCard);
            return tourCard;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            super.setPrimaryItem(container, position, object);

            // ViewPager calls setPrimaryItem many times for the same page; comparing with
            // currentPage, which starts at -1, logs the first page once and then only real page
            // changes.
            if (currentPage != position)
            {
                currentPage = position;
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                        new AnalyticsEvents.PageViewHit().setCategory("AppTour").setIntValue(position).toMap()
                );
            }
        }
    }
}
