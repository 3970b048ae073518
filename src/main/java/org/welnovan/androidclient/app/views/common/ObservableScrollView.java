/*
 * NestedScrollView that passes scroll and size changes to every registered ScrollListener, and
 * stops child-into-view scrolling below a pinned header of fixedOffset pixels.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class ObservableScrollView extends NestedScrollView {

    /**
     * Listeners are only appended, so adding the same one twice makes it get each event twice.
     */
    public List<ScrollListener> scrollListeners = new ArrayList<>();

    public interface ScrollListener {
        void onScrolled(int newX, int newY);

        void onContentSizeChanged(int contentWidth, int contentHeight);
    }

    private int fixedOffset;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listeners get the new scroll position only, not the old one.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        for(ScrollListener listener : scrollListeners) {
            listener.onScrolled(l, t);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        for(ScrollListener listener : scrollListeners) {
            // w and h are this scroll view's own size.
            listener.onContentSizeChanged(w, h);
        }
    }

    public void setObservableScrollViewListener(ScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Height at the top, in pixels, that a pinned header covers: a child brought on screen is
     * scrolled to below it.
     */
    public void setFixedOffset(int offset) {
        fixedOffset = offset;
    }

    /**
     * Moves the rect's top up by fixedOffset so the scroll treats the child as starting higher;
     * when scrolling up to a child, its top ends fixedOffset pixels below the viewport top, e.g.
     * 100 px under a 100 px header.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        Rect belowHeader = new Rect(rect);
        belowHeader.top -= fixedOffset;
        return super.computeScrollDeltaToGetChildRectOnScreen(belowHeader);
    }
}
