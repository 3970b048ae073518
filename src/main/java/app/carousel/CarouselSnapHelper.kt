package app.carousel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Holds its own LinearLayoutManager reference and queries it, not the layout manager passed to findSnapView.
 */
internal class CarouselSnapHelper(
    private val linearLayoutManager: LinearLayoutManager
) : LinearSnapHelper() {
    /**
     * Returns null when the first fully visible item is the first one or the last fully visible item is the last one; only otherwise defers to the base class.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return when {
            // At the beginning - no snap view
            (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) -> {
                null
            }
            // At the end - no snap view
            (linearLayoutManager.itemCount - 1 == linearLayoutManager.findLastCompletelyVisibleItemPosition()) -> {
                null
            }
            // In the middle - let the base snap helper handle the snapping
            else -> {
                super.findSnapView(layoutManager)
            }
        }
    }
}
