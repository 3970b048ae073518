package co.lorbemex.android.data.model

/** A photo, video or screenshot the end user picked for an agent, and where its upload stands. */
class AttachmentModel(
    private val id: Int,
    private val path: String,
    val type: Type,
    var state: State = State.Selected,
    var uploadStatus: UploadStatus = UploadStatus.NotUploaded
) {
    enum class Type { Photo, Video, Screenshot }

    /** Selected: picked, not yet sent; Pending: handed to the uploader. */
    enum class State { Selected, Pending }

    enum class UploadStatus { NotUploaded, Uploading, Uploaded, Failed }

    fun getId(): Int = id

    fun getPath(): String = path
}
