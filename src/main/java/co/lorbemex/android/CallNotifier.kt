/*
 * Builds and posts a call service's notifications, each of which opens the in-app IVR call screen
 * when tapped. createBuilder supplies a channel-bound builder and createContentIntent the tap
 * action. showNotification combines them for an agent request under an id, which cancel later
 * removes.
 */
package co.lorbemex.android

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity

/** The notifications of a call service: its sticky foreground notice and the agent's requests. */
class CallNotifier(@JvmField val service: Service) {
    @JvmField
    val context: Context = service.applicationContext
    @JvmField
    var isForeground = false

    fun createBuilder(channelId: String): NotificationCompat.Builder {
        // Whichever channelId is passed, the builder gets the same call channel name resource and
        // high importance.
        return NotificationUtils.builder(context, channelId, R.string.ujet_notification_channel_call, NotificationManager.IMPORTANCE_HIGH)
    }

    /** Opens the in-app IVR call screen. */
    fun createContentIntent(requestCode: Int): PendingIntent {
        val intent = Intent(context, UjetInAppIvrActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // The request code keeps each notification's intent distinct, and FLAG_UPDATE_CURRENT
        // refreshes an existing one with the same code. Recent Android versions require
        // FLAG_IMMUTABLE (or its mutable counterpart).
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun showNotification(id: Int, message: String?) {
        val notification = createBuilder(CHANNEL_REQUESTS)
            .setContentTitle(ContextUtils.getNotificationTitle(context))
            .setContentText(message)
            .setSmallIcon(R.drawable.ujet_ic_call_white_img)
            .setAutoCancel(true)
            .setContentIntent(createContentIntent(id))
            .build()
        try {
            // The same id replaces a notification that is already shown instead of adding a second
            // one.
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (e: SecurityException) {
            // notify throws SecurityException when the app may not post notifications. The
            // exception is logged, and the call goes on without the notice.
            Logger.logException(e, "Notifications are not allowed")
        }
    }

    fun cancel(id: Int) {
        // This removes the notification posted under the same id.
        NotificationManagerCompat.from(context).cancel(id)
    }

    private companion object {
        const val CHANNEL_REQUESTS = "ujet_agent_request_channel"
    }
}
