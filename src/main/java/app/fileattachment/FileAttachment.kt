package app.fileattachment

/** A file attached to a help-centre article, as the messaging screen lists it. */
data class FileAttachment(
    val id: Long,
    val fileName: String,
    val extension: String,
    val size: Long,
    val url: String
)
