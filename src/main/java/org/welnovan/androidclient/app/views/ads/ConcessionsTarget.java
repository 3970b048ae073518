/*
 * An ad view for the concessions placement whose image height is a fixed share of the screen
 * height. When the image loads it logs an AdLoaded hit for "concessions", becomes visible and
 * hands on to the parent class. hideAd empties the image, hides the view and drops the ad data.
 */
package org.welnovan.androidclient.app.views.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ConcessionsTarget extends AdTargetView {

    public int imageHeight;

    public ConcessionsTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AtomAnalytics.getTracker("AdHits_prod")
                .dispatch(new AnalyticsEvents.PlacementHit("concessions")
                        .setAction("AdLoaded")
                        .toMap());

        setVisibility(VISIBLE);

        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

    public void clearAd() {

        adUnit = null;
        customData = null;

    }

    public void hideAd() {

        if (imageView != null)
            imageView.setImageDrawable(null);

        setVisibility(GONE);
        clearAd();
    }

    @Override
    public String getImageUrl() {
        // customData must be set before this is called; the width is passed as 0 and the height as
        // imageHeight.
        return CloudinaryImageHelper.getInstance().fillImageUrl(customData.getImagePath(), 0, imageHeight);
    }

    /**
     * Overrides the parent's click handling without calling super, so a click on this ad does
     * nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: a 2000-pixel-tall display gives (int)(2000 × 0.115) = 230 pixels, which is used
        // both for the image view's height and for the image URL.
        imageHeight = (int) (displayMetrics.heightPixels * 0.115F);
        imageView.getLayoutParams().height = imageHeight;
    }
}
