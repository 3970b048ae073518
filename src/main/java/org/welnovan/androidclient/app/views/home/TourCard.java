/*
 * A card that tells a registered TourListener when its tourDone child is tapped. The click handler
 * reads the listener field at tap time, so the listener may be set before or after inflation.
 */
package org.welnovan.androidclient.app.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.welnovan.androidclient.app.AppResources;

public class TourCard extends ConstraintLayout
{
    public TourListener tourListener;

    public TourCard( Context context )
    {
        super( context );
    }

    public TourCard( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public TourCard( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        View tourDone = findViewById( AppResources.id.tourDone );
        // Layouts without a tourDone view are allowed; the card then never calls the listener.
        if( tourDone != null )
        {
            tourDone.setOnClickListener( this::onDoneClicked );
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public final void onDoneClicked( View v )
    {
        if ( this.tourListener != null )
        {
            this.tourListener.onTourDone();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setOnTourListener( TourListener tourListener )
    {
        this.tourListener = tourListener;
    }

    public interface TourListener
    {
        void onTourDone();
    }
}
