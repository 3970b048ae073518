/*
 * Rewrites android.resource URIs that name a resource by type and name into the form that uses the
 * numeric resource ID, looking the ID up in the resources of the package named by the authority.
 */
package app.mapper

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class ResourceUriMapper : Mapper<Uri, Uri> {
    override fun map(data: Uri, options: Options): Uri? {
        if (!data.isAndroidResourceUri()) return null

        val authority = data.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(authority)
        val type = data.pathSegments[0]
        val name = data.pathSegments[1]
        // getIdentifier returns 0 when no such resource exists, which the check turns into an
        // IllegalStateException.
        val resId = resources.getIdentifier(name, type, authority)
        check(resId != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("android.resource://$authority/$resId")
    }

    /**
     * Exactly two segments (type and name) are required. The rewritten numeric form has one
     * segment, so it never matches again.
     */
    private fun Uri.isAndroidResourceUri(): Boolean {
        return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !authority.isNullOrBlank() && pathSegments.size == 2
    }
}
