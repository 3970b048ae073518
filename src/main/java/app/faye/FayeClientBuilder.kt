package app.faye

import okhttp3.OkHttpClient
import zendesk.faye.internal.DefaultFayeClient
import zendesk.faye.internal.b_2

class FayeClientBuilder(private val serverUrl: String) {
    var httpClient: OkHttpClient? = null
    var extension: FayeExtension? = null

    fun build(): FayeClient {
        // A new OkHttpClient is created when none was supplied.
        val fayeHttpClient = b_2(httpClient ?: OkHttpClient())

        return DefaultFayeClient(serverUrl, fayeHttpClient).apply {
            // a is called only when extension is non-null.
            extension?.let { this.a(it) }
        }
    }
}
