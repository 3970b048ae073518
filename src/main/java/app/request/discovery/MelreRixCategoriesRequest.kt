package app.request.discovery

import android.net.Uri
import android.util.JsonReader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.welnovan.androidclient.app.models.melrerix.MelreRixCategory
import org.welnovan.androidclient.app.request.BaseRequest

abstract class MelreRixCategoriesRequest : BaseRequest<List<MelreRixCategory>>() {
    private val path: String = "discovery/events/categories"

    /**
     * The GET is issued as soon as the object is constructed. A failure is recorded to Crashlytics
     * and not rethrown, so construction still succeeds.
     */
    init {
        try {
            get(Uri.Builder().appendEncodedPath(path).build().toString())
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    override fun parseResponse(reader: JsonReader): List<MelreRixCategory> {
        val categories = mutableListOf<MelreRixCategory>()

        // The response body is a top-level JSON array with one category object per element.
        reader.beginArray()
        while (reader.hasNext()) {
            categories.add(MelreRixCategory.parser.parse(reader))
        }
        reader.endArray()

        return categories
    }
}
