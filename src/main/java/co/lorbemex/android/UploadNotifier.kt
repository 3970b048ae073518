package co.lorbemex.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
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
        return NotificationUtils.builder(context, CHANNEL, R.string.ujet_notification_channel_upload, NotificationManager.IMPORTANCE_LOW)
            .setContentTitle(ContextUtils.getNotificationTitle(context))
            .setContentText(context.getString(textResId))
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setOngoing(ongoing)
            .build()
    }
}
