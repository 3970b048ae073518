package co.lorbemex.android

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat

/** Small view helpers. */
object ViewUtils {
    /** The colour, or 0 (none) without a context. */
    @JvmStatic
    fun getColor(context: Context?, colorRes: Int): Int = context?.let { ContextCompat.getColor(it, colorRes) } ?: 0

    /** [color], or [fallback] where no colour (0) is set. */
    @JvmStatic
    fun resolveColor(color: Int, fallback: Int): Int = if (color != 0) color else fallback

    /** The dimension in pixels, or 0 without a context. */
    @JvmStatic
    fun getDimension(context: Context?, dimenRes: Int): Float = context?.resources?.getDimension(dimenRes) ?: 0f

    /** A rounded rectangle filled with [fillColor] and outlined with [strokeColor]. */
    @JvmStatic
    fun createRoundedDrawable(fillColor: Int, strokeColor: Int, strokeWidth: Int, radius: Float): GradientDrawable =
        GradientDrawable().apply {
            setColor(fillColor)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = radius
        }

    /** [normal], and [pressed] while pressed or focused. */
    @JvmStatic
    fun createStateListDrawable(normal: Drawable?, pressed: Drawable?): StateListDrawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), pressed)
        addState(intArrayOf(android.R.attr.state_focused), pressed)
        addState(intArrayOf(), normal)
    }
}
