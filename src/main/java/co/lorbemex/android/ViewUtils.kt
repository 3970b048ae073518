package co.lorbemex.android

import android.content.Context
import androidx.core.content.ContextCompat

/** Small view helpers. */
object ViewUtils {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
