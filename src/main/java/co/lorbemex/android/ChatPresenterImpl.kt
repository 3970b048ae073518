package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.Chat

/**
 * The chat screen's presenter, and the [ChatView] the screen hands the chat service: the chat's
 * status decides what the screen offers (waiting, talking with an agent or the virtual agent, ended,
 * failed or after hours), the end user's words go to the agent through [listener], and the end of
 * the chat leads to the rating screen when the chat may be rated.
 */
class ChatPresenterImpl(
    private val view: ChatFragmentView,
    private val ujetContext: UjetContext,
    private val biometrics: Biometrics,
    private val localRepository: LocalRepository,
    private val listener: ChatFragmentListener,
    private val useCaseHandler: UseCaseHandler,
    private val getCompany: GetCompany,
    private val getMenu: GetSelectedMenu,
    private val getSelectedMenuId: GetSelectedMenuId
) : ChatPresenter, ChatView {
    private var chat: Chat? = null
    private var dataSource: ChatDataSource? = null

    /** An error or after-hours footer shows: the screen stays without a chat service. */
    private var failed = false

    override fun start() {
        if (!view.isAttached()) return
        view.showProgress(true)
        view.getChatStatusText()?.let { view.setHeaderMessage(it) }
    }

    override fun stop() {
        view.showProgress(false)
    }

    /** The chat could not be made for the reason [errorMessage] gives (the opening hours). */
    override fun resumeWithError(errorMessage: String?) {
        if (errorMessage.isNullOrEmpty()) return
        showFailure()
        view.showAfterHoursFooter(true, errorMessage)
    }

    override fun resumeWithMessage(errorMessage: String?) {
        if (errorMessage.isNullOrEmpty()) return
        showFailure()
        view.showAlert(errorMessage)
        view.showRestartFooter(true)
    }

    /** No chat service runs: a failure stays on screen; else the ended chat is rated, or support's home shows. */
    override fun onServiceUnavailable() {
        view.showProgress(false)
        if (failed) return
        view.finishChat(isRatable())
    }

    override fun isChatInProgress(): Boolean {
        val status = chat?.chatStatus ?: return false
        return !isEnded(status)
    }

    /** The agent sees what the end user types while the chat waits or a human agent has it. */
    override fun isTypingPreviewEnabled(): Boolean {
        val status = chat?.chatStatus
        return status == ChatStatus.Queued || status == ChatStatus.Assigned
    }

    override fun onTextEntered() {
        listener.readMessages()
    }

    override fun sendTypingPreview(text: String) {
        if (isTypingPreviewEnabled()) listener.updateChatPreview(text)
    }

    override fun submitMessage(text: String) {
        val message = text.trim()
        if (message.isEmpty()) return
        if (!listener.sendMessage(message)) {
            view.showConnectionError()
            return
        }
        view.clearSavedInputText()
        if (isTypingPreviewEnabled()) listener.updateChatPreview("")
        view.scrollToBottom()
    }

    /**
     * A photo or video opens full screen; a message that failed is sent again; a virtual agent's
     * offer of email or of a human agent is taken.
     */
    override fun onMessageItemClicked(item: ChatMessage) {
        if (item is ChatCommand && item.status == MessageStatus.Failed) {
            onMessageSelected(item)
            return
        }
        when (item) {
            is EndUserPhotoMessage -> item.mediaFile.url?.let { view.showPhoto(it) }
            is HumanAgentPhotoMessage -> item.mediaFile.url?.let { view.showPhoto(it) }
            is VirtualAgentPhotoMessage -> item.mediaFile.url?.let { view.showPhoto(it) }
            is EndUserVideoMessage -> item.mediaFile.url?.let { view.showVideo(it) }
            is HumanAgentVideoMessage -> item.mediaFile.url?.let { view.showVideo(it) }
            is VirtualAgentVideoMessage -> item.mediaFile.url?.let { view.showVideo(it) }
            is InteractiveMessage -> when (val action = item.buttons.firstOrNull { it !is QuickReplyButton }) {
                is ContinueEmailAction -> view.showEmailForm(action.deflectionType, REQUEST_EMAIL_DEFLECTION)
                is EscalationButton -> escalate()
                else -> Unit
            }
        }
    }

    override fun onMessageSelected(chatMessage: ChatCommand) {
        if ((chatMessage as? ChatMessage)?.status != MessageStatus.Failed) return
        (chatMessage as ChatMessage).status = MessageStatus.Sending
        if (!listener.resendMessage(chatMessage)) {
            chatMessage.status = MessageStatus.Failed
            view.showConnectionError()
        }
        view.refreshMessages()
    }

    override fun onQuickReplySelected(chatMessage: InteractiveMessage, quickReplyButton: QuickReplyButton) {
        submitMessage(quickReplyButton.title)
    }

    override fun onPhotoClicked() {
        view.startSmartAction(SmartActionType.PHOTO)
    }

    /** The agent asked the end user to prove who they are: the device checks, and the request ends. */
    override fun startVerification() {
        biometrics.authenticate(ujetContext.language ?: "") { localRepository.clearOngoingSmartAction() }
    }

    override fun escalate() {
        view.showEscalateButton(false)
        listener.createEscalation()
    }

    /** The end user ends the chat: the session's end is reported, the service lets go, then rating or home. */
    override fun endChat() {
        if (!listener.releaseChatService()) {
            view.finishChat(false)
            return
        }
        listener.sendSessionEnded("end_user")
        view.clearChatStatusText()
        view.finishChat(isRatable())
    }

    override fun resumeChat() {
        view.showResumeChatFooter(false)
        chat?.let { render(it) }
        listener.readMessages()
    }

    override fun startNewChat() {
        view.showResumeChatFooter(false)
        listener.releaseChatService()
        view.showHome()
    }

    /** From the after-hours footer: back to support's menu to pick again. */
    override fun restartChat() {
        view.showAfterHoursFooter(false, null)
        view.showHome()
    }

    /** A chat that failed goes back in the queue; with no chat service left, support's menu shows. */
    override fun restartFailedChat() {
        view.showRestartFooter(false)
        failed = false
        if (!listener.requeueChat()) view.showHome()
    }

    /** The over-capacity alert closed: the end user writes to the menu's email address instead (none closes the chat). */
    override fun onDeflectionAlertClosed() {
        useCaseHandler.execute(getMenu, GetSelectedMenu.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) {
                val menu = response as? Menu
                listener.sendDeflectionEmail(menu?.channels?.emailChannel?.email, menu?.key, "over_capacity")
            }

            override fun onError() {
                listener.sendDeflectionEmail(null, null, "over_capacity")
            }
        })
    }

    override fun onDeflectionRetryAlertClosed() {
        if (!listener.requeueChat()) view.showHome()
    }

    override fun onEmailDeflectionClosed(requestCode: Int) {
        if (requestCode == REQUEST_EMAIL_DEFLECTION) view.showDeflectionAlert(false)
    }

    // ChatView: what the chat service tells the screen.

    override fun onChatReady(chat: Chat) = onChat(chat, null)

    override fun onChatResumed() {
        view.showProgress(false)
    }

    override fun onChatStateChanged(event: ChatStateEvent, chat: Chat) = onChat(chat, null)

    override fun onChatUpdated(event: ChatStateEvent?, chat: Chat) = onChat(chat, null)

    override fun onChatCreated(chat: Chat) = onChat(chat, null)

    override fun onChatConnected(chat: Chat, agent: Agent?) = onChat(chat, agent)

    override fun onChatAssigned(chat: Chat, agent: Agent?) = onChat(chat, agent)

    override fun onChatUpdated(chat: Chat, agent: Agent?) = onChat(chat, agent)

    override fun onChatClientConnected(chat: Chat) = onChat(chat, null)

    override fun onAgentUpdated(chat: Chat, agent: Agent) = onChat(chat, agent)

    override fun onFailed(errorCode: Int, errorMessage: String?) {
        showFailure()
        when {
            errorCode == 409 && !errorMessage.isNullOrEmpty() -> view.showAfterHoursFooter(true, errorMessage)
            errorCode == 409 -> view.showOverCapacityDeflection()
            else -> {
                if (!errorMessage.isNullOrEmpty()) view.showAlert(errorMessage)
                view.showRestartFooter(true)
            }
        }
    }

    override fun onChatEnded() {
        view.clearChatStatusText()
        view.finishChat(isRatable())
    }

    override fun onMessagesAdded(vararg messages: ChatMessage) {
        dataSource?.notifyMessagesChanged()
        view.scrollToBottom()
        if (view.isShowing()) listener.readMessages()
    }

    override fun onTypingChanged(typing: Boolean) = Unit

    override fun onParticipantsUpdated(participants: ParticipantState) {
        val source = ChatDataSource(participants)
        dataSource = source
        view.setDataSource(source)
        view.scrollToBottom()
    }

    override fun onParticipantRemoved() = Unit

    override fun onIdentityChanged() = Unit

    /** Shown when the screen is on top; otherwise the service notifies the end user. */
    override fun onSmartAction(type: SmartActionType): Boolean {
        if (!view.isShowing()) return false
        view.startSmartAction(type)
        return true
    }

    override fun onSmartActionOngoing(type: SmartActionType) {
        if (view.isShowing()) view.startSmartAction(type)
    }

    override fun onConnectionLost(message: String) {
        view.showToast(message)
        if (isChatInProgress()) {
            view.showMessageInput(false)
            view.showResumeChatFooter(true)
        }
    }

    override fun onChatClientError(message: String) {
        view.showProgress(false)
        view.showToast(message)
    }

    override fun onError(message: String) {
        view.showProgress(false)
        view.showAlert(message)
    }

    override fun onDetached() {
        dataSource = null
    }

    private fun onChat(chat: Chat, agent: Agent?) {
        this.chat = chat
        view.showProgress(false)
        render(chat)
        val shown = when (chat.chatStatus) {
            ChatStatus.Assigned -> agent ?: chat.getAgent()
            ChatStatus.VaAssigned -> agent ?: chat.getVirtualAgent()
            else -> null
        }
        shown?.name?.let { view.showAgentName(it) }
        shown?.avatarUrl?.let { view.showAgentAvatar(it) }
    }

    /**
     * The chat's status decides the screen: waiting in the queue or moving between agents, the end
     * user may write and end the chat; with a human agent also send photos; with the virtual agent
     * also ask for a human; an ended chat takes no more input.
     */
    private fun render(chat: Chat) {
        val status = chat.chatStatus
        val ended = isEnded(status)
        view.showMessageInput(!ended)
        view.setEndChatEnabled(!ended)
        view.setPhotoButtonEnabled(status == ChatStatus.Assigned)
        view.showEscalateButton(status == ChatStatus.VaAssigned)
        view.showEndChatFooter(ended)
        val statusText = chat.statusText
        if (ended || statusText.isNullOrEmpty()) {
            view.setHeaderMessage("")
            view.clearChatStatusText()
        } else {
            view.setHeaderMessage(statusText)
            view.saveChatStatusText(statusText)
        }
    }

    private fun showFailure() {
        failed = true
        view.showProgress(false)
        view.showMessageInput(false)
        view.setEndChatEnabled(false)
        view.setPhotoButtonEnabled(false)
    }

    /** The chat that ended may be rated (the chat service enables it once both sides wrote). */
    private fun isRatable(): Boolean {
        val rating = localRepository.rateRepository
        return rating.isRateEnabled() && rating.preferences.contains(RateRepository.KEY_CHAT)
    }

    private fun isEnded(status: ChatStatus): Boolean =
        status == ChatStatus.Finished || status == ChatStatus.Dismissed || status == ChatStatus.Abandoned

    companion object {
        const val REQUEST_EMAIL_DEFLECTION = 3
    }
}
