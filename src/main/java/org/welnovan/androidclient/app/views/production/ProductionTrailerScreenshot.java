/*
 * Full-width backdrop image with a play button that opens a trailer. onFinishInflate sizes the
 * view to the screen width with a height of width / aspectRatio and places the play button near
 * the bottom. setProduction then loads the background or cover image at that size and shows the
 * button when a playable URL exists. applyScrollEffect shrinks the image and fades the button as
 * the content scrolls. A click logs an analytics hit and starts the trailer activity, but only
 * when a video URL was set.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.application.AppRequestBuilder;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ProductionTrailerScreenshot extends RelativeLayout implements View.OnClickListener
{

    public ImageView image;
    public ImageView playButton;

    public String videoUrl;
    /**
     * Width divided by height; a 1080 px wide screen gives (int)(1080 / 1.15) = 939 px of height.
     */
    public float aspectRatio = 1.15f;
    public Production production;

    public ProductionTrailerScreenshot(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public void applyScrollEffect(float scrollY, float visibility)
    {
        // Scale falls in a straight line to one half when scrollY equals visibility, e.g. scrollY
        // 200 with visibility 400 gives 0.75; visibility must be nonzero.
        float scale = 1 - (scrollY / visibility) * .5f;

        image.setScaleX(scale);
        image.setScaleY(scale);

        if (Math.abs(scrollY) > 0)
        {
            // Alpha is 10 / abs(scrollY): 1.0 at 10 px and 0.2 at 50 px.
            playButton.setAlpha(Math.abs(100 / scrollY) * .1f);
        }
        else
        {
            playButton.setAlpha(1.0f);
        }

        invalidate();
    }

    @Override
    public void onClick(View v)
    {
        // Without a playable URL clicks do nothing, since setVideoURL stores only non-null values.
        if (videoUrl == null)
        {
            return;
        }

        if (production != null)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("Trailer")
                .setEntityName(production.getTitle())
                .setEntityId(production.getProductionId())
                .setProductionName(production.getTitle())
                .setProductionId(production.getProductionId())
                .toMap());
        }

        TrailerActivity.start(this.getContext(), videoUrl, production);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        image = (ImageView)findViewById(AppResources.id.image);
        playButton = (ImageView)findViewById(AppResources.id.playButton);

        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = (int)(width / aspectRatio);
        getLayoutParams().width = width;
        getLayoutParams().height = height;

        int playButtonOffset = this.getResources().getDimensionPixelSize(AppResources.dimen.trailerPlayButtonOffset);
        LayoutParams params = (LayoutParams)playButton.getLayoutParams();
        // The top margin puts the button trailerPlayButtonOffset pixels above the bottom of the
        // computed height.
        params.setMargins(0, height - playButtonOffset, 0, 0);

        this.setOnClickListener(this);
    }

    public void setImageURL(String imageUrl)
    {
        // Reads the width set in onFinishInflate, so this only works after inflation.
        int width = getLayoutParams().width;
        int height = (int) (width / aspectRatio);

        imageUrl = CloudinaryImageHelper.getInstance().fillPosterUrl(imageUrl, width, height);

        AppRequestBuilder builder = GlideManagers.getRequestManager(getContext()).loadString(imageUrl);
        builder.override(width, height).dontAnimate().into(image);
    }

    public void setProduction(Production s)
    {
        production = s;

        // Background images are used first; cover images are used only when the background value
        // is null.
        setImageURL(s.getBackgroundImages() != null ? s.getBackgroundImages() : s.getCoverImages());
        setVideoURL(s.getPlayableVideoUrl());
    }

    public void setVideoURL(String url)
    {
        // A null URL leaves the earlier videoUrl and the button visibility as they were.
        if (url == null)
        {
            return;
        }

        videoUrl = url;

        playButton.setVisibility(View.VISIBLE);
    }
}
