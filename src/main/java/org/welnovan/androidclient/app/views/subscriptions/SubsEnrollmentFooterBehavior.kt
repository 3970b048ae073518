package org.welnovan.androidclient.app.views.subscriptions

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import org.welnovan.androidclient.app.activities.subscriptions.SubsEnrollmentActivity

/**
 * Keeps the enrollment footer pinned to the bottom edge of its CoordinatorLayout, over the
 * scrolling plan content, which gets the footer's height as bottom padding so that its end can
 * scroll clear of the footer; and runs the enrollment screen's footer check as that content scrolls.
 */
class SubsEnrollmentFooterBehavior : CoordinatorLayout.Behavior<View>() {
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        child.offsetTopAndBottom(parent.height - parent.paddingBottom - child.bottom)
        (0 until parent.childCount).map(parent::getChildAt).filterIsInstance<NestedScrollView>()
            .filter { it.paddingBottom != child.height }
            .forEach { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, child.height) }
        return true
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean =
        axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int,
                                dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        (child.context as? SubsEnrollmentActivity)?.updateFooterButtonState()
    }
}
