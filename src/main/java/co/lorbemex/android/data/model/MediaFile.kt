package co.lorbemex.android.data.model

/** A photo, video, screenshot or document in a chat: its message id, where it is and whether it is sent. */
class MediaFile(
    val id: Int?,
    val type: Type,
    var status: Status,
    val url: String?,
    val name: String?
) {
    enum class Type { Photo, Video, Screenshot, Document }

    enum class Status { Uploading, Uploaded, Failed }

    companion object {
        @JvmStatic
        fun create(id: Int?, type: Type, status: Status, url: String?, name: String?): MediaFile =
            MediaFile(id, type, status, url, name)
    }
}
