/*
 * Draws a star rating in half-star steps by drawing a full-stars bitmap over an empty-stars one,
 * cropped to the rating's share of the width. Both bitmaps are decoded once and shared by every
 * instance. onMeasure sizes the view from the height it is given and recomputes the crop, and
 * setStarRating recomputes it from the measured size.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.welnovan.androidclient.app.AppResources;

public class ReviewStars extends View
{
    public static Bitmap emptyStarsBitmap;
    public static Bitmap fullStarsBitmap;
    public float starRating;
    public Rect fullSrcRect;
    public Rect emptySrcRect;
    public Rect fullDstRect;
    public Rect emptyDstRect;

    public ReviewStars(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        starRating = 0.0F;
        setWillNotDraw(false);

        if (emptyStarsBitmap == null)
        {
            emptyStarsBitmap = BitmapFactory.decodeResource(getResources(), AppResources.drawable.stars_empty_small);
            fullStarsBitmap = BitmapFactory.decodeResource(getResources(), AppResources.drawable.stars_full_small);
        }
        initRects();
    }

    public void initRects()
    {
        emptySrcRect = new Rect(0, 0, getEmptyStars().getWidth(), getEmptyStars().getHeight());
        emptyDstRect = new Rect();
        fullSrcRect = new Rect();
        fullDstRect = new Rect();
    }

    public final void updateRects(int width, int height)
    {
        emptyDstRect.set(0, 0, width, height);
        // Rounds to half stars counted in tenths of the width: 3.7 gives round(7.4) = 7, so a 100
        // px bitmap is cropped to 70 px and drawn over 70% of the view.
        int rating = Math.round(starRating * 2F);
        fullSrcRect.set(0, 0, (getFullStars().getWidth() * rating) / 10, getFullStars().getHeight());
        fullDstRect.set(0, 0, (width * rating) / 10, height);
    }

    public Bitmap getEmptyStars()
    {
        return emptyStarsBitmap;
    }

    public Bitmap getFullStars()
    {
        return fullStarsBitmap;
    }

    public float getStarRating()
    {
        return starRating;
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawBitmap(getEmptyStars(), emptySrcRect, emptyDstRect, null);
        canvas.drawBitmap(getFullStars(), fullSrcRect, fullDstRect, null);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Width keeps the bitmap's aspect ratio: a 100x20 bitmap at height 40 gives width 200.
        int desiredWidth = (getEmptyStars().getWidth() * desiredHeight) / getEmptyStars().getHeight();
        updateRects(desiredWidth, desiredHeight);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setStarRating(float rating)
    {
        starRating = rating;
        // Before the first measure the measured size is 0, so onMeasure later recomputes the rects
        // from the real size.
        updateRects(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

}
