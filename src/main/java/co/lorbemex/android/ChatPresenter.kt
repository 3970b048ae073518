/*
 * Declares the calls the chat screen makes on its presenter: stop, the outcomes when a chat can't
 * be made or no service runs, input and typing preview, taps on messages and buttons, and the
 * footer choices.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage

/** What the chat screen asks of its presenter. */
interface ChatPresenter : BasePresenter {
    fun stop()
    fun resumeWithError(errorMessage: String?)
    fun resumeWithMessage(errorMessage: String?)
    fun onServiceUnavailable()
    fun isChatInProgress(): Boolean
    fun isTypingPreviewEnabled(): Boolean
    fun onTextEntered()
    fun sendTypingPreview(text: String)
    fun submitMessage(text: String)
    fun onMessageItemClicked(item: ChatMessage)
    fun onMessageSelected(chatMessage: ChatCommand)
    fun onQuickReplySelected(chatMessage: InteractiveMessage, quickReplyButton: QuickReplyButton)
    fun onPhotoClicked()
    fun startVerification()
    fun escalate()
    fun endChat()
    fun resumeChat()
    fun startNewChat()
    fun restartChat()
    fun restartFailedChat()
    fun onDeflectionAlertClosed()
    fun onDeflectionRetryAlertClosed()
    /**
     * requestCode is the one given to showEmailForm; only REQUEST_EMAIL_DEFLECTION hides the
     * deflection alert.
     */
    fun onEmailDeflectionClosed(requestCode: Int)
}
