package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** Handing the chat to another agent failed. */
class TransferFailedMessage(
    val id: Int,
    timestamp: Date,
    sid: String,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {
    companion object {
        const val TYPE = 32
    }
}
