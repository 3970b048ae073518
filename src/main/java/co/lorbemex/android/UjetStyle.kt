package co.lorbemex.android

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat

/** The SDK's colours and font, from its colour resources (a host overrides them by name). */
class UjetStyle(val context: Context) {
    private fun color(id: Int) = ContextCompat.getColor(context, id)

    fun colorPrimary(): Int = color(R.color.ujet_primary)
    fun primaryTextColor(): Int = color(R.color.ujet_text_primary)
    fun secondaryTextColor(): Int = color(R.color.ujet_text_secondary)
    fun dividerColor(): Int = color(R.color.ujet_divider)
    fun backgroundColor(): Int = color(R.color.ujet_white)
    fun typeface(): Typeface = Typeface.DEFAULT
}
