/*
 * Runs each request's blocking HTTP exchange on the given executor and posts the outcome through a
 * main-looper handler, so both callbacks run on the main thread. send opens the connection, sets
 * the method and headers, writes the JSON body when there is one, reads the status and text, and
 * parses the text only for a 2xx answer.
 */
package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor

/**
 * Sends [ApiRequest]s over HTTP on [executor], with the end user's auth token when there is one,
 * and answers on the main thread.
 */
class RequestProcessor(
    private val executor: Executor,
    private val serializer: DefaultSerializer,
    private val authToken: () -> String?
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> execute(request: ApiRequest, type: Class<T>, callback: ApiCallback<T>) {
        executor.execute {
            try {
                val response = send(request, type)
                mainHandler.post { callback.onResponse(request, response) }
            } catch (e: Exception) {
                // Any exception from send, including a failed JSON parse, reaches the caller here
                // instead of escaping on the executor thread.
                mainHandler.post { callback.onFailure(request, e) }
            }
        }
    }

    @Throws(IOException::class)
    private fun <T> send(request: ApiRequest, type: Class<T>): ApiResponse<T> {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method.name.uppercase()
            connection.setRequestProperty("Accept", "application/json")
            // The token supplier is asked on every send, so a token change shows up on the next
            // request.
            authToken()?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            request.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            // From 400 up the text comes from errorStream, which may be null; orEmpty then gives
            // empty text.
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            // Error statuses and blank text give a null body with the status kept, e.g. a 404 with
            // text yields ApiResponse(404, null).
            val body = if (status in 200..299 && text.isNotBlank()) serializer.fromJson(text, type) else null
            return ApiResponse(status, body)
        } finally {
            connection.disconnect()
        }
    }
}
