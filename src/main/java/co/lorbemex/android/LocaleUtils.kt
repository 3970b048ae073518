package co.lorbemex.android

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object LocaleUtils {
    /** The first locale of the app's configuration, as the user set it. */
    @JvmStatic
    fun getCurrentLocale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
}
