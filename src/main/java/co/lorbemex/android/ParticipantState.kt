package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage

/**
 * Who wrote what in the chat: the messages so far (each once, however often it is updated), how
 * many the end user sent and received, and the agents that took part.
 */
class ParticipantState {
    private val added = mutableListOf<ChatMessage>()
    val agentIds = mutableSetOf<Int>()
    var hasMultipleAgents = false
    var sentCount = 0
        private set
    var receivedCount = 0
        private set

    val messages: List<ChatMessage>
        get() = added

    fun add(message: ChatMessage) {
        if (added.any { it === message }) return
        added.add(message)
        when (message) {
            is EndUserTextMessage, is EndUserPhotoMessage, is EndUserVideoMessage, is EndUserDocumentMessage -> sentCount++
            is HumanAgentTextMessage, is HumanAgentPhotoMessage, is HumanAgentVideoMessage, is HumanAgentDocumentMessage,
            is VirtualAgentTextMessage, is VirtualAgentPhotoMessage, is VirtualAgentVideoMessage, is VirtualAgentDocumentMessage,
            is VirtualAgentButtonsMessage, is VirtualAgentStickyButtonsMessage -> receivedCount++
        }
    }

    /** The end user's photo or video message with this id, whose upload just ended. */
    fun getMediaMessage(id: Int): ChatMessage? = added.firstOrNull {
        (it is EndUserPhotoMessage && it.id == id) || (it is EndUserVideoMessage && it.id == id)
    }
}
