/*
 * Applies a style's font and colours to text views, edit texts, pickers, plain views and the SDK's
 * buttons. The text helpers call applyFont first and then set the colours on top. Both button
 * styles share one private builder, buttonBackground, which takes the style's radius, stroke and
 * pressed and disabled colours. Each button style passes its own fill and border colours to it.
 */
package co.lorbemex.android

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.libs.picker.Picker

/** Applies a [UjetStyle] to the SDK's views. */
object ThemeUtils {
    @JvmStatic
    fun applyFont(style: UjetStyle, view: TextView) {
        view.typeface = style.typeface()
    }

    @JvmStatic
    fun applyFont(style: UjetStyle, picker: Picker?) {
        picker?.setTypeface(style.typeface())
    }

    @JvmStatic
    fun applyBackground(style: UjetStyle, view: View) {
        view.setBackgroundColor(style.backgroundColor())
    }

    @JvmStatic
    fun applyTextStyle(style: UjetStyle, view: TextView) {
        applyFont(style, view)
        // Only the text colour comes from the style here. The hint colour is set only by
        // styleEditText.
        view.setTextColor(style.primaryTextColor())
    }

    @JvmStatic
    fun styleEditText(style: UjetStyle, editText: EditText) {
        applyFont(style, editText)
        editText.setTextColor(style.primaryTextColor())
        // Hints use the secondary colour so they read apart from typed text, which uses the
        // primary colour.
        editText.setHintTextColor(style.secondaryTextColor())
    }

    /** A filled button in the primary colour with white text. */
    @JvmStatic
    fun applyPrimaryButtonStyle(style: UjetStyle, button: FancyButton) {
        applyFont(style, button)
        button.background = buttonBackground(style, style.colorPrimary(), style.colorPrimary())
        button.setTextColor(ViewUtils.getColor(style.context, R.color.ujet_white))
    }

    /** An outlined button: primary border and text on the background. */
    @JvmStatic
    fun applySecondaryButtonStyle(style: UjetStyle, button: FancyButton) {
        applyFont(style, button)
        // The white fill is only the default state. Pressed and disabled still use the shared
        // colours from buttonBackground, with a primary border in every state.
        button.background = buttonBackground(style, ViewUtils.getColor(style.context, R.color.ujet_white), style.colorPrimary())
        button.setTextColor(style.colorPrimary())
    }

    /**
     * StateListDrawable uses the first state set that matches, in the order they were added. So
     * pressed wins over disabled. The empty set matches any state, so it must be added last, or it
     * would hide the other two.
     */
    private fun buttonBackground(style: UjetStyle, fill: Int, border: Int): StateListDrawable {
        // The radius stays a float because cornerRadius takes a float. The stroke width must be
        // whole pixels for setStroke.
        val radius = style.context.resources.getDimension(R.dimen.ujet_button_radius)
        val stroke = style.context.resources.getDimensionPixelSize(R.dimen.ujet_button_stroke)
        fun shape(color: Int) = GradientDrawable().apply {
            setColor(color)
            setStroke(stroke, border)
            cornerRadius = radius
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), shape(style.dividerColor()))
            addState(intArrayOf(-android.R.attr.state_enabled), shape(style.secondaryTextColor()))
            addState(intArrayOf(), shape(fill))
        }
    }
}
