package org.welnovan.androidclient.app.views.subscriptions

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps the enrollment footer pinned to the bottom edge of its CoordinatorLayout, over the
 * scrolling plan content.
 */
class SubsEnrollmentFooterBehavior : CoordinatorLayout.Behavior<View>() {
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        child.offsetTopAndBottom(parent.height - parent.paddingBottom - child.bottom)
        return true
    }
}
