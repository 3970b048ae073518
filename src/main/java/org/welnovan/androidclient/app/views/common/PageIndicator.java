/*
 * Row of dots for paging: the current page is a filled white circle and the others are grey
 * outlines, redrawn whenever setPage accepts new values.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.R;

public class PageIndicator extends View {

    public Paint fillPaint;
    public Paint strokePaint;
    public int pageCount = 0;
    public int currentPage = 0;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.grey));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    public void setPage(int page, int pageCount) {
        // A negative page or a non-positive count is ignored and the last drawing stays; a page
        // past the count is kept, and then no dot is filled.
        if(page >= 0 && pageCount > 0) {
            currentPage = page;
            this.pageCount = pageCount;

            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(currentPage >= 0 && pageCount > 0) {
            // Each dot gets a slot twice the view height and a radius of half the height, centered
            // as a group; e.g. height 10, width 100 and 3 pages give slot 20, startX 20 and
            // centers at 30, 50 and 70.
            int pageSize = 2 * getHeight();
            int startX = (getWidth() - (pageSize * pageCount)) / 2;
            int y = getHeight() / 2;
            for (int x = 0; x < pageCount; x++) {
                Paint paint = (x == currentPage ? fillPaint : strokePaint);

                canvas.drawCircle(startX + pageSize * (x + 0.5f), y, y, paint);
            }
        }
    }
}
