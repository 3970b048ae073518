/*
 * Callbacks through which a chat channel client reports to the chat service. Of these,
 * TwilioChatClient calls only onChatTokenChanged, onConnected, onMessageReceived, onMessageSent,
 * onMessageFailed and onChatError.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** What the chat service hears from the chat channel's client. */
interface TwilioListener {
    fun onChatError(error: String)
    fun onMessageSent(chatMessage: ChatMessage, chatMessageId: String)
    fun onMessageFailed(chatMessage: ChatMessage)
    fun onParticipantAdded(identity: String)
    fun onParticipantRemoved(identity: String)
    fun onAgentTypingStarted(identity: String)
    fun onIdentityChanged(identity: String)
    fun onTypingChanged(typing: Boolean)
    fun onConnected()
    fun onChatReady()
    fun onChatResumed()
    /**
     * Here the message body comes before the sender, not after it.
     */
    fun onMessageReceived(sid: String, message: String, senderIdentity: String, timestamp: Date, channelIndex: Long)
    fun onChatTokenChanged(chatToken: ChatToken)
}
