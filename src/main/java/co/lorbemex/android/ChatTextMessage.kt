package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** A text the end user typed, shown at once and sent into the chat channel. */
class ChatTextMessage(val id: Int, localTimestamp: Date, val text: String) : ChatMessage(TYPE, localTimestamp), ChatCommand {
    companion object {
        const val TYPE = 40
    }
}
