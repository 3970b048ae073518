package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.data.model.MediaFile
import java.util.concurrent.CopyOnWriteArrayList

/** The attachments the end user picked for the agent, until they are uploaded or removed. */
class UploadRepository(val context: Context) {
    private val attachments = CopyOnWriteArrayList<AttachmentModel>()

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
}
