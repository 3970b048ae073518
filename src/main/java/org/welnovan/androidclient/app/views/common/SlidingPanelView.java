/*
 * An abstract panel that animates up into view and down out of it, and hides itself when the user
 * drags or flings downward. The showing and hiding flags make each slide method ignore repeat
 * calls until the opposite one runs. height comes from the latest layout and sets the travel
 * distance. The optional listener hears about visibility at the start of slide-in and at the end
 * of slide-out, and subclasses can override onSlidOut.
 */
package org.welnovan.androidclient.app.views.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class SlidingPanelView extends RelativeLayout
{
    public interface VisibilityListener {
        void onVisibilityChanged( boolean show );
    }

    /**
     * Zero until the first layout, so a slide before then moves no distance.
     */
    public int height;

    public boolean showing = false;
    public boolean hiding = false;

    public GestureDetector gestureDetector;

    public MotionEvent.PointerCoords lastPointerCoords;

    public VisibilityListener visListener;

    public SlidingPanelView( Context context, AttributeSet attributeSet ) {
        super(context, attributeSet );
    }

    public void slideOut(){

        if( hiding ) return;

        hiding = true;
        showing = false;

        // Moves the panel down by its own height, just below its laid-out position.
        int droppedHeight = height;
        animate().translationY( droppedHeight )
                .setStartDelay( 0 )
                .setDuration( 250 )
                .setListener( new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd( Animator animation ) {
                        setVisibility( GONE );
                        if( visListener != null )
                            visListener.onVisibilityChanged( false );
                    }
                })
                .start();

        // Runs as soon as the animation starts, not when it ends, so the panel is still visible
        // when subclasses react.
        onSlidOut();
    }

    public void onSlidOut(){}

    public void slideIn(){

        if( showing ) return;

        showing = true;
        hiding = false;

        int droppedHeight = height;
        // Starts one height down and gone. After a one-second delay it rises by the same amount
        // back to zero offset over 500 ms. It becomes visible only when the animation begins, so
        // it stays hidden during the delay.
        setTranslationY( droppedHeight );
        setVisibility( View.GONE );
        animate().translationYBy( -droppedHeight )
                .setDuration( 500 )
                .setStartDelay( 1000 )
                .setListener( new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart( Animator animation ) {
                        setVisibility( VISIBLE );
                        if( visListener != null )
                            visListener.onVisibilityChanged( true );
                    }
                })
                .start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        gestureDetector = new GestureDetector( getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown( MotionEvent e ) {
                lastPointerCoords = new MotionEvent.PointerCoords();
                e.getPointerCoords( 0, lastPointerCoords );
                // Returning true here is what lets GestureDetector go on to report scrolls and
                // flings for this gesture.
                return true;
            }

            @Override
            public void onShowPress( MotionEvent e ) {

            }

            @Override
            public boolean onSingleTapUp( MotionEvent e ) {
                return false;
            }

            @Override
            public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {

                // Any scroll whose current point lies below its starting point counts as a
                // downward drag. Upward moves are consumed but do nothing.
                if( e2.getY() > e1.getY() )
                    slideOut();

                return true;
            }

            @Override
            public void onLongPress( MotionEvent e ) {

            }

            @Override
            public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {

                if( e2.getY() > e1.getY() )
                    slideOut();

                return true;
            }
        } );

        setOnTouchListener( new OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                // Because onDown returns true, the panel consumes every gesture that starts on it.
                return gestureDetector.onTouchEvent( event );
            }
        } );
    }
    @Override
    public void onLayout( boolean changed, int l, int t, int r, int b ) {
        super.onLayout(changed, l, t, r, b);
        // Pixel height from the laid-out bounds, refreshed on every layout pass.
        height = b - t;
    }

    public void setOnVisibilityChangedListener( VisibilityListener vListener ){
        visListener = vListener;
    }
}
