package markers

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * Background of an event's text marker on the map: a rounded label, filled dark with a light edge
 * when the marker is selected and light with a dark edge otherwise. Its padding keeps the marker's
 * text off the edge.
 */
class MarkerStyle(resources: Resources, private val selected: Boolean) : Drawable() {

    private val density = resources.displayMetrics.density
    private val radius = 8 * density
    private val edge = 2 * density
    private val inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = if (selected) Color.rgb(33, 33, 33) else Color.WHITE
    }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = edge
        color = if (selected) Color.WHITE else Color.rgb(33, 33, 33)
    }

    override fun draw(canvas: Canvas) {
        val box = RectF(bounds)
        box.inset(edge / 2, edge / 2)
        canvas.drawRoundRect(box, radius, radius, fill)
        canvas.drawRoundRect(box, radius, radius, stroke)
    }

    override fun getPadding(padding: Rect): Boolean {
        padding.set(inset, inset / 2, inset, inset / 2)
        return true
    }

    override fun setAlpha(alpha: Int) {
        fill.alpha = alpha
        stroke.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fill.colorFilter = colorFilter
        stroke.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
