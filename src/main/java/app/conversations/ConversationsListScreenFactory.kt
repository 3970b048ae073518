/*
 * Builds an S_2 for the conversations list from the messaging settings, conversation kit,
 * repository, event dispatcher, analytics processor and hosting activity, adding v_2.a as the
 * fourth argument.
 */
package app.conversations

import androidx.appcompat.app.AppCompatActivity
import app.messaging.MessagingSettings
import app.messagingevents.MessagingEventDispatcher
import zendesk.conversationkit.android.ConversationKit
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor
import zendesk.messaging.android.internal.conversationslistscreen.S_2
import zendesk.messaging.android.internal.conversationslistscreen.conversation.ConversationsListRepository
import zendesk.messaging.android.internal.v_2

/**
 * Factory class for creating instances related to the conversations list screen.
 */
class ConversationsListScreenFactory {
    /**
     * The arguments are passed in a different order than the parameters: the repository goes
     * before v_2.a, and the activity goes last.
     */
    fun createScreen(
        messagingSettings: MessagingSettings,
        conversationKit: ConversationKit,
        activity: AppCompatActivity,
        repository: ConversationsListRepository,
        messagingEventDispatcher: MessagingEventDispatcher,
        analyticsProcessor: AnalyticsProcessor
    ): S_2 = S_2(
        messagingSettings,
        conversationKit,
        repository,
        v_2.a,
        messagingEventDispatcher,
        analyticsProcessor,
        activity
    )
}
