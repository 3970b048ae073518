/*
 * Filled red circle whose visibility follows counts in CustomerSession, with one rule for orders
 * and one for the cart.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/**
 * Custom view class for red lamping indicators
 */
public class LampingIndicator extends View {
    public Paint paint;
    public RectF bounds;

    public LampingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.red));

        bounds = new RectF();

    }

    public void updateVisibilityForOrders() {
        // Shown only while CustomerSession reports at least one pending item.
        setVisibility(CustomerSession.getInstance().getPendingCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateVisibilityForCart() {
        // Always shown until the tutorial has been seen, then only when the total count is above
        // zero.
        if (!CustomerSession.getInstance().hasSeenTutorial()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(CustomerSession.getInstance().getTotalCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bounds, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses the top padding as the inset on every side and the width for both axes, so the oval
        // is a circle; e.g. width 20 and top padding 4 give (4,4,16,16), a 12 px circle.
        bounds.set(
                getPaddingTop(),
                getPaddingTop(),
                getWidth() - getPaddingTop(),
                getWidth() - getPaddingTop());
    }
}
