package co.lorbemex.android

import co.lorbemex.android.data.model.AttachmentModel
import co.lorbemex.android.data.model.MediaFile

/**
 * A message of the end user's that carries a picked photo or video: the chat screen sends it again
 * when its upload failed. Its attachment is its media file as the uploader knows it.
 */
interface ChatMessageBase : ChatCommand {
    val mediaFile: MediaFile

    val attachment: AttachmentModel
        get() = AttachmentModel(
            mediaFile.id ?: 0,
            mediaFile.url ?: "",
            when (mediaFile.type) {
                MediaFile.Type.Video -> AttachmentModel.Type.Video
                MediaFile.Type.Screenshot -> AttachmentModel.Type.Screenshot
                else -> AttachmentModel.Type.Photo
            },
            uploadStatus = when (mediaFile.status) {
                MediaFile.Status.Uploaded -> AttachmentModel.UploadStatus.Uploaded
                MediaFile.Status.Failed -> AttachmentModel.UploadStatus.Failed
                MediaFile.Status.Uploading -> AttachmentModel.UploadStatus.Uploading
            }
        )
}
