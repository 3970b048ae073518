package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** A line about the chat itself (an agent joined or left, a request, an escalation), from [identity]. */
class NotificationMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val text: String?,
    val identity: String?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {
    companion object {
        const val TYPE = 30
    }
}
