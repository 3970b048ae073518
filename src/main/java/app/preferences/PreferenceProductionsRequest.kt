/*
 * Requests one page of the customer's preferred productions for a group and reads the paged JSON
 * reply into a PreferenceListResult.
 */
package app.preferences

import android.net.Uri
import android.util.JsonReader
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.customer.PreferenceListMetadata
import org.welnovan.androidclient.app.request.BaseRequest

abstract class PreferenceProductionsRequest(
    groupKey: String,
    cursor: Int
) : BaseRequest<PreferenceListResult>() {
    val path = "customer/preferences/productions"
    val urlBuilder = Uri.Builder()

    /**
     * The URL is built once at construction and handed to the inherited get. For example, groupKey
     * "fav" with cursor 20 gives a path ending in productions/fav?cursor=20.
     */
    init {
        urlBuilder.appendEncodedPath(path)
        // appendEncodedPath inserts groupKey as given, so any characters in it that need escaping
        // must already be escaped.
        urlBuilder.appendEncodedPath(groupKey)
        urlBuilder.appendQueryParameter("cursor", cursor.toString())
        get(urlBuilder.build().toString())
    }

    /**
     * Only the "productions" and "metadata" keys are read and other keys are skipped. A key
     * missing from the reply leaves that field as PreferenceListResult sets it.
     */
    override fun parseResponse(reader: JsonReader): PreferenceListResult {
        val result = PreferenceListResult()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "productions" -> result.items = Production.readProductionList(reader)
                "metadata" -> result.metadata = PreferenceListMetadata.fromJson(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return result
    }
}
