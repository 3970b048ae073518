/*
 * Connects the chat in three steps. It posts this device's id to chats/{chatId}/token, builds a
 * ChannelClient from the returned identity and token, and joins channelSid. The connecting and
 * connected flags keep connect from running twice. disconnect clears both flags and shuts the
 * client down. Channel events go to the single listener. Only ChatTextMessage commands are sent.
 * Chat previews passed to updateAttributes are cached per chat sid for getInputText.
 */
package co.lorbemex.android

import android.content.Context
import chatchannel.ChannelClient
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.chat.message.base.ChatMessage
import org.json.JSONObject
import java.util.Date

/**
 * The chat's channel: the backend gives this device its identity and token for the chat
 * (chats/{id}/token), the provider's client ([ChannelClient]) joins the channel, and the end
 * user's messages go into it as message content JSON; what arrives is handed to the listener.
 */
class TwilioChatClient(
    private val context: Context,
    private val apiManager: ApiManager,
    private val chatId: Int,
    private val deviceId: String,
    private val channelSid: String
) : TwilioClient {
    private var listener: TwilioListener? = null
    private var client: ChannelClient? = null
    private var connecting = false
    private var connected = false
    private val inputTexts = mutableMapOf<String, String>()

    override fun setListener(listener: TwilioListener?) {
        this.listener = listener
    }

    override fun connect() {
        // This call does nothing while a token request or join is under way, or once joined. Only
        // disconnect resets both flags so that a later connect starts again.
        if (connecting || connected) return
        connecting = true
        val request = ApiRequest.Builder(apiManager.baseUrl, "chats/$chatId/token", HttpMethod.Post)
            .body(apiManager.serializer.serialize(mapOf("device_id" to deviceId)))
            .build()
        apiManager.requestProcessor.execute(request, ChatToken::class.java, ResponseCallback(object : TaskCallback<ChatToken> {
            override fun onTaskSuccess(result: ChatToken) {
                // If disconnect ran while the token request was out, connecting is now false. The
                // late token is then dropped, so no client is built for a chat that was closed.
                if (!connecting) return
                listener?.onChatTokenChanged(result)
                join(ChannelClient(apiManager.baseUrl, result.identity, result.token))
            }

            override fun onTaskFailure() {
                connecting = false
                listener?.onChatError("Can't get a chat token for chat $chatId")
            }
        }))
    }

    private fun join(channelClient: ChannelClient) {
        // The client is stored before the join completes. This lets disconnect shut down a join
        // that is still in progress.
        client = channelClient
        channelClient.join(channelSid, object : ChannelClient.Listener {
            override fun onJoined() {
                connecting = false
                connected = true
                listener?.onConnected()
            }

            override fun onMessage(sid: String, author: String, body: String, timestamp: Long, index: Long) {
                // The body is passed before the author, which is the reverse of ChannelClient's
                // order.
                listener?.onMessageReceived(sid, body, author, Date(timestamp), index)
            }

            override fun onError(error: String) {
                // A join error clears only connecting, so connect can be called again.
                connecting = false
                listener?.onChatError(error)
            }
        })
    }

    override fun disconnect() {
        connecting = false
        connected = false
        client?.shutdown()
        client = null
    }

    override fun isConnected(): Boolean = connected

    override fun isConnecting(): Boolean = connecting

    /** A typed text goes into the channel as a "text" message with the id the app gave it. */
    override fun send(command: ChatCommand) {
        val channelClient = client
        val message = command as? ChatMessage
        // With no client, or a command that is not a text message, a ChatMessage is reported as
        // failed. Any other command is dropped without a callback.
        if (channelClient == null || command !is ChatTextMessage) {
            message?.let { listener?.onMessageFailed(it) }
            return
        }
        val body = apiManager.serializer.serialize(mapOf("type" to "text", "id" to command.id, "content" to command.text))
        channelClient.sendMessage(body, object : ChannelClient.SendCallback {
            override fun onSent(sid: String) {
                listener?.onMessageSent(command, sid)
            }

            override fun onFailed(error: String) {
                listener?.onMessageFailed(command)
            }
        })
    }

    override fun updateAttributes(chatSid: String, attributes: JSONObject) {
        // For example, a chat_preview of "hel" stores "hel" under chatSid. A missing or empty
        // preview removes the entry, so getInputText returns null. The cache is updated even when
        // there is no client.
        attributes.optString("chat_preview", "").let { if (it.isEmpty()) inputTexts.remove(chatSid) else inputTexts[chatSid] = it }
        client?.updateAttributes(attributes.toString())
    }

    override fun markMessagesRead() {
        client?.setAllMessagesRead()
    }

    override fun getInputText(chatSid: String): String? = inputTexts[chatSid]
}
