package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage

/**
 * The chat's messages as the chat screen lists them: the chat service's participants' messages, in
 * the order ChatMessage sorts them. Told that messages changed, it tells its listener (the list's
 * adapter).
 */
class ChatDataSource(private val participants: ParticipantState) {
    interface Listener {
        fun onMessagesChanged()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** A sorted copy, so the list keeps what it shows while the service adds more. */
    fun getMessages(): List<ChatMessage> = participants.messages.sorted()

    fun notifyMessagesChanged() {
        listener?.onMessagesChanged()
    }
}
