package co.lorbemex.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import co.lorbemex.android.data.model.AttachmentModel

/** Tells the end user, in the notification shade, how the files sent for an agent's request are going. */
object UploadNotifier {
    const val CHANNEL = "ujet_upload_channel"
    const val NOTIFICATION_ID = 100013

    /** The files of [type] went out: [PhotoUploadService] shows it until their upload ends. */
    @JvmStatic
    fun notifyUploading(context: Context, type: AttachmentModel.Type) {
        context.startService(Intent(context, PhotoUploadService::class.java).putExtra(PhotoUploadService.EXTRA_TYPE, type.name))
    }

    fun build(context: Context, textResId: Int, ongoing: Boolean): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(CHANNEL) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL, context.getString(R.string.ujet_notification_channel_upload), NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        return NotificationCompat.Builder(context, CHANNEL)
            .setContentTitle(ContextUtils.getNotificationTitle(context))
            .setContentText(context.getString(textResId))
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOngoing(ongoing)
            .build()
    }
}
