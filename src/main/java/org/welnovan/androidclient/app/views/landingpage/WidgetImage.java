/*
 * A landing-page widget that sizes its image to a percentage of the screen width and loads the
 * model's image URL into it with Glide.
 */
package org.welnovan.androidclient.app.views.landingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.notifications.WidgetEnvelope;

public class WidgetImage extends LandingPageView
{
    public ImageView imageView;

    public WidgetImage( Context context, AttributeSet attrs)
    {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        this.imageView = findViewById( AppResources.id.image );
    }

    @Override
    public void setModelData( WidgetEnvelope.Widget model )
    {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        // Float division keeps fractions; for example, a widthPercent of 50 on a 1080 px screen
        // gives 540 px.
        float percent = model.getWidthPercent() / 100.0f;
        this.imageView.getLayoutParams().width = (int) ( percent * widthPixels );

        // SIZE_ORIGINAL makes Glide load the image at its own size instead of the view's, leaving
        // scaling to the ImageView.
        GlideManagers.getRequestManager( getContext() )
                .load( model.getImageUrl() )
                .override( Target.SIZE_ORIGINAL)
                .into( imageView );
    }
}
