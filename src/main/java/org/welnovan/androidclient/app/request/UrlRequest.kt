/*
 * Fetches the URL given to the constructor and parses the JSON reply into a UrlRecord.
 */
package org.welnovan.androidclient.app.request

import android.util.JsonReader
import json.reader.UrlRecord

abstract class UrlRequest(private val url: String) : BaseRequest<UrlRecord>() {

    init {
        get("")
    }

    override fun parseResponse(reader: JsonReader): UrlRecord {
        return UrlRecord.parse(reader)
    }

    /**
     * Supplies the constructor's url as the request address.
     */
    override fun getUrl(): String {
        return url
    }


}
