/*
 * Converts guide attachments into file attachments, skipping any with an empty content URL and
 * defaulting a missing size to 0. Each extension comes from the file name when it has one,
 * otherwise from the MIME type's mapping, or is empty.
 */
package app.attachments

import android.webkit.MimeTypeMap
import app.fileattachment.FileAttachment
import app.guide.GuideAttachment

object AttachmentUtils {

    fun getFileExtension(fileName: String, contentType: String): String {
        return when {
            hasExtension(fileName) -> fileName.substringAfterLast('.', "")
            else -> MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType) ?: ""
        }
    }

    fun hasExtension(fileName: String): Boolean {
        val dotIndex = fileName.indexOf('.')
        // A dot at the start or end means no extension, so ".env" and "report." fall back to the
        // MIME type, while "a.tar.gz" yields "gz" because the text after the last dot is used.
        return dotIndex != -1 && dotIndex != 0 && !fileName.endsWith('.')
    }

    fun List<GuideAttachment>.convertToAttachments(): List<FileAttachment> {
        return filter { it.contentUrl.isNotEmpty() }.map {
            FileAttachment(it.id, it.fileName, getFileExtension(it.fileName, it.contentType), it.size ?: 0L, it.contentUrl)
        }
    }
}
