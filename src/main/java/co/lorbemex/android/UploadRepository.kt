package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.model.AttachmentModel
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

    fun updateState(attachment: AttachmentModel, status: AttachmentModel.UploadStatus) {
        attachment.uploadStatus = status
        if (status == AttachmentModel.UploadStatus.Uploaded) attachments.remove(attachment)
    }
}
