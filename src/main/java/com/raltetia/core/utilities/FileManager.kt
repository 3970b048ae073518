/*
 * Reads and writes named files in the app's private files folder and opens raw resources. Every
 * name goes through getFilePrivate, so names are relative to that folder.
 */
package com.raltetia.core.utilities

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

internal class FileManager(private val context: Context) {
    fun deleteFile(name: String) {
        context.getFilePrivate(name).delete()
    }

    fun fileExists(name: String): Boolean =
        context.getFilePrivate(name).exists()

    fun openRawResource(resourceId: Int): InputStream =
        context.resources.openRawResource(resourceId)

    fun writeFile(name: String, input: InputStream): Boolean {
        return try {
            val output = FileOutputStream(context.getFilePrivate(name))
            // Both streams are closed by use, even when copying fails. Any exception, including a
            // failure to open the output, yields false instead of propagating.
            output.use { output ->
                input.use { input ->
                    input.copyTo(output, 1024)
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}

/** A file in the app's private files folder. */
internal fun Context.getFilePrivate(name: String): File = File(filesDir, name)
