package co.lorbemex.android

/**
 * A message whose quick replies show under the conversation (the chat screen's quick-reply buttons)
 * while it is the last message.
 */
interface QuickRepliesMessage : InteractiveMessage {
    val quickReplies: List<QuickReplyButton>
        get() = buttons.filterIsInstance<QuickReplyButton>()

    val showQuickReplies: Boolean
        get() = quickReplies.isNotEmpty()
}
