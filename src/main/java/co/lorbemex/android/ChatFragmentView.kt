/*
 * Lets ChatPresenterImpl drive the chat screen without knowing how it is built. Its render method
 * sets the input, end-chat, photo and escalate controls from the chat's status. A failure swaps
 * the input for the restart, resume or after-hours footers. The saved status text lets start put
 * the last header back when the screen returns.
 */
package co.lorbemex.android

/** The chat screen as its presenter drives it. */
interface ChatFragmentView {
    fun isAttached(): Boolean

    /** The chat screen is the one on top. */
    fun isShowing(): Boolean
    fun showProgress(show: Boolean)
    fun showMessageInput(show: Boolean)
    fun setEndChatEnabled(canEnd: Boolean)
    fun setPhotoButtonEnabled(enabled: Boolean)
    fun showEscalateButton(show: Boolean)
    fun showRestartFooter(show: Boolean)
    fun showResumeChatFooter(show: Boolean)
    fun showEndChatFooter(show: Boolean)
    fun showAfterHoursFooter(show: Boolean, openHours: String?)
    fun setDataSource(dataSource: ChatDataSource)
    fun clearDataSource()
    fun refreshMessages()
    fun scrollToBottom()
    fun setHeaderMessage(content: String)
    fun showAgentName(agentName: String)
    fun showAgentAvatar(avatarUrl: String)
    fun showToast(message: String)
    fun showStringToast(stringRes: Int)
    fun showAlert(message: String)
    fun showConnectionError()
    fun showOverCapacityDeflection()
    fun showDeflectionAlert(show: Boolean)
    fun showPhoto(filename: String)
    fun showVideo(filename: String)
    fun startSmartAction(smartActionType: SmartActionType)
    fun openNotificationSettings()
    fun showEmailForm(email: String?, requestCode: Int)
    fun showHome()

    /** Closes the chat, then shows the rating screen ([show]) or the support home. */
    fun finishChat(show: Boolean)
    fun finish()
    /**
     * The presenter saves the header's status text while a chat runs, and clears it once the chat
     * ends or has none; start reads it back into the header, and null leaves the header unset.
     */
    fun saveChatStatusText(s: String)
    fun clearChatStatusText()
    fun getChatStatusText(): String?
    fun getSavedInputText(): String?
    fun clearSavedInputText()
}
