package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** The agent's side dismissed the chat: [chatStatus] is the chat's status now (its backend name). */
class ChatDismissedMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    channelIndex: Long,
    val chatStatus: String?
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {
    companion object {
        const val TYPE = 31
    }
}
