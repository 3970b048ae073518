/*
 * Builds and posts the chat service's message notifications on the message channel, with the app's
 * notification title and the given text. Each one cancels itself when tapped and opens the chat
 * screen through a pending intent. isForeground is kept here for callers and is not changed by
 * these methods.
 */
package co.lorbemex.android

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.lorbemex.android.app.chat.UjetChatActivity

/** The chat service's notifications: its sticky foreground notice and the agent's messages while the chat is hidden. */
class ChatNotifier(val service: Service) {
    val context: Context = service.applicationContext
    var isForeground = false

    fun createNotificationBuilder(channelId: String): NotificationCompat.Builder {
        return NotificationUtils.builder(context, channelId, R.string.ujet_chat_notification_sticky_ongoing_chat, NotificationManager.IMPORTANCE_HIGH)
    }

    /** Opens the chat screen. */
    fun createPendingIntent(requestCode: Int): PendingIntent {
        // NEW_TASK is needed to start an activity from the application context; REORDER_TO_FRONT
        // brings an existing chat screen forward instead of stacking another one.
        val intent = Intent(context, UjetChatActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // FLAG_UPDATE_CURRENT refreshes a pending intent already made with the same request code;
        // newer Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun showNotification(message: String) {
        val notification = createNotificationBuilder(CHANNEL_MESSAGES)
            .setContentTitle(ContextUtils.getNotificationTitle(context))
            .setContentText(message)
            .setSmallIcon(R.drawable.ujet_ic_chat_white_img)
            .setAutoCancel(true)
            .setContentIntent(createPendingIntent(MESSAGE_ID))
            .build()
        // notify can throw SecurityException when the app may not post notifications; the
        // exception is logged, so a refused notification does not crash the service.
        try {
            NotificationManagerCompat.from(context).notify(MESSAGE_ID, notification)
        } catch (e: SecurityException) {
            Logger.logException(e, "Notifications are not allowed")
        }
    }

    fun cancel(id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }

    private companion object {
        const val CHANNEL_MESSAGES = "ujet_chat_message_channel"
        /**
         * Every message notification uses this id, so a new message replaces the last one, and the
         * same value is its pending intent's request code.
         */
        const val MESSAGE_ID = 100001
    }
}
