/*
 * Shows one ad creative image and reports what happens to it. setPlacement picks the creative, and
 * loadImage starts an image load that passes this view in as the request listener. The listener
 * callbacks and the click handler then report display, failure and click: the placement receives
 * onDisplayed and onClicked, while load failures go to an analytics tracker as an ad failure
 * event. setPlacement must run before loadImage, since the image URL is read from the creative it
 * sets.
 */
package org.welnovan.androidclient.app.views.ads;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;


import imaging.ImageLoader;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvent;

import adserving.Creative;
import adserving.Placement;

import y3.h_2;

public class CreativeTarget extends RelativeLayout implements View.OnClickListener, RequestListener<Drawable>
{
    /**
     * Bound in onFinishInflate from the inflated layout; the image is loaded into this view.
     */
    public ImageView creativeImage;
    public Creative creative;
    public Placement placement;

    public CreativeTarget(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public CreativeTarget(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }

    public CreativeTarget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false lets Glide put the drawable into the image view as usual, so this callback
     * only adds the display notification.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, h_2<Drawable> target, DataSource dataSource, boolean isFirstResource)
    {
        if (placement != null)
        {
            placement.onDisplayed();
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, h_2<Drawable> target, boolean isFirstResource)
    {
        // If no creative is set yet, the failure event is sent with an empty id.
        String id = creative != null ? creative.getId() : "";
        AtomAnalytics.getTracker("AdHits_prod").dispatch(new AnalyticsEvent.AdParams(id).setAction("AdFailure").setDetail("DisplayError").build());
        return false;
    }

    @Override
    public void onClick(View v)
    {
        if (placement != null)
        {
            placement.onClicked();
        }
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        creativeImage = (ImageView) findViewById(R.id.creativeImage);

        // The whole layout reacts to taps, not only the image.
        setOnClickListener(this);
    }

    public void setPlacement(Placement placement)
    {
        this.placement = placement;

        // Without a placement an empty Creative is used, so creative is non-null after any
        // setPlacement call.
        if (placement != null)
        {
            this.creative = placement.getCreative();
        }
        else
        {
            this.creative = new Creative();
        }
    }

    public void loadImage()
    {
        try
        {
            // Loads are skipped for an Activity that is finishing or destroyed; any other kind of
            // context always loads.
            if (!(getContext() instanceof Activity) ||
                    (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()))
            {
                ImageLoader.with(getContext()).J(getImageUrl()).m1(Integer.MIN_VALUE).J0(this).H0(creativeImage);

                if (placement != null && !TextUtils.isEmpty(placement.getContentDescription()))
                {
                    creativeImage.setContentDescription(placement.getContentDescription());
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including one from getImageUrl, is recorded here instead of being
            // thrown to the caller.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public Placement getPlacement()
    {
        return placement;
    }

    public String getImageUrl()
    {
        return creative.getImageUrl();
    }
}
