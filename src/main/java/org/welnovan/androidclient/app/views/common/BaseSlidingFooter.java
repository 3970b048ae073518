/*
 * Base for a footer that slides up into place and hides again when the user swipes down on it.
 * show and hide animate translationY by the view's own height, which onLayout records, and the
 * shown and hidden flags turn repeat calls into no-ops. The visibility listener hears true when
 * the show animation starts and false when the hide animation ends. Subclasses hook in through
 * onHideStarted. Swipe detection is wired in onFinishInflate, which routes every touch on the view
 * through a GestureDetector.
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

/**
 * Base class for views that appear to slide in from the bottom of the screen.
 * Defines how the view is shown/hidden, and event handling associated with the
 * hide swipe gesture.
 */
public abstract class BaseSlidingFooter extends RelativeLayout
{
    public OnVisibilityChangedListener visibilityListener;
    public MotionEvent.PointerCoords lastPointerCoords;
    public GestureDetector gestureDetector;
    /**
     * Both flags start false, so the first show or hide always runs; each call sets its own flag
     * and clears the other.
     */
    public boolean shown = false;
    public boolean hidden = false;
    /**
     * Height in pixels from the latest layout pass; it is 0 until the first layout, and then both
     * animations move the view by nothing.
     */
    public int footerHeight;

    public interface OnVisibilityChangedListener
    {
        void onVisibilityChanged(boolean visible);
    }

    public BaseSlidingFooter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void show()
    {
        if (shown)
            return;

        shown = true;
        hidden = false;

        // Initially position ourselves offscreen.
        this.setTranslationY(footerHeight);
        // The view stays GONE during the one second start delay; the listener makes it visible
        // only once the slide begins.
        this.setVisibility(GONE);
        // Example with a 200 px footer: translation goes from 200 to 0 over 500 ms after a 1000 ms
        // delay.
        this.animate()
                .translationYBy(-footerHeight)
                .setDuration(500)
                .setStartDelay(1000)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        BaseSlidingFooter.this.setVisibility(VISIBLE);

                        if (visibilityListener != null)
                            visibilityListener.onVisibilityChanged(true);
                    }
                })
                .start();
    }

    public void hide()
    {
        if (hidden)
            return;

        hidden = true;
        shown = false;

        // Animates to an absolute offset of footerHeight, so the view ends fully below its place
        // whatever its current translation; it runs for 250 ms with no delay.
        this.animate()
                .translationY(footerHeight)
                .setStartDelay(0)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        BaseSlidingFooter.this.setVisibility(GONE);

                        if (visibilityListener != null)
                            visibilityListener.onVisibilityChanged(false);
                    }
                })
                .start();

        // Runs as soon as the hide animation starts, before visibility becomes GONE and before the
        // listener is told.
        onHideStarted();
    }

    /**
     * Custom implementations of this base class can override this method to perform work associated
     * with the sliding footer being hidden.
     */
    public void onHideStarted()
    {
    }

    @Override public void onFinishInflate()
    {
        super.onFinishInflate();

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener()
        {
            @Override public boolean onDown(MotionEvent motionEvent)
            {
                // onDown must return true, or the detector drops the rest of the gesture and
                // onScroll and onFling never fire.
                lastPointerCoords = new MotionEvent.PointerCoords();
                motionEvent.getPointerCoords(0, lastPointerCoords);
                return true;
            }

            @Override public void onShowPress(MotionEvent motionEvent)
            {
            }

            @Override public boolean onSingleTapUp(MotionEvent motionEvent)
            {
                return false;
            }

            @Override public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1)
            {
                // Screen Y grows downward, so a later point lower than the first one means a
                // downward drag; other drags are consumed but ignored.
                if (motionEvent2.getY() > motionEvent1.getY())
                    hide();

                return true;
            }

            @Override public void onLongPress(MotionEvent motionEvent)
            {
            }

            @Override public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY)
            {
                if (motionEvent2.getY() > motionEvent1.getY())
                    hide();

                return true;
            }
        });

        setOnTouchListener(new OnTouchListener()
        {
            @Override public boolean onTouch(View v, MotionEvent event)
            {
                // The detector's result is returned, so touches it handles are consumed here.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        footerHeight = bottom - top;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener)
    {
        visibilityListener = listener;
    }
}
