package org.welnovan.androidclient.app.views.ads;

import android.content.Context;
import android.util.AttributeSet;

import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

/**
 * The ad at the head of the coming-soon list: a banner as wide as the screen, loaded from the
 * placement's image path.
 */
public class UpcomingTarget extends AdTargetView {

    public UpcomingTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getImageUrl() {
        return CloudinaryImageHelper.getInstance().fillBannerUrl(customData.getImagePath(), getResources().getDisplayMetrics().widthPixels, 0);
    }
}
