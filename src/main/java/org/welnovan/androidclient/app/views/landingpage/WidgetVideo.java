/*
 * A landing-page widget that binds an inline trailer. setModelData sizes it from a percentage of
 * the screen width and the model's aspect ratio, sets a placeholder image, and starts loading the
 * video with the model's autoplay flag. The trailer is reset when the window becomes GONE.
 */
package org.welnovan.androidclient.app.views.landingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.notifications.WidgetEnvelope;
import org.welnovan.androidclient.app.views.production.InlineTrailer;

public class WidgetVideo extends LandingPageView
{
    public InlineTrailer inlineTrailer;

    public WidgetVideo( Context context, AttributeSet attrs)
    {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        this.inlineTrailer = findViewById( AppResources.id.inlineTrailer );
    }

    @Override
    public void setModelData( WidgetEnvelope.Widget model )
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        float percent = model.getWidthPercent() / 100.0f;

        // The analytics label and value are passed only when the model carries metrics.
        if(model.getMetrics() != null)
        {
            inlineTrailer.setAnalyticsInfo( model.getMetrics().getLabel(), model.getMetrics().getValue());
        }

        // The width is that percentage of the screen, so 100 on a 1080 px screen gives 1080 px;
        // the aspect ratio is passed along with it.
        inlineTrailer.setSizeWithRatio((int) ( percent * metrics.widthPixels ), model.getAspectRatio());
        inlineTrailer.setImageURL(model.getPlaceholderImageUrl());
        inlineTrailer.loadTrailer(model.getVideoUrl(), model.getAutoplay());
    }

    @Override
    public void onWindowVisibilityChanged( int visibility)
    {
        super.onWindowVisibilityChanged(visibility);

        // Only GONE resets the trailer; INVISIBLE leaves it as it is.
        if(visibility == View.GONE)
        {
            inlineTrailer.resetTrailer();
        }

    }
}
