/*
 * A footer ad view that slides in from below when both its dragged and pageVisible flags are true,
 * and slides out when either is false. Those flags change through setDragged, the Otto DragEvent
 * subscriber and setPageVisible. Each change runs updateVisibility, which tracks the last state in
 * visibilityState and makes no transition while no ad unit is set. opportunityReady lets one
 * AdOpportunity hit go out per showing; a hide re-arms it and asks the RefreshListener for a new
 * ad. Showing fires the ad unit's impression, and a click opens the ad's deep link when it has
 * one.
 */
package org.welnovan.androidclient.app.views.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.squareup.otto.Subscribe;

import events.DragEvent;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class FooterTarget extends AdTargetView {

    public boolean dragged = false;
    public boolean pageVisible = true;
    public boolean opportunityReady = true;
    public int visibilityState = GONE;
    public RefreshListener refreshListener;
    public int imageHeight;

    public interface RefreshListener {
        void onRefresh();
    }

    public FooterTarget(Context context) {
        this(context, null);
    }

    public FooterTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain here; the footer_target layout is inflated and attached to
     * this view as its child.
     */
    public FooterTarget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.footer_target, this, true);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AtomAnalytics.getTracker("AdHits_prod")
                .dispatch(new AnalyticsEvents.PlacementHit(customData != null ? customData.getTrackingLabel() : "footer")
                        .setAction("AdLoaded")
                        .toMap());

        // Returning false lets Glide go on and put the drawable into its target; unlike the
        // concessions view, visibility is not changed here.
        return false;
    }

    public void resetAd() {
        adUnit = null;
        customData = null;
        opportunityReady = true;
    }

    /**
     * Unlike the concessions view, this leaves visibility alone and re-arms opportunityReady
     * through resetAd.
     */
    public void hideAd() {

        if (imageView != null)
            imageView.setImageDrawable(null);

        resetAd();
    }

    @Override
    public String getImageUrl() {
        return CloudinaryImageHelper.getInstance().fillImageUrl(customData.getImagePath(), 0, imageHeight);
    }

    public void setDragged(boolean dragged) {
        this.dragged = dragged;
        updateVisibility();
    }

    public final void updateVisibility() {
        boolean shouldShow = dragged && pageVisible;
        int newVisibilityState = shouldShow ? VISIBLE : GONE;

        // The opportunity hit is sent even while adUnit is still null, and only once until
        // opportunityReady is set back to true.
        if (newVisibilityState == VISIBLE && opportunityReady) {
            opportunityReady = false;
            AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvents.PlacementHit(customData != null ? customData.getTrackingLabel() : "footer")
                    .setAction("AdOpportunity")
                    .toMap());
        }

        if (newVisibilityState != visibilityState) {
            // Returning before visibilityState is updated means a show or hide requested with no
            // ad is tried again on the next call, once an ad is present.
            if (adUnit == null)
                return;

            visibilityState = newVisibilityState;
            int height = getHeight();

            if (visibilityState == VISIBLE) {
                // Example with a 200-pixel view: it is moved 200 down and kept GONE, then animated
                // by -200 back to 0 over 500 ms, and made VISIBLE when the animation starts.
                setTranslationY(height);
                setVisibility(GONE);
                animate().translationYBy(-height).setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                setVisibility(VISIBLE);
                            }
                        }).start();
            } else {
                // Slides to a translationY equal to the height; GONE is set only at the end so the
                // slide stays visible.
                animate()
                        .translationY(height)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setVisibility(GONE);
                            }
                        })
                        .start();
            }

            if (shouldShow) {
                adUnit.fireImpression();
            }

            // Right after a hide, opportunityReady is re-armed and the listener may load a new ad
            // for the next showing.
            if (newVisibilityState == GONE && !opportunityReady) {
                opportunityReady = true;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // don't do anything if there's no deep link
        if (customData != null && customData.getDeepLinkUrl() != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(customData.getDeepLinkUrl()));
                getContext().startActivity(intent);
            } catch (Exception ex) {
                AtomAnalytics.getTracker("AdHits_prod")
                        .dispatch(new AnalyticsEvents.PlacementHit(customData != null ? customData.getTrackingLabel() : "footer")
                                .setAction("AdDeepLinkFailed")
                                .setStringValue(customData.getDeepLinkUrl())
                                .toMap());
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        imageHeight = (int) (displayMetrics.heightPixels * 0.115F);
        imageView.getLayoutParams().height = imageHeight;
    }

    @Subscribe
    public void onMovieDataDraggedEvent(DragEvent event) {
        // Only full progress counts: 1.0 or more sets dragged, while 0.99 clears it and hides the
        // footer.
        dragged = event.getProgress() >= 1F;
        updateVisibility();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
        // Making the page visible re-arms the opportunity hit even if the footer was already
        // shown.
        if (pageVisible && !opportunityReady) {
            opportunityReady = true;
        }

        int previousVisibilityState = visibilityState;
        updateVisibility();

        // Fires an impression whenever the page visibility is set while the footer stays shown. A
        // transition in updateVisibility fires its own impression instead.
        if (previousVisibilityState == VISIBLE && visibilityState == VISIBLE && adUnit != null)
            adUnit.fireImpression();
    }
}
