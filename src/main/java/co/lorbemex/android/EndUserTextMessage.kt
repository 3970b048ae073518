package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** A text the end user sent, as the chat channel has it. */
class EndUserTextMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val text: String?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {

    companion object {
        const val TYPE = 1
    }
}
