package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** The greeting the chat opens with, addressed to the end user. */
class GreetingMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val text: String?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {

    companion object {
        const val TYPE = 4
    }
}
