package app.carousel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.p_2

/**
 * Holds its own LinearLayoutManager reference and queries it, not the layout manager passed to h.
 */
internal class CarouselSnapHelper(
    private val linearLayoutManager: LinearLayoutManager
) : p_2() {
    /**
     * Returns null when e2() is 0 or h2() equals a() - 1; only otherwise defers to the base class.
     */
    override fun h(layoutManager: RecyclerView.o_2): View? {
        return when {
            // At the beginning - no snap view
            (linearLayoutManager.e2() == 0) -> {
                null
            }
            // At the end - no snap view
            (linearLayoutManager.a() - 1 == linearLayoutManager.h2()) -> {
                null
            }
            // In the middle - let the base snap helper handle the snapping
            else -> {
                super.h(layoutManager)
            }
        }
    }
}
