/*
 * Maps a Uri to a File for the Coil image loader when it names an absolute local path outside the
 * asset folder, and returns null for any other Uri.
 */
package app.mapper

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import java.io.File

class FileUriMapper : Mapper<Uri, File> {
    override fun map(data: Uri, options: Options): File? {
        if (!data.isFileUri()) return null
        return when (data.scheme) {
            // A file-scheme Uri keeps only its path. A Uri with no scheme reaches the else branch
            // and is used whole, so "/data/x.png" becomes that same file path.
            ContentResolver.SCHEME_FILE -> data.path?.let(::File)
            else -> File(data.toString())
        }
    }

    /**
     * Requires an absolute path, either no scheme or the file scheme, and no asset path.
     */
    private fun Uri.isFileUri(): Boolean {
        return !(scheme == ContentResolver.SCHEME_FILE && pathSegments.firstOrNull() == "android_asset") && (scheme == null ||
            scheme == ContentResolver.SCHEME_FILE) &&
            path.orEmpty().startsWith('/') && pathSegments.firstOrNull() != null
    }
}
