package zendesk.messaging.android.internal.messagingscreen

import settings.MessagingSettings
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationResult

internal class BackNavigationResolver(
    private val conversationKit: ConversationKit,
    private val messagingSettings: MessagingSettings,
) {

    /**
     * Determines whether the back navigation should go to the conversation list.
     *
     * Logic:
     * - If messaging is disabled: Exit
     * - If the conversations cannot be fetched: Exit
     * - If conversation list is not enabled: Exit
     * - If the conversation list is always shown: Go to conversation list
     * - If the number of conversations is not exactly 1: Go to conversation list
     * - If only 1 conversation exists: Exit
     */
    suspend fun shouldGoToConversationListScreen(): Boolean {
        return resolveBackNavigation() == ScreenDestination.ConversationList
    }

    suspend fun resolveBackNavigation(): ScreenDestination {
        val messagingEnabled = messagingSettings.isEnabled
        val conversationListEnabled = messagingSettings.isConversationListEnabled
        val conversationListAlwaysShown = messagingSettings.isConversationListAlwaysShown
        // Checked before the fetch, so disabled messaging makes no network request.
        if (!messagingEnabled) return ScreenDestination.None

        // Back navigation waits on a network fetch, and any failure means exit.
        return when (val result = conversationKit.getConversations(fetchFromNetwork = true)) {
            is ConversationResult.Success -> {
                val conversations = result.value.conversations
                when {
                    // Order matters: a disabled list beats always shown, and always shown beats
                    // the count.
                    !conversationListEnabled -> ScreenDestination.None
                    conversationListAlwaysShown -> ScreenDestination.ConversationList
                    // Zero, two or more conversations go to the list. Exactly one exits.
                    conversations.size != 1 -> ScreenDestination.ConversationList
                    else -> ScreenDestination.None
                }
            }
            is ConversationResult.Failure -> ScreenDestination.None
        }
    }
}
