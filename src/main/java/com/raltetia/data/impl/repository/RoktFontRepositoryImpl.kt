/*
 * Fetches custom font files, either directly through retrying with times = 2, or by first reading
 * the server's etag with a HEAD request and downloading only when it differs from the cached one.
 */
package com.raltetia.data.impl.repository

import com.raltetia.data.api.FontRepository
import com.raltetia.network.RoktNetworkDataSource
import com.raltetia.network.retrying
import app.events.Event
import app.events.IconItemModel
import okhttp3.ResponseBody

internal class RoktFontRepositoryImpl(
    private val datasource: RoktNetworkDataSource,
) : FontRepository {
    override suspend fun downloadFont(customFontUrl: String): ResponseBody? {
        return retrying(times = 2) { datasource.downloadFile(customFontUrl) }
    }

    override suspend fun downloadFontData(fontUrl: String, cachedEtag: String?): IconItemModel {
        val response = datasource.headUrl(fontUrl)
        // Throws when the HEAD response has no etag header; surrounding quotes are stripped, so
        // "abc" becomes abc before the comparison with cachedEtag.
        val newEtag = requireNotNull(response.headers()["etag"]).removeSurrounding("\"")
        if (newEtag == cachedEtag) {
            return IconItemModel(updatedStatus = Event.EventPrimary.INSTANCE)
        } else {
            // Unlike downloadFont, this download is not wrapped in retrying.
            val font = datasource.downloadFile(fontUrl)
            return IconItemModel(
                updatedStatus = Event.EventSecondary.INSTANCE,
                fontInputStream = font.byteStream(),
                eTag = newEtag,
            )
        }
    }
}
