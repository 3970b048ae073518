package app.mapper

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import coil.util.l_2
import java.io.File

class FileUriMapper : UriMapper<Uri, File> {
    override fun map(data: Uri, options: Options): File? {
        if (!data.isFileUri()) return null
        return when (data.scheme) {
            // A file URI uses only its path; a URI with no scheme uses its whole string as the
            // path.
            ContentResolver.SCHEME_FILE -> data.path?.let(::File)
            else -> File(data.toString())
        }
    }

    /**
     * Requires an absolute path and either no scheme or the file scheme.
     */
    private fun Uri.isFileUri(): Boolean {
        return !l_2.t(this) && (scheme == null ||
            scheme == ContentResolver.SCHEME_FILE) &&
            path.orEmpty().startsWith('/') && l_2.j(this) != null
    }
}
