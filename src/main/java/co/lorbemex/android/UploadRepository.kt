package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.data.model.MediaFile
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** The attachments the end user picked for the agent, until they are uploaded or removed. */
class UploadRepository(val context: Context) {
    private val attachments = CopyOnWriteArrayList<AttachmentModel>()
    private val lastLocalId = AtomicInteger()

    fun add(attachment: AttachmentModel) {
        attachments.add(attachment)
    }

    /** The picked attachments of a type that are not uploaded yet. */
    fun pending(type: AttachmentModel.Type): List<AttachmentModel> =
        attachments.filter { it.type == type && it.uploadStatus != AttachmentModel.UploadStatus.Uploaded }

    /** The picked file with this id, as a chat message shows it. */
    fun getMediaFile(localId: Int): MediaFile? {
        val attachment = attachments.firstOrNull { it.getId() == localId } ?: return null
        val type = when (attachment.type) {
            AttachmentModel.Type.Photo -> MediaFile.Type.Photo
            AttachmentModel.Type.Video -> MediaFile.Type.Video
            AttachmentModel.Type.Screenshot -> MediaFile.Type.Screenshot
        }
        val status = when (attachment.uploadStatus) {
            AttachmentModel.UploadStatus.Uploaded -> MediaFile.Status.Uploaded
            AttachmentModel.UploadStatus.Failed -> MediaFile.Status.Failed
            else -> MediaFile.Status.Uploading
        }
        return MediaFile.create(localId, type, status, attachment.getPath(), java.io.File(attachment.getPath()).name)
    }

    fun updateState(attachment: AttachmentModel, status: AttachmentModel.UploadStatus) {
        attachment.uploadStatus = status
        if (status == AttachmentModel.UploadStatus.Uploaded) attachments.remove(attachment)
    }

    /** Moves the attachments of a type from one state to the other (the picked photos when they are sent). */
    fun updateState(from: AttachmentModel.State, to: AttachmentModel.State, type: AttachmentModel.Type) {
        attachments.filter { it.type == type && it.state == from }.forEach { it.state = to }
    }

    /** The attachments of a type that are picked and not sent yet, as the picking screen lists them. */
    fun selected(type: AttachmentModel.Type): List<AttachmentModel> =
        attachments.filter { it.type == type && it.state == AttachmentModel.State.Selected }

    /** Takes the attachment with this id out, or null when there is none. */
    fun remove(localId: Int): AttachmentModel? =
        attachments.firstOrNull { it.getId() == localId }?.also { attachments.remove(it) }

    /** Whether as many files as an agent's request may take wait to go out. */
    fun isLimitReached(): Boolean = attachments.count { it.uploadStatus != AttachmentModel.UploadStatus.Uploaded } >= MAX_ATTACHMENTS

    fun nextLocalId(): Int = lastLocalId.incrementAndGet()

    /** The name under which the file of this id is kept in the cache. */
    fun getFileName(localId: Int): String = "smart_action_$localId"

    /**
     * Converts the file at [path] to a JPEG for the upload, decoded at 1/[sampleSize] of its size,
     * off the main thread; the original is deleted when [deleteSource]. The converted file joins
     * the attachments ready to go out, "co.lorbemex.broadcast.<type>.converted" (or
     * ".convert_failed") tells the screen, and the running call or chat sends it (SMART_ACTION.UPLOAD_*).
     */
    fun upload(path: String, localId: Int, type: AttachmentModel.Type, sampleSize: Int, deleteSource: Boolean) {
        SchedulerProvider.instance.get(UploadRepository::class.java).execute {
            val converted = File("$path.jpg")
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            val ok = bitmap != null && converted.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            if (deleteSource) File(path).delete()
            if (ok) add(AttachmentModel(localId, converted.path, type, AttachmentModel.State.Pending))
            val broadcaster = LocalBroadcastManager.getInstance(context)
            val name = type.name.lowercase()
            broadcaster.sendBroadcast(Intent("co.lorbemex.broadcast.$name.${if (ok) "converted" else "convert_failed"}").putExtra("local_id", localId))
            if (ok) broadcaster.sendBroadcast(Intent("co.lorbemex.android.SMART_ACTION.UPLOAD_${type.name.uppercase()}"))
        }
    }

    companion object {
        /** How many files an agent's request takes at most. */
        const val MAX_ATTACHMENTS = 5
    }
}
