package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** The chat ended; [isRateable] tells whether the end user may rate it. */
class ChatEndedMessage : ChatMessage {
    val id: Int
    val isRateable: Boolean
    val text: String?

    constructor(id: Int, sid: String, timestamp: Date, rateable: Boolean, text: String?, channelIndex: Long) :
        super(TYPE, sid, timestamp, channelIndex) {
        this.id = id
        this.isRateable = rateable
        this.text = text
    }

    /** Seen ending on this device (the chat's status said so). */
    constructor(id: Int, localTimestamp: Date, rateable: Boolean, text: String?) : super(TYPE, localTimestamp) {
        this.id = id
        this.isRateable = rateable
        this.text = text
    }

    companion object {
        const val TYPE = 33
    }
}
