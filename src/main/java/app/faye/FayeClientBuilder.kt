/*
 * Assembles a FayeClient. build() wraps the given OkHttpClient, or a new default one when none is
 * set, in an HTTP transport. It then hands that transport and the server URL to DefaultFayeClient.
 */
package app.faye

import okhttp3.OkHttpClient
import zendesk.faye.internal.DefaultFayeClient
import zendesk.faye.internal.FayeHttpTransport

class FayeClientBuilder(private val serverUrl: String) {
    var httpClient: OkHttpClient? = null
    var extension: FayeExtension? = null

    fun build(): FayeClient {
        val fayeHttpClient = FayeHttpTransport(httpClient ?: OkHttpClient())

        return DefaultFayeClient(serverUrl, fayeHttpClient).apply {
            // addExtension is called only when extension is non-null.
            extension?.let { this.addExtension(it) }
        }
    }
}
