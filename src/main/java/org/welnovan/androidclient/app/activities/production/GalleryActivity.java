/*
 * Shows a swipeable ViewPager gallery of items that a subclass supplies, and splices up to three
 * interstitial ad pages into it at fixed positions. onCreate builds the pages from buildItems and
 * passes the three gallery interstitial keys to loadAds. loadAds either inserts ads already held
 * in the shared CustomerSession or requests new ones, and insertInterstitials then rebuilds the
 * page list with them. The inner adapter turns AdUnit items into ad cards and fires an impression
 * when an ad becomes the visible page. After the user swipes off an ad slot, it calls loadAds
 * again for that slot. The activity and the adapter share currentPage and startIndex.
 */
package org.welnovan.androidclient.app.activities.production;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import adrequest.AdPlacementsRequest;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.ads.GalleryTarget;

/**
 * Subclasses supply content through buildItems and createItemView. buildItems must return a new,
 * unmodified list on every call, because insertInterstitials inserts into the list it gets and
 * compares its size with a second call.
 */
public abstract class GalleryActivity extends BaseActivity
{
    public ViewPager viewPager;

    public List items;

    public GalleryPagerAdapter pagerAdapter;

    /**
     * Position last seen by setPrimaryItem. -1 means no page has been made primary yet, so the
     * first page shown triggers neither a content swipe event nor an ad reload.
     */
    public int currentPage;

    /**
     * Page to open on, read from the startIndex extra. insertInterstitials moves it forward by one
     * for each ad inserted at or before it, so the same content stays in view.
     */
    public int startIndex;

    public int galleryHeight;

    public DisplayMetrics displayMetrics;

    /**
     * The one ad request in flight; loadAds will not start another while this one reports
     * isInProgress.
     */
    public AdPlacementsRequest adRequest;

    public GalleryActivity()
    {
        currentPage = -1;
        startIndex = 0;
    }

    @Override
    public void onNetworkDialogDismissed()
    {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        items = buildItems();

        startIndex = getIntent().getIntExtra("startIndex", 0);

        setContentView(R.layout.gallery);

        displayMetrics = getResources().getDisplayMetrics();
        // Ad card height is the screen height less the header and the card offset, e.g. 1920 - 168
        // - 220 = 1532 pixels.
        galleryHeight = displayMetrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.headerHeight) - getResources().getDimensionPixelSize(R.dimen.galleryCardOffset);

        viewPager = (ViewPager) findViewById(R.id.imageViewPager);
        // Keeps one page on each side alive, so neighbours are built before they are swiped to.
        viewPager.setOffscreenPageLimit(1);

        pagerAdapter = new GalleryPagerAdapter(items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex);

        List<String> adKeyList = Arrays.asList(new String[]{"gallery_interstitial_1", "gallery_interstitial_2", "gallery_interstitial_3"});
        // The pager already shows content pages at this point; ads are spliced in later, either at
        // once from the session or when the request succeeds.
        loadAds(adKeyList);
    }

    /**
     * A key needs loading when its ad is missing from the session or its impression has already
     * been sent, so each ad is shown once before it is replaced. If every key is fresh, the ads
     * are inserted directly. If another request is still in progress, the call does nothing and
     * those keys wait until loadAds runs again.
     */
    public final void loadAds(final List<String> adKeyList)
    {
        final List<String> keysToLoad = new LinkedList<>();

        for (String adKey : adKeyList)
        {
            AdUnit ad = CustomerSession.getInstance().getAdsByKey().get(adKey);

            if (ad == null || ad.isImpressionSent())
            {
                keysToLoad.add(adKey);
            }
        }

        // If we have all our ads, load up the interstitial views
        if (keysToLoad.size() == 0)
        {
            insertInterstitials();
        }
        else if (adRequest == null || !adRequest.isInProgress())
        {
            for (String adKey : keysToLoad)
            {
                // Spent ads are dropped before the request. This way insertInterstitials, which
                // reads the session map, will not reinsert an already-seen ad if the request fails
                // or returns nothing for a key.
                CustomerSession.getInstance().getAdsByKey().remove(adKey);
            }

            adRequest = new AdPlacementsRequest()
            {
                @Override
                public void onSuccess(AdPlacementsResponse adPlacementsResponse)
                {
                    for (String adKey : keysToLoad)
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(adKey).setAction("AdDecided").toMap());
                    }

                    for (String adKey : keysToLoad)
                    {
                        // Keys missing from the response are logged as DecisionEmpty and left out
                        // of the session, so insertInterstitials skips those slots.
                        if (!adPlacementsResponse.getPlacementMap().isEmpty() && adPlacementsResponse.getPlacementMap().get(adKey) != null)
                        {
                            CustomerSession.getInstance().addAd(adPlacementsResponse.getPlacementMap().get(adKey), adKey);
                        }
                        else
                        {
                            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(adKey).setAction("AdFailure").setLabel("DecisionEmpty").toMap());
                        }
                    }

                    // Runs even when every key came back empty; the list is then rebuilt with only
                    // the ads the session holds.
                    insertInterstitials();
                }

                @Override
                public boolean handleError(RequestError requestError)
                {
                    for (String adKey : keysToLoad)
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(adKey).setAction("AdFailure").setLabel("DecisionError").setStringValue(requestError.getDescription()).toMap());
                    }
                    // No interstitials are inserted on the error path, so the gallery keeps its
                    // current pages.
                    return true;
                }

                @Override
                public void onNoNetwork(String message)
                {
                    for (String adKey : keysToLoad)
                    {
                        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(adKey).setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());
                    }
                }
            };

            if (CustomerSession.getInstance().isPromoApplied())
                adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
            // Keys go out as one comma-separated list, e.g.
            // gallery_interstitial_1,gallery_interstitial_3.
            adRequest.withIds(TextUtils.join(",", keysToLoad));
            adRequest.sendRequest();

            for (String adKey : keysToLoad)
            {
                AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(adKey).setAction("AdRequested").toMap());
            }
        }
    }

    /**
     * Rebuilds the page list from buildItems rather than editing the adapter's list, so repeated
     * calls do not stack duplicate ads. Inserts happen in order at 3, 8 and 13 of the growing
     * list, and each needs the list to be longer than its index, so an ad never lands at the end.
     * With 10 items and all three ads, the first goes to index 3 (11 items) and the second to 8
     * (12 items). The third is skipped because 12 is not greater than 13.
     */
    public final void insertInterstitials()
    {
        List itemsList = buildItems();

        // Tracks where the start item ends up. For example, startIndex 10 becomes 11 after the
        // insert at 3, then 12 after the insert at 8, and the insert at 13 leaves it alone.
        int newCurrentItem = startIndex;
        AdUnit ad = CustomerSession.getInstance().getAdsByKey().get("gallery_interstitial_1");
        if (ad != null && itemsList.size() > 3)
        {
            itemsList.add(3, ad);
            // The target shifts when it lies at or after the insertion index.
            if (3 <= newCurrentItem)
            {
                newCurrentItem += 1;
            }
        }

        ad = CustomerSession.getInstance().getAdsByKey().get("gallery_interstitial_2");
        if (ad != null && itemsList.size() > 8)
        {
            itemsList.add(8, ad);
            if (8 <= newCurrentItem)
            {
                newCurrentItem += 1;
            }
        }

        ad = CustomerSession.getInstance().getAdsByKey().get("gallery_interstitial_3");
        if (ad != null && itemsList.size() > 13)
        {
            itemsList.add(13, ad);
            if (13 <= newCurrentItem)
            {
                newCurrentItem += 1;
            }
        }

        // Repositioning is skipped when no ad was inserted, or when the user has already swiped
        // off startIndex. An ad arriving late therefore never pulls the pager away from the page
        // being viewed.
        if (itemsList.size() == buildItems().size() || viewPager.getCurrentItem() != startIndex)
        {
            newCurrentItem = -1;
        }

        ((GalleryPagerAdapter) viewPager.getAdapter()).setItems(itemsList);

        if (newCurrentItem >= 0)
        {
            // startIndex follows the shift so that later comparisons with getCurrentItem use the
            // new position.
            startIndex = newCurrentItem;
            viewPager.setCurrentItem(newCurrentItem);
        }
    }

    public abstract List buildItems();

    /**
     * Builds the page view for a non-ad item; the adapter adds it to the container itself.
     */
    public abstract View createItemView(Object item);

    public class GalleryPagerAdapter extends PagerAdapter
    {
        public List items;

        public GalleryPagerAdapter(List items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // suffices.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Object item = items.get(position);

            View pageView;
            // AdUnit items, put in by insertInterstitials, become GalleryTarget ad cards sized to
            // galleryHeight; every other item is handed to the subclass.
            if (item instanceof AdUnit)
            {
                GalleryTarget galleryTarget = (GalleryTarget) View.inflate(GalleryActivity.this, R.layout.gallery_card_placement, null);
                galleryTarget.setTargetHeight(galleryHeight);
                galleryTarget.setPlacement((AdUnit) item);
                galleryTarget.loadPlacement();

                container.addView(galleryTarget);
                galleryTarget.setTag("gallery_interstitial_1");
                return galleryTarget;
            }
            else
            {
                pageView = createItemView(item);

                container.addView(pageView);
                return pageView;
            }
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Always answering POSITION_NONE makes notifyDataSetChanged destroy and rebuild every
            // page. This is needed because setItems replaces the whole list and the inserted ads
            // shift positions.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            // ViewPager can call this repeatedly for the same page, so comparing with currentPage
            // limits the work to real page changes.
            super.setPrimaryItem(container, position, object);

            if (object instanceof GalleryTarget && currentPage != position)
            {
                GalleryTarget galleryTarget = (GalleryTarget) object;
                AdUnit placement = galleryTarget.getPlacement();

                if (placement != null)
                {
                    // Showing an ad page fires its impression; from then on loadAds treats that
                    // key as needing a fresh ad.
                    placement.fireImpression();
                }

                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Swipe").setIntValue(position).toMap());
            }
            else if (currentPage != position && currentPage != -1)
            {
                String adKey = null;

                // currentPage still holds the page being left. Leaving position 3, 8 or 13, the ad
                // slots, asks loadAds for that slot's key, which refetches only if the ad is
                // missing or already seen.
                switch (currentPage)
                {
                    case 3:
                        adKey = "gallery_interstitial_1";
                        break;
                    case 8:
                        adKey = "gallery_interstitial_2";
                        break;
                    case 13:
                        adKey = "gallery_interstitial_3";
                        break;
                }

                if (adKey != null)
                {
                    loadAds(Arrays.asList(new String[]{adKey}));
                }

                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Swipe").setIntValue(position).toMap());
            }

            currentPage = position;
        }

        public void setItems(List items)
        {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
