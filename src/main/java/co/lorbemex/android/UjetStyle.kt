package co.lorbemex.android

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

/** The SDK's colours and font, from its colour resources (a host overrides them by name). */
class UjetStyle(val context: Context) {
    private fun color(id: Int) = ContextCompat.getColor(context, id)

    /** The app runs in night mode. */
    val isDarkMode: Boolean
        get() = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    fun colorPrimary(): Int = color(R.color.ujet_primary)

    /** The status bar's colour: the primary colour a fifth darker. */
    fun colorPrimaryDark(): Int = ColorUtils.blendARGB(colorPrimary(), Color.BLACK, 0.2f)

    /** Icons drawn over the primary colour. */
    fun iconColor(): Int = color(R.color.ujet_white)
    fun disabledColor(): Int =
        color(if (isDarkMode) R.color.ujet_picker_disabled_color_dark else R.color.ujet_picker_disabled_color_light)
    fun accentColor(): Int = color(R.color.ujet_accent)
    fun primaryTextColor(): Int = color(R.color.ujet_text_primary)
    fun secondaryTextColor(): Int = color(R.color.ujet_text_secondary)
    fun dividerColor(): Int = color(R.color.ujet_divider)
    fun errorColor(): Int = color(R.color.ujet_error)
    fun backgroundColor(): Int = color(R.color.ujet_white)
    fun typeface(): Typeface = Typeface.DEFAULT

    /** The corner radius of buttons, as a dimension resource. */
    fun buttonRadius(): Int = R.dimen.ujet_button_radius

    /** The corner radius of buttons and channel items, in pixels. */
    fun getCornerRadius(): Int = context.resources.getDimensionPixelSize(R.dimen.ujet_button_radius)

    /** The agents' avatar: the drawable "ujet_agent_avatar" when the host app has one, else none. */
    fun getAvatarDrawable(): Drawable? =
        context.resources.getIdentifier("ujet_agent_avatar", "drawable", context.packageName)
            .takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }
}
