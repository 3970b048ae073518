/*
 * A horizontal two-thumb slider that selects a range of integers from 0 to maxValue. onSizeChanged
 * sets the track, inset by the thumb radius on each side. handleTouch maps an x position to a
 * value, moves one thumb, keeps the two values at least 4 apart, reports them to the listener and
 * refreshes the active bar between the thumbs. The thumb to move is chosen on finger down and kept
 * for the rest of the drag.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.common.Direction;

public class RangeSlider extends View
{
    public interface OnRangeUpdateListener
    {
        void onRangeChanged(int lowerValue, int upperValue);
    }

    /**
     * handleTouch clamps to 0 directly and does not read minValue.
     */
    public int minValue;
    public int maxValue;
    public int lowerValue;
    public int upperValue;

    public int trackWidth = 0;
    public int thumbRadius = 0;
    public Rect trackRect;
    public Rect activeRect;
    public int inactiveBarHeight = 0;
    public int activeBarHeight = 0;

    public Paint inactiveBarPaint;
    public Paint activeBarPaint;
    public Paint thumbPaint;

    /**
     * Thumb being dragged; cleared on each finger down and set on the first handleTouch of the
     * gesture.
     */
    public Direction direction;

    public OnRangeUpdateListener listener;

    public RangeSlider(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        setWillNotDraw(false);
        minValue = 0;
        maxValue = 4;
        lowerValue = minValue;
        upperValue = maxValue;
        inactiveBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveBarPaint.setColor(ContextCompat.getColor(context, AppResources.color.mediumGrey));
        activeBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeBarPaint.setColor(ContextCompat.getColor(context, AppResources.color.blue));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(ContextCompat.getColor(context, AppResources.color.white));
        trackRect = new Rect();
        activeRect = new Rect();
        inactiveBarHeight = getResources().getDimensionPixelSize(AppResources.dimen.sliderBarInactiveHeight);
        activeBarHeight = getResources().getDimensionPixelSize(AppResources.dimen.sliderBarActiveHeight);
        thumbRadius = getResources().getDimensionPixelSize(AppResources.dimen.sliderThumbRadius);
    }

    public final void handleTouch(MotionEvent event)
    {
        // Maps x to a value on the track: thumbRadius 20 and width 440 give trackWidth 400; with
        // maxValue 4, x 270 gives 250*4/400 = 2.5, rounded to 3, then clamped to 0..maxValue.
        int inputVal = Math.min(Math.max(Math.round((1.0F * ((int)event.getX() - thumbRadius) * maxValue) / trackWidth), 0), maxValue);
        if (direction == null)
        {
            // move whichever thumb is closer to the touch point
            if(Math.abs(inputVal - lowerValue) <= Math.abs(inputVal - upperValue))
            {
                // Equal distances pick the lower thumb.
                direction = Direction.LEFT;
            }
            else
            {
                direction = Direction.RIGHT;
            }
        }
        if (direction == Direction.LEFT)
        {
            lowerValue = inputVal;
            // Keeps the lower thumb at most maxValue - 4 and pushes the upper thumb up to keep a
            // gap of 4: with maxValue 10 and upper 7, a drag to 8 gives lower 6 and upper 10.
            lowerValue = Math.min(lowerValue, maxValue - 4);
            upperValue = Math.max(upperValue, lowerValue + 4);
        }
        else
        {
            upperValue = inputVal;
            // Mirror rule: upper is at least 4, and lower is pulled down to at most upper - 4.
            upperValue = Math.max(upperValue, 4);
            lowerValue = Math.min(lowerValue, upperValue - 4);
        }
        if (listener != null)
        {
            // The listener hears the new values before the active bar is recalculated.
            listener.onRangeChanged(lowerValue, upperValue);
        }
        updateActiveRect();
    }

    public final void updateActiveRect()
    {
        // Converts values back to pixels: value 3 of 4 on a 400 px track sits at 20 + 300 = 320.
        activeRect.left = thumbRadius + Math.round((1.0F * lowerValue * trackWidth) / maxValue);
        activeRect.right = thumbRadius + Math.round((1.0F * upperValue * trackWidth) / maxValue);
        invalidate();
    }

    public void setSelectedRange(int lower, int upper)
    {
        lowerValue = lower;
        upperValue = upper;
        updateActiveRect();
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRect(trackRect, inactiveBarPaint);
        canvas.drawRect(activeRect, activeBarPaint);
        // Thumb centres use integer division, without the rounding used for the active bar.
        canvas.drawCircle(thumbRadius + (lowerValue * trackWidth) / maxValue, getHeight() / 2, thumbRadius, thumbPaint);
        canvas.drawCircle(thumbRadius + (upperValue * trackWidth) / maxValue, getHeight() / 2, thumbRadius, thumbPaint);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leaves a thumb radius at each end so thumbs at 0 and maxValue stay inside the view.
        trackWidth = w - thumbRadius * 2;
        trackRect.set(thumbRadius, (getHeight() - inactiveBarHeight) / 2, thumbRadius + trackWidth, (getHeight() - inactiveBarHeight) / 2 + inactiveBarHeight);
        activeRect.set(thumbRadius, (getHeight() - activeBarHeight) / 2, thumbRadius + trackWidth, (getHeight() - activeBarHeight) / 2 + activeBarHeight);
        updateActiveRect();
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // The parent is told not to intercept, so a scrolling container does not take over the drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Clearing the direction lets handleTouch pick the nearer thumb for this new gesture.
            direction = null;
            handleTouch(event);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            handleTouch(event);
            return true;
        }
        else
        {
            // Up and cancel events fall through to the default handling.
            return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the upper value to the new max; the lower value is unchanged, and the active bar is
     * recalculated on the next size change, touch or setSelectedRange.
     */
    public void setMaxValue(int max)
    {
        maxValue = max;
        upperValue = maxValue;
    }

    public void setOnRangeUpdateListener(OnRangeUpdateListener listener)
    {
        this.listener = listener;
    }
}
