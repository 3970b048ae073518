package co.lorbemex.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.lorbemex.android.app.call.incall.UjetCallActivity

/**
 * The call service's notifications: the ongoing call's foreground notice (shown under an id by
 * [show], its text changed by [update]), the agent's messages while the app is in the background,
 * and, when the app made it [isSticky], a notice under 100012 that a tap on "end" in it removes.
 */
class CallNotification(val service: Service) {
    val context: Context = service.applicationContext
    var isSticky = false
    private var foregroundId = 0
    private var text: String? = null

    val stickyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            NotificationManagerCompat.from(context).cancel(STICKY_ID)
            isSticky = false
        }
    }

    fun build(content: String?): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(CHANNEL) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL, context.getString(R.string.ujet_notification_channel_call), NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        val intent = Intent(context, UjetCallActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        return NotificationCompat.Builder(context, CHANNEL)
            .setContentTitle(ContextUtils.getNotificationTitle(context))
            .setContentText(content)
            .setSmallIcon(R.drawable.ujet_ic_call_white_img)
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
    }

    /** The service runs in the foreground under [id] with the current text. */
    fun show(id: Int) {
        foregroundId = id
        service.startForeground(id, build(text))
    }

    /** The agent's message, as a notice of its own under [id]. */
    fun show(id: Int, message: String) {
        val notification = build(message).apply { flags = flags and Notification.FLAG_ONGOING_EVENT.inv() or Notification.FLAG_AUTO_CANCEL }
        notify(id, notification)
    }

    fun update(content: String) {
        text = content
        if (foregroundId != 0) notify(foregroundId, build(content))
    }

    fun cancel(id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }

    private fun notify(id: Int, notification: Notification) {
        try {
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (e: SecurityException) {
            Logger.logException(e, "Notifications are not allowed")
        }
    }

    private companion object {
        const val CHANNEL = "ujet_call_channel"
        const val STICKY_ID = 100012
    }
}
