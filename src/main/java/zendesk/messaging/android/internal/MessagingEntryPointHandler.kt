/*
 * Resolves the screen's destination on the IO dispatcher, because conversationId may make a
 * blocking network call to create the user. Any failure is logged and becomes
 * ScreenDestination.None, which the screen shows as an error toast.
 */
package zendesk.messaging.android.internal

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zendesk.conversationkit.android.ConversationKit
import zendesk.messaging.android.internal.messagingscreen.ScreenDestination

/** Resolves where the messaging screen opens: the user's conversation, made on first use. */
internal class MessagingEntryPointHandler(private val conversationKit: ConversationKit) {

    suspend fun resolveDestination(): ScreenDestination = withContext(Dispatchers.IO) {
        try {
            ScreenDestination.Conversation(conversationKit.conversationId(), null)
        } catch (e: Exception) {
            Log.w("Messaging", "No conversation", e)
            ScreenDestination.None
        }
    }
}
