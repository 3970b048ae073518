/*
 * Hosts ad placements inside a RecyclerView and decides when each placement's ad unit counts an
 * impression and when it is replaced. refreshAdAt() compares a row's visible share against a 20%
 * threshold and records the result in reportedPositions. An impression fires when the row comes
 * into view, and a fresh ad is requested once the row has scrolled fully out of the visible range.
 * requestAdsAt() drops cached ads for the chosen keys and stores the response in CustomerSession.
 * It may then call refreshAdAt() again so a still-visible row gets its impression at once.
 */
package org.welnovan.androidclient.app.views.ads;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import adrequest.AdPlacementsRequest;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.request.BaseRequest;

public class RecyclerViewWithPlacements extends RecyclerView {
    /**
     * Static scratch rectangles shared by every instance and overwritten on each getVisiblePercent
     * call.
     */
    public static Rect recyclerRect = new Rect();
    public static Rect itemRect = new Rect();

    public AdPlacementsRequest adRequest;
    /**
     * Maps an adapter position to whether an impression has been counted for it during its current
     * stretch on screen.
     */
    public SparseBooleanArray reportedPositions = new SparseBooleanArray();

    public RecyclerViewWithPlacements(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum RefreshStatus {
        IGNORED,
        IMPRESSION,
        REFRESHED
    }

    /**
     * Returns the share of the item's height inside the recycler's visible bounds. For example, an
     * item spanning 900 to 1300 (height 400) in a recycler spanning 0 to 1000 gives 100 * 100 /
     * 400 = 25. It returns 0 for a null item or one with no visible area.
     */
    public static int getVisiblePercent(View item, View recycler) {
        if (item == null) {
            return 0;
        }

        if (!item.getGlobalVisibleRect(itemRect)) {
            return 0;
        }
        recycler.getGlobalVisibleRect(recyclerRect);

        int percentageVisible = 0;
        if (itemRect.bottom >= recyclerRect.top && itemRect.top <= recyclerRect.bottom) {
            int visibleHeight = Math.min(recyclerRect.bottom, itemRect.bottom) -
                    Math.max(recyclerRect.top, itemRect.top);

            int itemHeight = item.getHeight();
            percentageVisible = visibleHeight * 100 / itemHeight;
        }

        return percentageVisible;
    }

    public void loadAdsAt(List<String> keys, int position) {
        requestAdsAt(keys, position, false);
    }

    public final int getVisiblePercentAt(int position) {
        View item = getLayoutManager().findViewByPosition(position);
        return getVisiblePercent(item, this);
    }

    public void requestAdsAt(List<String> keys, int position, boolean fireImpressions) {
        final List<String> validKeys = new LinkedList<>();
        // A key is kept if it has no cached ad, or if its cached ad has already sent its
        // impression, so an ad that was never seen is not replaced.
        for (String key : keys) {
            AdUnit ad = CustomerSession.getInstance().getAdsByKey().get(key);
            if ( ad != null && !ad.isImpressionSent() ) {
                continue;
            }

            validKeys.add(key);
        }

        if ( validKeys.size() == 0 ) {
            return;
        }

        // Only one request may be in flight. While one is in progress, new calls are dropped
        // rather than queued.
        if ( adRequest != null && adRequest.isInProgress() ) {
            return;
        }

        // Cached ads for the requested keys are removed before sending, so the old ad cannot be
        // shown again whatever the outcome.
        for (String key : validKeys) {
            CustomerSession.getInstance().getAdsByKey().remove(key);
        }

        adRequest = new AdPlacementsRequest() {
            @Override
            public void onSuccess(AdPlacementsResponse response) {
                for (final String key : validKeys) {
                    AtomAnalytics.getTracker("AdHits_prod")
                            .dispatch(new AnalyticsEvents.PlacementHit(key)
                                    .setAction("AdDecided")
                                    .toMap());
                }

                for (final String key : validKeys) {
                    // A key missing from the response, or an empty response, records a
                    // DecisionEmpty failure, and that key gets no ad.
                    if (response.getPlacementMap().isEmpty() || response.getPlacementMap().get(key) == null) {
                        AtomAnalytics.getTracker("AdHits_prod")
                                .dispatch(new AnalyticsEvents.PlacementHit(key)
                                        .setAction("AdFailure")
                                        .setLabel("DecisionEmpty")
                                        .toMap());

                        continue;
                    }

                    CustomerSession.getInstance().addAd(response.getPlacementMap().get(key), key);

                    // With fireImpressions set, refreshAdAt() runs right away so an ad arriving
                    // for a row already on screen counts its impression without waiting for a
                    // scroll.
                    if (fireImpressions) {
                        refreshAdAt(key, position);
                    }
                }

                Adapter adapter = getAdapter();
                // The row is redrawn only if the position still exists in the adapter.
                if (adapter != null && adapter.getItemCount() > position) {
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                for (final String key : validKeys) {
                    AtomAnalytics.getTracker("AdHits_prod")
                            .dispatch(new AnalyticsEvents.PlacementHit(key)
                                    .setAction("AdFailure")
                                    .setLabel("DecisionError")
                                    .setStringValue(error.getMessage())
                                    .toMap());
                }
                return true;
            }

            @Override
            public void onNoNetwork(String message) {
                for (final String key : validKeys) {
                    AtomAnalytics.getTracker("AdHits_prod")
                            .dispatch(new AnalyticsEvents.PlacementHit(key)
                                    .setAction("AdFailure")
                                    .setLabel("DecisionError")
                                    .setStringValue("failure")
                                    .toMap());
                }
            }
        }; {
            if (CustomerSession.getInstance().isPromoApplied()) {
                adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
            }
            adRequest.withIds(TextUtils.join(",", validKeys));
            adRequest.sendRequest();
        }

        for (final String key : validKeys) {
            AtomAnalytics.getTracker("AdHits_prod")
                    .dispatch(new AnalyticsEvents.PlacementHit(key)
                            .setAction("AdRequested")
                            .toMap());
        }
    }

    /**
     * Requires a LinearLayoutManager. Returns IMPRESSION when the row has just reached 20%
     * visibility and the ad accepted the impression, REFRESHED when a new ad was requested, and
     * IGNORED otherwise.
     */
    public RefreshStatus refreshAdAt(String key, int position) {
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        int firstVisibleIdx = llm.findFirstVisibleItemPosition();
        int lastVisibleIdx = llm.findLastVisibleItemPosition();
        int percentage = getVisiblePercentAt(position);

        boolean shouldBeVisible = percentage >= 20;
        boolean isVisible = reportedPositions.get(position, false);

        RefreshStatus status = RefreshStatus.IGNORED;

        // On first reaching 20%, the position is marked even if no ad is cached or
        // fireImpression() returns false, so it does not retry on the next call.
        if (shouldBeVisible && !isVisible) {
            reportedPositions.put(position, true);

            AdUnit ad = CustomerSession.getInstance().getAdsByKey().get(key);
            if (ad != null && ad.fireImpression()) {
                status = RefreshStatus.IMPRESSION;
            }
        } else if (!shouldBeVisible && isVisible) {
            // Dropping below 20% is not enough to refresh. The row must lie wholly outside the
            // first-to-last visible range before the flag is cleared and a replacement is
            // requested.
            if (firstVisibleIdx > position || lastVisibleIdx < position) {
                reportedPositions.put(position, false);

                requestAdsAt(Arrays.asList(key), position, true);
                status = RefreshStatus.REFRESHED;
            }
        }

        return status;
    }

    public void onAdPositionHidden(String key, int position) {
        int percentage = getVisiblePercentAt(position);

        boolean shouldBeVisible = percentage >= 20;
        boolean isVisible = reportedPositions.get(position, false);

        // Triggers a replacement only while the row is still at least 20% visible and already
        // counted; the flag is cleared so the new ad can count its own impression.
        if (shouldBeVisible && isVisible) {
            reportedPositions.put(position, false);
            requestAdsAt(Arrays.asList(key), position, true);
        }
    }

}
