package zendesk.conversationkit.android

import android.content.Context
import app.faye.FayeClient
import app.faye.FayeClientBuilder
import app.faye.FayeExtension
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import zendesk.android.Zendesk
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import java.io.IOException

/**
 * The user's conversation with the messaging app [appId] on the server at [baseUrl]: made on first
 * use and kept across starts, its messages read and sent over REST, new ones pushed over Faye.
 */
class ConversationKit(context: Context, private val baseUrl: String, val appId: String) {

    private class Session(val userId: String, val conversationId: String, val sessionToken: String)

    private val preferences = context.getSharedPreferences("messaging_conversation_$appId", Context.MODE_PRIVATE)
    private val client: OkHttpClient = Zendesk.httpClient
    private var session: Session? = null

    private val appUrl get() = baseUrl.trimEnd('/') + "/v2/apps/" + appId

    @Synchronized
    private fun session(): Session {
        session?.let { return it }
        val userId = preferences.getString("userId", null)
        val conversationId = preferences.getString("conversationId", null)
        val token = preferences.getString("sessionToken", null)
        val made = if (userId != null && conversationId != null && token != null) {
            Session(userId, conversationId, token)
        } else {
            val reply = call(Request.Builder().url("$appUrl/appusers").post(ByteArray(0).toRequestBody()).build())
            Session(
                reply.getValue("appUser").jsonObject.getValue("_id").jsonPrimitive.content,
                reply.getValue("conversation").jsonObject.getValue("_id").jsonPrimitive.content,
                reply.getValue("sessionToken").jsonPrimitive.content
            ).also {
                preferences.edit().putString("userId", it.userId).putString("conversationId", it.conversationId)
                    .putString("sessionToken", it.sessionToken).apply()
            }
        }
        session = made
        return made
    }

    /** The id of the user's conversation, made on first use. Blocks. */
    fun conversationId(): String = session().conversationId

    /** Reports an event of the messaging screens (e.g. "screen_opened") to the server's front-end events. Blocks. */
    fun sendEvent(type: String) {
        val session = session()
        val body = buildJsonObject {
            put("events", buildJsonArray {
                add(buildJsonObject { put("type", type); put("appId", appId); put("conversationId", session.conversationId) })
            })
        }.toString().toRequestBody("application/json".toMediaType())
        val url = baseUrl.trimEnd('/') + "/frontendevents/dl?client=" + session.userId
        client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Events: HTTP " + response.code)
        }
    }

    /** The user's conversation with its messages, oldest first. Blocks: call it off the main thread. */
    fun conversation(): Conversation {
        val reply = call(authorized("/conversations/" + session().conversationId).build())
        return Zendesk.json.decodeFromJsonElement(Conversation.serializer(), reply.getValue("conversation"))
    }

    /** Sends [text] as the user's message and returns it as the server stored it. Blocks. */
    fun sendMessage(text: String): Message {
        val body = buildJsonObject { put("authorType", "user"); put("text", text) }.toString()
            .toRequestBody("application/json".toMediaType())
        val reply = call(authorized("/conversations/" + session().conversationId + "/messages").post(body).build())
        return Zendesk.json.decodeFromJsonElement(Message.serializer(), reply.getValue("message"))
    }

    /** Connects to the realtime socket; [onMessage] gets each new message of this conversation. Blocks until the session is known. */
    fun connectRealtime(onMessage: (Message) -> Unit): FayeClient {
        val session = session()
        val faye = FayeClientBuilder(baseUrl.trimEnd('/') + "/faye").apply {
            httpClient = client
            extension = FayeExtension {
                buildJsonObject { put("appUserId", session.userId); put("sessionToken", session.sessionToken) }.toString()
            }
        }.build()
        faye.addListener { _, data ->
            val conversation = data["conversation"]?.jsonObject?.get("_id")?.jsonPrimitive?.content
            if (data["type"]?.jsonPrimitive?.content == "message" && conversation == session.conversationId) {
                onMessage(Zendesk.json.decodeFromJsonElement(Message.serializer(), data.getValue("message")))
            }
        }
        faye.subscribe("/sdk/apps/$appId/appusers/" + session.userId)
        faye.connect()
        return faye
    }

    private fun authorized(path: String): Request.Builder =
        Request.Builder().url(appUrl + path).header("Authorization", "Bearer " + session().sessionToken)

    private fun call(request: Request): JsonObject =
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException(request.method + " " + request.url.encodedPath + ": HTTP " + response.code)
            Zendesk.json.parseToJsonElement(response.body!!.string()).jsonObject
        }
}
