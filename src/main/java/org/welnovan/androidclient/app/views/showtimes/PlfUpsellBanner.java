/*
 * Image view that shows a remote banner image cropped to fill its bounds. Each constructor applies
 * the same appearance, and setImageUrl starts a load only when given a non-empty URL.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import org.welnovan.androidclient.app.application.GlideManagers;

/**
 * Plf Upsell Banner
 */
public class PlfUpsellBanner extends AppCompatImageView
{

    public PlfUpsellBanner(Context context)
    {
        super(context);
        setupAppearance();
    }

    public PlfUpsellBanner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupAppearance();
    }

    public PlfUpsellBanner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupAppearance();
    }

    /**
     * Called from every constructor, so the crop scale type and bounds adjustment hold however the
     * view is created.
     */
    public final void setupAppearance()
    {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setAdjustViewBounds(true);
    }

    public void setImageUrl(String url)
    {
        // A null or empty URL leaves the current image in place.
        if (url != null && !url.isEmpty())
        {
            GlideManagers.getRequestManager(getContext())
                    .load(url)
                    .override(Integer.MIN_VALUE)
                    .into(this);
        }
    }
}
