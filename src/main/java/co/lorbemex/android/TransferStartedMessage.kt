package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** The chat is being handed to another agent. */
class TransferStartedMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val text: String?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {

    companion object {
        const val TYPE = 5
    }
}
