package co.lorbemex.android

import android.content.Context

object ContextUtils {
    /** The host app's name, with which the SDK's notifications are titled. */
    @JvmStatic
    fun getNotificationTitle(context: Context): String =
        context.getString(R.string.ujet_notification_title, context.applicationInfo.loadLabel(context.packageManager))
}
