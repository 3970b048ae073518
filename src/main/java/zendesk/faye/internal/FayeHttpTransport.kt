/*
 * Posts a JSON array of Bayeux messages and parses the reply body as a JSON array. A non-2xx
 * status throws IOException, which the poll loop treats as a failed connection and retries.
 */
package zendesk.faye.internal

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/** Bayeux's long-polling transport: posts a batch of messages to the server and returns its replies. */
class FayeHttpTransport(private val httpClient: OkHttpClient) {

    fun send(serverUrl: String, messages: JsonArray): JsonArray {
        val request = Request.Builder().url(serverUrl)
            .post(messages.toString().toRequestBody("application/json".toMediaType())).build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Faye: HTTP " + response.code)
            // The body is read in full inside use, before the response is closed.
            return Json.parseToJsonElement(response.body!!.string()).jsonArray
        }
    }
}
