package co.lorbemex.android

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import co.lorbemex.android.data.model.AttachmentModel

/**
 * Shows that the files sent for an agent's request are uploading, for as long as the running
 * call or chat sends them (watched in the upload repository on this service's scheduler), then
 * that they went out or that some failed, and stops.
 */
class PhotoUploadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val type = intent?.getStringExtra(EXTRA_TYPE)?.let { AttachmentModel.Type.valueOf(it) } ?: AttachmentModel.Type.Photo
        val manager = getSystemService(NotificationManager::class.java)
        manager.notify(UploadNotifier.NOTIFICATION_ID, UploadNotifier.build(this, R.string.ujet_photo_uploading, true))
        val repository = ServiceProvider.provideUploadRepository(this)
        SchedulerProvider.instance.get(PhotoUploadService::class.java).execute {
            val deadline = System.currentTimeMillis() + TIMEOUT_MILLIS
            fun onTheirWay() = repository.pending(type).any {
                it.state == AttachmentModel.State.Pending && it.uploadStatus != AttachmentModel.UploadStatus.Failed
            }
            while (onTheirWay() && System.currentTimeMillis() < deadline) Thread.sleep(POLL_MILLIS)
            val failed = repository.pending(type).any { it.state == AttachmentModel.State.Pending }
            manager.notify(
                UploadNotifier.NOTIFICATION_ID,
                UploadNotifier.build(this, if (failed) R.string.ujet_photo_upload_failed else R.string.ujet_photo_uploaded, false)
            )
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_TYPE = "type"
        private const val POLL_MILLIS = 500L
        private const val TIMEOUT_MILLIS = 120_000L
    }
}
