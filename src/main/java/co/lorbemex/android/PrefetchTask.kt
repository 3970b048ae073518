package co.lorbemex.android

import co.lorbemex.android.clean.util.VoipAvailability
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * One sample of the network test: the time, in milliseconds, of a round trip to the backend,
 * added to the availability's running sum (an unreachable backend gives no sample).
 */
class PrefetchTask(private val availability: VoipAvailability) : Runnable {
    override fun run() {
        val client = availability.client ?: return
        val started = System.nanoTime()
        try {
            val connection = URL(client.baseUrl).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Logger.warn("Network sample failed: %s", e.message)
            return
        }
        val elapsed = (System.nanoTime() - started) / 1_000_000.0
        synchronized(availability.lock) {
            availability.sampleSum += elapsed
            availability.sampleCount++
        }
    }

    companion object {
        private const val TIMEOUT_MS = 10000
    }
}
