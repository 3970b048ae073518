// Stand-in for the messaging SDK's server, which can't be had here: the channel settings, users, their
// conversations and messages (REST), and the realtime Faye (Bayeux, long-polling) socket that pushes each
// new message to the subscribed clients of the conversation's user. Runs in-process on this machine's
// loopback; Zendesk.settingsUrl is pointed at its url. A support agent's replies come in through replyAsAgent.
package messagingbackend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class MessagingBackend(private val channelKey: String, private val holdMillis: Long = 5000) : Closeable {

    private class User(val id: String, val token: String, val conversationId: String)
    private class FayeSession(val channels: MutableSet<String> = ConcurrentHashMap.newKeySet(), val queue: LinkedBlockingQueue<JsonObject> = LinkedBlockingQueue())

    val appId = "app-" + UUID.randomUUID()
    private val users = ConcurrentHashMap<String, User>()
    private val conversations = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()
    private val createdAt = ConcurrentHashMap<String, String>()
    private val fayeSessions = ConcurrentHashMap<String, FayeSession>()
    private val executor = Executors.newCachedThreadPool()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://" + server.address.address.hostAddress + ":" + server.address.port

    init {
        server.executor = executor
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 400, buildJsonObject { put("error", e.toString()) })
            }
        }
        server.start()
    }

    /** The front-end events that the SDK reported, oldest first. */
    val events = CopyOnWriteArrayList<JsonObject>()

    /** The ids of the conversations that users have started. */
    fun conversationIds(): Set<String> = conversations.keys.toSet()

    /** The messages of a conversation, oldest first. */
    fun messages(conversationId: String): List<JsonObject> = conversations.getValue(conversationId).toList()

    /** How many realtime clients have subscribed to a user's channel. */
    fun subscribedClients(): Int = fayeSessions.values.count { it.channels.isNotEmpty() }

    /** A support agent answers in the conversation; the user's clients get it at once. */
    fun replyAsAgent(conversationId: String, text: String): JsonObject = addMessage(conversationId, "business", text)

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/').split('/').drop(1)
        val method = exchange.requestMethod
        when {
            method == "GET" && path.size == 5 && path[0] == "sdk" && path[2] == "integrations" && path[4] == "config" -> {
                if (path[3] != channelKey) return reply(exchange, 404, buildJsonObject { put("error", "unknown channel") })
                reply(exchange, 200, buildJsonObject {
                    put("app", buildJsonObject {
                        put("_id", appId); put("status", "active"); put("name", "Customer service")
                        put("settings", buildJsonObject { put("multiConvoEnabled", false) })
                    })
                    put("baseUrl", buildJsonObject { put("android", url) })
                })
            }
            method == "POST" && path == listOf("v2", "apps", appId, "appusers") -> {
                val user = User("user-" + UUID.randomUUID(), UUID.randomUUID().toString(), "conversation-" + UUID.randomUUID())
                users[user.id] = user
                conversations[user.conversationId] = CopyOnWriteArrayList()
                createdAt[user.conversationId] = LocalDateTime.now().toString()
                reply(exchange, 201, buildJsonObject {
                    put("appUser", buildJsonObject { put("_id", user.id) })
                    put("conversation", buildJsonObject { put("_id", user.conversationId) })
                    put("sessionToken", user.token)
                })
            }
            path.size >= 5 && path.subList(0, 4) == listOf("v2", "apps", appId, "conversations") -> {
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                val user = users.values.firstOrNull { it.token == token && it.conversationId == path[4] }
                    ?: return reply(exchange, 401, buildJsonObject { put("error", "not this user's conversation") })
                if (method == "GET" && path.size == 5) {
                    reply(exchange, 200, buildJsonObject { put("conversation", conversationJson(user)) })
                } else if (method == "POST" && path.size == 6 && path[5] == "messages") {
                    val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
                    val text = body.getValue("text").jsonPrimitive.content
                    if (text.isBlank()) return reply(exchange, 400, buildJsonObject { put("error", "empty message") })
                    reply(exchange, 201, buildJsonObject { put("message", addMessage(path[4], "user", text)) })
                } else {
                    reply(exchange, 404, buildJsonObject { put("error", "no such resource") })
                }
            }
            method == "POST" && path == listOf("frontendevents", "dl") -> {
                val client = exchange.requestURI.rawQuery?.split('&')?.firstOrNull { it.startsWith("client=") }?.removePrefix("client=")
                if (client == null || !users.containsKey(client)) return reply(exchange, 401, buildJsonObject { put("error", "unknown client") })
                val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
                body.getValue("events").jsonArray.forEach { events.add(it.jsonObject) }
                reply(exchange, 202, buildJsonObject { })
            }
            method == "POST" && path == listOf("faye") -> {
                val requests = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonArray
                reply(exchange, 200, buildJsonArray { requests.forEach { bayeux(it.jsonObject).forEach { r -> add(r) } } })
            }
            else -> reply(exchange, 404, buildJsonObject { put("error", "no such resource") })
        }
    }

    private fun bayeux(message: JsonObject): List<JsonObject> {
        val channel = message.getValue("channel").jsonPrimitive.content
        val clientId = message["clientId"]?.jsonPrimitive?.content
        val session = clientId?.let { fayeSessions[it] }
        fun answer(successful: Boolean, extra: Map<String, JsonElement> = emptyMap()) = JsonObject(mapOf(
            "channel" to JsonPrimitive(channel),
            "successful" to JsonPrimitive(successful)
        ) + (clientId?.let { mapOf("clientId" to JsonPrimitive(it)) } ?: emptyMap()) + extra)
        if (channel == "/meta/handshake") {
            val id = UUID.randomUUID().toString()
            fayeSessions[id] = FayeSession()
            // A successful Bayeux handshake reply must also carry version and
            // supportedConnectionTypes; this one gives only channel, successful and clientId, and
            // the connection types that the client proposes are not read.
            return listOf(JsonObject(answer(true) + ("clientId" to JsonPrimitive(id))))
        }
        if (session == null) {
            return listOf(answer(false, mapOf("error" to JsonPrimitive("401::unknown client"),
                "advice" to buildJsonObject { put("reconnect", "handshake") })))
        }
        return when (channel) {
            "/meta/subscribe" -> {
                val subscription = message.getValue("subscription").jsonPrimitive.content
                val ext = message["ext"]?.jsonObject
                val user = users[ext?.get("appUserId")?.jsonPrimitive?.content]
                val allowed = user != null && user.token == ext?.get("sessionToken")?.jsonPrimitive?.content &&
                    subscription == "/sdk/apps/$appId/appusers/" + user.id
                if (allowed) session.channels.add(subscription)
                listOf(answer(allowed, if (allowed) mapOf("subscription" to JsonPrimitive(subscription))
                    else mapOf("error" to JsonPrimitive("403::subscription refused"))))
            }
            "/meta/connect" -> {
                val events = ArrayList<JsonObject>()
                // The connectionType that Bayeux requires in a connect request is not checked, and
                // the reply gives no timeout or interval advice; the connect is held for up to
                // holdMillis or until a message is queued.
                session.queue.poll(holdMillis, TimeUnit.MILLISECONDS)?.let { events.add(it) }
                session.queue.drainTo(events)
                listOf(answer(fayeSessions.containsKey(clientId))) + events.filter { it.isNotEmpty() }
            }
            "/meta/disconnect" -> {
                fayeSessions.remove(clientId)
                session.queue.offer(JsonObject(emptyMap()))
                listOf(answer(true))
            }
            else -> listOf(answer(false, mapOf("error" to JsonPrimitive("403::clients may not publish"))))
        }
    }

    private fun conversationJson(user: User): JsonObject {
        val messages = messages(user.conversationId)
        val myself = buildJsonObject { put("id", "participant-" + user.id); put("userId", user.id) }
        return buildJsonObject {
            put("id", user.conversationId); put("displayName", "Customer service"); put("description", JsonNull)
            put("iconUrl", JsonNull); put("type", "personal"); put("isDefault", true)
            put("business", buildJsonArray { add(JsonPrimitive(appId)) }); put("businessLastRead", JsonNull)
            put("lastUpdatedAt", messages.lastOrNull()?.get("received") ?: JsonNull)
            put("myself", myself); put("participants", buildJsonArray { add(myself) })
            put("messages", JsonArray(messages)); put("hasPrevious", false); put("status", "active")
            put("metadata", buildJsonObject { }); put("createdAt", createdAt.getValue(user.conversationId))
        }
    }

    private fun addMessage(conversationId: String, authorType: String, text: String): JsonObject {
        val message = buildJsonObject {
            put("id", "message-" + UUID.randomUUID()); put("authorType", authorType); put("text", text)
            put("received", System.currentTimeMillis() / 1000.0)
        }
        conversations.getValue(conversationId).add(message)
        val user = users.values.first { it.conversationId == conversationId }
        val channel = "/sdk/apps/$appId/appusers/" + user.id
        val event = buildJsonObject {
            put("channel", channel)
            put("data", buildJsonObject {
                put("type", "message"); put("message", message)
                put("conversation", buildJsonObject { put("_id", conversationId) })
            })
        }
        fayeSessions.values.filter { channel in it.channels }.forEach { it.queue.offer(event) }
        return message
    }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
