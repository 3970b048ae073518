/*
 * Routes each push broadcast by its event name to one of two handlers set from outside. Call
 * events go to callback, chat events go to listener, and a smart action goes to both. receiver
 * only forwards to handle, so handle also works when called directly with an intent. A push whose
 * id is missing or zero is logged and dropped before anything else is read.
 */
package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands the backend's pushes, which the host passes on as local broadcasts, to the call service's
 * [callback] or the chat service's [listener]. A push names its event ("event") and its call or
 * chat ("id"), and may carry the agent's account ("user_id"), a text ("message"), a smart action
 * ("smart_action"), a call status ("status") or a chat channel ("channel_sid").
 */
class PushReceiver {
    /**
     * Both handlers are null until set. A push meant for an unset handler is dropped silently.
     */
    var callback: Callback? = null
    var listener: Listener? = null

    interface Callback {
        fun onPushReceived(id: Int, message: String?)
        fun onAgentJoined(id: Int, status: CallStatus)
        fun onVoicemailReceived(id: Int)
        fun onIdentityChanged(id: Int, accountId: Int)
        fun onSmartAction(id: Int, accountId: Int, action: SmartActionType, message: String?)
        fun onDisconnectRequested(id: Int)
    }

    interface Listener {
        fun onChatPush(id: Int, userId: Int)
        fun onChatMessagePush(id: Int, message: String?)
        fun onPushMessage(id: Int, pushMessage: String)
        fun onSmsPush(id: Int, chatMessage: String?)
        fun onEmailPush(id: Int, chatMessage: String?)
        fun onChannelPush(id: Int, channelSid: String)
        fun onVoicePush(id: Int, message: String?)
        fun onSmartActionPush(id: Int, userId: Int, smartActionType: SmartActionType, message: String?)
    }

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handle(intent)
        }
    }

    fun handle(intent: Intent) {
        // An absent extra reads as 0, so 0 also means the push has no id.
        val id = intent.getIntExtra("id", 0)
        if (id == 0) {
            Logger.warn("Push without a call or chat id: %s", intent.extras)
            return
        }
        // An absent user_id reads as 0, and that 0 is passed on unchanged to the identity and
        // smart-action handlers.
        val userId = intent.getIntExtra("user_id", 0)
        val message = intent.getStringExtra("message")
        // Read for every push but used only by the smart_action event. When it is null, that event
        // is ignored.
        val smartAction = SmartActionType.fromValue(intent.getStringExtra("smart_action"))
        // The message event is forwarded only when it has text, and the channel event only when it
        // has a channel_sid.
        when (intent.getStringExtra("event")) {
            "call" -> callback?.onPushReceived(id, message)
            "agent_joined" -> callback?.onAgentJoined(id, statusOf(intent.getStringExtra("status")))
            "voicemail" -> callback?.onVoicemailReceived(id)
            "identity_changed" -> callback?.onIdentityChanged(id, userId)
            "disconnect" -> callback?.onDisconnectRequested(id)
            "chat" -> listener?.onChatPush(id, userId)
            "chat_message" -> listener?.onChatMessagePush(id, message)
            "message" -> if (message != null) listener?.onPushMessage(id, message)
            "sms" -> listener?.onSmsPush(id, message)
            "email" -> listener?.onEmailPush(id, message)
            "channel" -> intent.getStringExtra("channel_sid")?.let { listener?.onChannelPush(id, it) }
            "voice" -> listener?.onVoicePush(id, message)
            "smart_action" -> if (smartAction != null) {
                // Both handlers hear a smart action, callback first, so either the call side or
                // the chat side can act on it.
                callback?.onSmartAction(id, userId, smartAction, message)
                listener?.onSmartActionPush(id, userId, smartAction, message)
            }
            else -> Logger.warn("Unknown push event %s", intent.getStringExtra("event"))
        }
    }

    /**
     * Compares enum names with the push value after its underscores are removed, ignoring case.
     * For example, "in_progress" would match a constant named InProgress. An unknown or missing
     * status becomes Assigned.
     */
    private fun statusOf(value: String?): CallStatus =
        CallStatus.values().firstOrNull { it.name.equals(value?.replace("_", ""), ignoreCase = true) } ?: CallStatus.Assigned
}
