/*
 * Draws a bar chart of integer counts, one filled rounded bar per entry, scaled so the largest
 * count fills the padded height. Setting counts redraws the view, and bars run left to right in
 * list order.
 */
package org.welnovan.androidclient.app.views.zalsanex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ZalsanexHistogramView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#445567")
        style = Paint.Style.FILL
    }

    var counts: List<Int> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val list = counts
        if (list.isEmpty()) return

        // Nothing is drawn when every count is zero or below, which also keeps the ratio below
        // from dividing by zero.
        val maxCount = list.maxOrNull()?.takeIf { it > 0 } ?: return

        val left = paddingLeft.toFloat()
        val right = paddingRight.toFloat()
        val top = paddingTop.toFloat()
        val bottom = paddingBottom.toFloat()
        val contentW = width - left - right
        val contentH = height - top - bottom

        val gap = 3f * resources.displayMetrics.density
        val barCount = list.size
        // Bars share the width left after the gaps: with 200px of content, 5 bars and a 6px gap,
        // each bar is (200 - 24) / 5 = 35.2px.
        val barWidth = (contentW - gap * (barCount - 1)) / barCount

        var x = left
        for (count in list) {
            val ratio = count.toFloat() / maxCount.toFloat()
            val barHeight = ratio * contentH
            // Bars grow up from the content bottom, so y is the bar's top edge; a zero count gives
            // a zero-height bar.
            val y = top + (contentH - barHeight)
            canvas.drawRoundRect(x, y, x + barWidth, top + contentH, 8f, 8f, paint)
            x += barWidth + gap
        }
    }
}
