package co.lorbemex.android

import android.graphics.Bitmap
import co.lorbemex.android.data.model.AttachmentModel
import java.io.File
import java.util.concurrent.Executor

/** The files kept for an agent's smart action: saved from a bitmap, and deleted on [executor] once dropped. */
class FileUtils(private val executor: Executor) {
    fun delete(attachments: List<AttachmentModel?>) {
        val paths = attachments.mapNotNull { it?.getPath() }
        executor.execute { paths.forEach { File(it).delete() } }
    }

    companion object {
        /** Saves [bitmap] as a PNG named [fileName] in [directory]; its path, or null when it can't be written. */
        @JvmStatic
        fun saveBitmap(directory: File, fileName: String, bitmap: Bitmap): String? = try {
            val file = File(directory, fileName)
            if (file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }) file.path else null
        } catch (e: java.io.IOException) {
            Logger.logException(e, "Can't save %s", fileName)
            null
        }
    }
}
