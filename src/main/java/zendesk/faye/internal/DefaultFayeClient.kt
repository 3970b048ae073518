/*
 * Runs a Bayeux long-polling session on one daemon thread. connect starts the loop, which
 * handshakes whenever there is no client id, subscribes every registered channel, then sends
 * /meta/connect again and again and passes each non-meta message's data object to every listener.
 * The client id is the shared state: a refused connect, an exception or disconnect clears it, and
 * the next turn handshakes and resubscribes. Subscriptions are sent only during a handshake, so a
 * channel added later is subscribed at the next handshake.
 */
package zendesk.faye.internal

import android.util.Log
import app.faye.BayeuxMessage
import app.faye.BayeuxOptionalFields
import app.faye.ConnectMessage
import app.faye.FayeClient
import app.faye.FayeExtension
import app.faye.HandshakeMessage
import app.faye.SubscribeMessage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Faye client over long-polling: handshake, subscribe, then /meta/connect again and again; the data
 * messages that come back go to the listeners. A new handshake follows when the server asks for one.
 */
class DefaultFayeClient(private val serverUrl: String, private val transport: FayeHttpTransport) : FayeClient {

    /**
     * Copy-on-write collections let the poll thread iterate while other threads add entries,
     * without locking.
     */
    private val extensions = CopyOnWriteArrayList<FayeExtension>()
    private val listeners = CopyOnWriteArrayList<FayeClient.Listener>()
    private val subscriptions = CopyOnWriteArraySet<String>()
    /**
     * Volatile because connect and disconnect run on the caller's thread while poll reads these
     * fields on the faye thread.
     */
    @Volatile private var running = false
    @Volatile private var clientId: String? = null

    fun addExtension(extension: FayeExtension) {
        extensions.add(extension)
    }

    override fun addListener(listener: FayeClient.Listener) {
        listeners.add(listener)
    }

    override fun subscribe(channel: String) {
        subscriptions.add(channel)
    }

    override fun connect() {
        // A second connect while already running is ignored instead of starting another poll
        // thread.
        if (running) return
        running = true
        Thread({ poll() }, "faye").apply { isDaemon = true }.start()
    }

    override fun disconnect() {
        running = false
        // With no client id there is no server session, so nothing is sent. Otherwise the id is
        // cleared and /meta/disconnect is sent on its own thread with failures ignored, so the
        // caller never blocks on the network.
        val id = clientId ?: return
        clientId = null
        Thread({
            runCatching {
                transport.send(serverUrl, buildJsonArray {
                    add(buildJsonObject { put("channel", "/meta/disconnect"); put("clientId", id) })
                })
            }
        }, "faye-disconnect").start()
    }

    private fun poll() {
        while (running) {
            try {
                // A null client id means a new session is needed: at start, after a refused
                // connect, or after an exception.
                if (clientId == null) handshake()
                val replies = send(ConnectMessage.builder().apply { ext = optionalFields() }.build())
                for (reply in replies) {
                    val message = reply.jsonObject
                    val channel = message["channel"]?.jsonPrimitive?.content ?: continue
                    if (channel == "/meta/connect") {
                        if (message["successful"]?.jsonPrimitive?.booleanOrNull != true) clientId = null
                    } else if (!channel.startsWith("/meta/")) {
                        // Only data that is a JSON object reaches listeners; any other data is
                        // skipped.
                        val data = message["data"] as? JsonObject ?: continue
                        listeners.forEach { it.onMessage(channel, data) }
                    }
                }
            } catch (e: Exception) {
                // An exception after disconnect ends the loop quietly. Otherwise the session is
                // reset and retried after a one-second pause.
                if (!running) break
                Log.w("Faye", "Connection failed, retrying", e)
                clientId = null
                Thread.sleep(1000)
            }
        }
    }

    private fun handshake() {
        val reply = send(HandshakeMessage.builder().apply {
            supportedConnectionTypes = listOf("long-polling")
            ext = optionalFields()
        }.build()).first().jsonObject
        if (reply["successful"]?.jsonPrimitive?.booleanOrNull != true) throw IllegalStateException("Faye handshake refused: $reply")
        clientId = reply.getValue("clientId").jsonPrimitive.content
        for (channel in subscriptions) {
            val answer = send(SubscribeMessage.builder(channel).setOptionalFields(optionalFields()).build()).first().jsonObject
            if (answer["successful"]?.jsonPrimitive?.booleanOrNull != true) throw IllegalStateException("Faye subscription refused: $answer")
        }
    }

    private fun optionalFields(): BayeuxOptionalFields {
        val builder = BayeuxOptionalFields.builder()
        // Only the most recently added extension fills the ext field; earlier ones are not sent.
        extensions.lastOrNull()?.let { builder.setExtension(it.extension()) }
        return builder.build()
    }

    private fun send(message: BayeuxMessage): JsonArray = transport.send(serverUrl, buildJsonArray { add(toJson(message)) })

    private fun toJson(message: BayeuxMessage): JsonObject = buildJsonObject {
        val fields: BayeuxOptionalFields? = when (message) {
            is HandshakeMessage -> {
                put("channel", "/meta/handshake")
                put("version", "1.0")
                put("supportedConnectionTypes", buildJsonArray { message.supportedConnectionTypes.orEmpty().forEach { add(JsonPrimitive(it)) } })
                message.ext_
            }
            is ConnectMessage -> {
                put("channel", "/meta/connect")
                put("connectionType", "long-polling")
                message.ext_
            }
            is SubscribeMessage -> {
                put("channel", "/meta/subscribe")
                put("subscription", message.channel)
                message.optionalFields
            }
            else -> throw IllegalArgumentException("Unsupported Bayeux message " + message.javaClass.simpleName)
        }
        // The handshake goes out before a client id exists. Every later message carries the id.
        clientId?.let { put("clientId", it) }
        // The extension string is parsed so that ext is sent as nested JSON rather than as a
        // quoted string.
        fields?.extension?.let { put("ext", Json.parseToJsonElement(it)) }
    }
}
