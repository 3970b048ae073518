package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.Chat

/**
 * The chat as its screen's presenter follows it: the chat service reports to the one attached
 * (UjetChatService.view), and the chat screen attaches and detaches it.
 */
interface ChatView {
    fun onChatReady(chat: Chat)
    fun onChatResumed()
    fun onChatStateChanged(event: ChatStateEvent, chat: Chat)
    fun onChatUpdated(event: ChatStateEvent?, chat: Chat)
    fun onChatCreated(chat: Chat)

    /** An agent (or the virtual agent) is on the chat. */
    fun onChatConnected(chat: Chat, agent: Agent?)
    fun onChatAssigned(chat: Chat, agent: Agent?)
    fun onChatUpdated(chat: Chat, agent: Agent?)
    fun onChatClientConnected(chat: Chat)
    fun onAgentUpdated(chat: Chat, agent: Agent)
    fun onFailed(errorCode: Int, errorMessage: String?)
    fun onChatEnded()
    fun onMessagesAdded(vararg messages: ChatMessage)
    fun onTypingChanged(typing: Boolean)
    fun onParticipantsUpdated(participants: ParticipantState)
    fun onParticipantRemoved()
    fun onIdentityChanged()

    /** An agent's smart action; true when the screen handles it (then no notification shows). */
    fun onSmartAction(type: SmartActionType): Boolean
    fun onSmartActionOngoing(type: SmartActionType)
    fun onConnectionLost(message: String)
    fun onChatClientError(message: String)
    fun onError(message: String)

    /** The chat screen let go of the service. */
    fun onDetached()
}
