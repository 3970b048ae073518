package zendesk.messaging.android.internal.messagingscreen

/** What the messaging screen asks of its view model. */
internal sealed class MessagingScreenAction {
    object ResolveEntry : MessagingScreenAction()

    data class ShowConversation(val conversationId: String?) : MessagingScreenAction()

    object ClearNotification : MessagingScreenAction()
}
