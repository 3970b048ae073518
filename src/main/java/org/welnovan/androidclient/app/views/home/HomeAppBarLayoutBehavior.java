/*
 * Extends the app bar behaviour to watch touches on the home app bar, work out whether a swipe
 * went up or down, and send that as a swipe label to analytics once the gesture ends. Each touch
 * first passes through onInterceptTouchEvent: a down starts a gesture and stores its start point,
 * each move updates the running offset and direction, and an up or cancel dispatches the result.
 * The handling only observes touches, since the return value always comes from the superclass.
 * Fields persist across gestures, and updateScroll needs onTouchDown to have stored touchCoords
 * first.
 */
package org.welnovan.androidclient.app.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.common.Direction;

public class HomeAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public Direction scrollDirection = Direction.UNKNOWN;
    public int lastOffset = 0;
    public int scrollOffset = 0;
    public boolean isDragging = false;
    public MotionEvent.PointerCoords touchCoords;

    public HomeAppBarLayoutBehavior() {
        super();
    }

    public HomeAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The raw action is compared as is, so only these four actions are handled and any other
        // action passes straight to the superclass.
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                updateScroll(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackScrollDirection();
                break;
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public final void trackScrollDirection() {
        // UNKNOWN, as after a tap with no movement, sends nothing; otherwise the same label goes
        // to both trackers.
        if (scrollDirection == Direction.UP) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Up").toMap());
            AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Up").toMap());
        } else if (scrollDirection == Direction.DOWN) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Down").toMap());
            AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Down").toMap());
        }
    }

    public final void updateScroll(MotionEvent ev) {
        float lastY = scrollOffset;
        // Offset grows as the finger moves up from its start point: with lastOffset 0 and a start
        // y of 500, a move to 480 gives 20.
        scrollOffset = (int) (lastOffset + touchCoords.y - ev.getY());

        if (!isDragging && Math.abs(touchCoords.y - ev.getY()) > 0) {
            isDragging = true;
        }

        // Direction follows the latest step rather than the whole gesture: going from offset 20 to
        // 10 sets DOWN, and an unchanged offset keeps the previous direction.
        if (isDragging && scrollOffset < lastY) {
            scrollDirection = Direction.DOWN;
        } else if (isDragging && scrollOffset > lastY) {
            scrollDirection = Direction.UP;
        }
    }

    public final void onTouchDown(MotionEvent ev) {
        isDragging = false;
        // A fresh PointerCoords for each gesture holds the first pointer's position as the start
        // point for updateScroll.
        touchCoords = new MotionEvent.PointerCoords();
        ev.getPointerCoords(0, touchCoords);
        scrollDirection = Direction.UNKNOWN;
        // Carrying the last offset forward makes offsets accumulate across gestures instead of
        // restarting at zero.
        lastOffset = scrollOffset;
    }
}
