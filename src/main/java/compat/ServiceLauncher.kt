package compat

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts the support SDK's services: a foreground one through the form that each Android version takes. */
object ServiceLauncher {
    @JvmStatic
    fun startService(context: Context, intent: Intent) {
        context.startService(intent)
    }

    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }
}
