/*
 * An ad view for gallery placements whose image is requested as a thumbnail at a height set by the
 * caller. Loading logs an AdLoaded hit under the ad's tracking label. A click calls the parent
 * handler and then opens the ad's deep link, logging AdDeepLinkFailed if starting the activity
 * throws. customData is read without null checks, so both paths need it set.
 */
package org.welnovan.androidclient.app.views.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class GalleryTarget extends AdTargetView {

    /**
     * Stays 0 until setTargetHeight is called; getImageUrl reads it at call time, so the height
     * must be set before the URL is built.
     */
    public int targetHeight = 0;

    public GalleryTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AtomAnalytics.getTracker("AdHits_prod")
                .dispatch(new AnalyticsEvents.PlacementHit(customData.getTrackingLabel())
                        .setAction("AdLoaded")
                        .toMap());

        // Returning false leaves Glide to put the loaded drawable into its target as usual.
        return false;
    }

    @Override
    public String getImageUrl() {
        return CloudinaryImageHelper.getInstance().fillThumbnailUrl(customData.getImagePath(), 0, targetHeight);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // don't do anything if there's no deep link
        if (customData.getDeepLinkUrl() != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(customData.getDeepLinkUrl()));
                getContext().startActivity(intent);
            } catch (Exception ex) {
                AtomAnalytics.getTracker("AdHits_prod")
                        .dispatch(new AnalyticsEvents.PlacementHit(customData.getTrackingLabel())
                                .setAction("AdDeepLinkFailed")
                                .setStringValue(customData.getDeepLinkUrl())
                                .toMap());
            }
        }
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }
}
