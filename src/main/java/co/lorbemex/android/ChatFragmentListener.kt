package co.lorbemex.android

/**
 * What the chat screen does through the chat service it is bound to. The Boolean answers are false
 * when no service is bound.
 */
interface ChatFragmentListener {
    fun sendMessage(message: String): Boolean
    fun resendMessage(chatMessage: ChatCommand): Boolean

    /** Puts the chat back in the queue. */
    fun requeueChat(): Boolean
    fun readMessages(): Boolean

    /** What the end user is typing, for the agent to see. */
    fun updateChatPreview(message: String)

    /** Asks for a human agent. */
    fun createEscalation()
    fun updateEscalation(escalationId: Int)
    fun releaseChatService(): Boolean
    fun sendSessionEnded(endedBy: String)
    fun sendDeflectionEmail(email: String?, subjectTag: String?, deflectionType: String?)

    /** The end user asked to end the chat. */
    fun onEndChatRequested()
}
