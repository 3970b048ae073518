/*
 * Lets Coil load images embedded in data URIs. The Factory accepts only URIs with the "data"
 * scheme whose MIME type is in the supported list. For accepted URIs, fetch decodes the text after
 * the first comma as base64 and hands the bytes to Coil as an in-memory source. The file also
 * declares a composition local for the image loader that throws if it is read with no provider in
 * scope.
 */
package com.raltetia.core.uicomponent.image

import android.net.Uri
import coil.ImageLoader
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import androidx.compose.runtime.compositionLocalOf
import java.io.ByteArrayInputStream
import okio.ByteString.Companion.decodeBase64
import okio.buffer
import okio.source

/**
 * Internal use only!
 */
internal val LocalRoktImageLoader = compositionLocalOf<ImageLoader> {
    // Reading the local outside a provider fails at once with this message instead of returning a
    // default loader.
    error("Coil ImageLoader not found")
}

/**
 * Use data uri string to load images
 */
internal class DataUriFetcher(private val data: Uri, private val options: Options) : Fetcher {

    internal class Factory : Fetcher.Factory<Uri> {
        override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
            // Returning null tells Coil this fetcher does not handle the URI, so other registered
            // fetchers are tried.
            return if (handles(data)) DataUriFetcher(data, options) else null
        }

        private fun handles(uri: Uri): Boolean {
            if (uri.scheme != "data") return false
            val mimeType = getMimeType(uri)
            return isSupportedMimeType(mimeType)
        }

        private fun isSupportedMimeType(mimeType: String) = SUPPORTED_MIME_TYPES.contains(mimeType)
    }

    companion object {
        private val SUPPORTED_MIME_TYPES = arrayOf("image/png", "image/jpg", "image/jpeg", "image/svg+xml")

        /**
         * For "data:image/png;base64,QUJD" the text after ':' is "image/png;base64,QUJD" and the
         * part before ';' is "image/png". With no ';' the whole remainder comes back, which
         * matches no supported type.
         */
        private fun getMimeType(uri: Uri): String = uri.toString().substringAfter(':').substringBefore(';')
    }

    override suspend fun fetch(): FetchResult {
        // substringAfter returns the whole string when there is no comma, so that input reaches
        // the decoder unchanged.
        val base64EncodedData = data.toString().substringAfter(',')
        // decodeBase64 yields null for malformed input, and error then throws, failing this image
        // request.
        val decodedData = base64EncodedData.decodeBase64() ?: error("Data URI payload is not valid base64")

        val source = ByteArrayInputStream(decodedData?.toByteArray())
        val buffer = source.source().buffer()

        // MEMORY marks the bytes as already decoded in memory, not read from disk or network.
        return SourceResult(
            source = ImageSource(buffer, options.context),
            mimeType = getMimeType(data),
            dataSource = DataSource.MEMORY,
        )
    }
}
