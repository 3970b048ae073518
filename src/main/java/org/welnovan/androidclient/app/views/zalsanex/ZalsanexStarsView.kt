package org.welnovan.androidclient.app.views.zalsanex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws 5 zalsanex-style stars filled up to the rating, with a half-filled star
 * where the fractional part is close to .5
 * Filled stars are lightGreenish color (#00e054)
 * Empty stars are outline with same color
 */
class ZalsanexStarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#00e054")
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#00e054")
        strokeWidth = 0.3f * resources.displayMetrics.density
    }

    /**
     * Not clamped. Any value of 5 or more fills all five stars.
     */
    var rating: Double = 0.0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        // 7dp stars with 1dp spacing. onMeasure repeats these constants, so change both together.
        val starSize = 7 * density // size in px
        val starSpacing = 1 * density
        val radius = starSize / 2f
        val cx = paddingLeft + radius
        val cy = paddingTop + radius

        var currentX = cx
        // toInt truncates, so 3.9 gives 3 full stars.
        val fullStars = rating.toInt()
        val decimal = rating - fullStars
        var usePartialStar = false
        // A half star is drawn only when the fraction lies strictly between 0.25 and 0.75. 3.3
        // draws three full stars and a half, while 3.8 draws three full stars and an outline,
        // because the fraction is never rounded up.
        if (abs(decimal - 0.5) < 0.25) {
            usePartialStar = true
        }

        for (i in 0 until 5) {
            val path = starPath(currentX, cy, radius)
            if (i < fullStars) {
                canvas.drawPath(path, fillPaint)
            } else if (i == fullStars) {
                if (usePartialStar) {
                    canvas.drawPath(path, strokePaint)
                    canvas.save() // save original canvas
                    // Clips to the left half of the star's bounding box. The save and restore keep
                    // the clip from affecting later stars.
                    canvas.clipRect(currentX - radius, cy - radius, currentX, cy + radius) // clip to rectangle, do the drawing, then restore canvas
                    canvas.drawPath(path, fillPaint)
                    canvas.restore()
                } else {
                    canvas.drawPath(path, strokePaint)
                }
            } else {
                canvas.drawPath(path, strokePaint)
            }

            currentX += starSize + starSpacing
        }
    }

    /**
     * Ignores the parent's measure specs. The sizes are rounded up to whole pixels; at density 2
     * the width is 5*14 + 4*2 = 78px plus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        val starSize = 7 * density
        val spacing = 1 * density
        val width = ceil((5 * starSize) + (4 * spacing)).toInt() + paddingLeft + paddingRight
        val height = ceil(starSize).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(width, height)
    }

    /**
     * Builds ten vertices, 36° apart, alternating between the outer radius and 0.4 of it. The
     * first vertex points straight up because screen y grows downward.
     */
    private fun starPath(cx: Float, cy: Float, radius: Float): Path {
        val path = Path()
        val spikes = 5
        val step = (Math.PI * 2) / (spikes * 2)
        val innerRadius = radius * 0.4f

        for (i in 0 until spikes * 2) {
            val r = if (i % 2 == 0) radius else innerRadius
            val angle = i * step - Math.PI / 2 // start pointing up
            val x = cx + cos(angle).toFloat() * r
            val y = cy + sin(angle).toFloat() * r
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return path
    }
}
