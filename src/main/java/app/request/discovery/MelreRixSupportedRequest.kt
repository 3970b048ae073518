package app.request.discovery

import android.net.Uri
import android.util.JsonReader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.welnovan.androidclient.app.request.BaseRequest

abstract class MelreRixSupportedRequest : BaseRequest<Boolean>() {
    private val path: String = "discovery/events/supported"

    init {
        // The GET starts during construction. Failures go to Crashlytics instead of propagating to
        // the caller.
        try {
            get(Uri.Builder().appendEncodedPath(path).build().toString())
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    override fun parseResponse(reader: JsonReader): Boolean {
        reader.beginObject()
        // Only the first key is checked. An empty object, or one whose first key is not
        // "isSupported", gives false.
        if (reader.hasNext()) {
            if (reader.nextName() == "isSupported") {
                return reader.nextBoolean()
            }
            reader.skipValue()
            while (reader.hasNext()) {
                reader.nextName()
                reader.skipValue()
            }
        }
        reader.endObject()

        return false
    }
}
