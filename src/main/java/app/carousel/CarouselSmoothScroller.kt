package app.carousel

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class CarouselSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    // Offset that moves the view's center onto the box's center
    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // Example: box 0..100, view 10..30 gives 50 - 20 = 30; snapPreference is ignored and
        // halves truncate.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
    }
}
