package zendesk.messaging.android.internal.analytics

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zendesk.conversationkit.android.ConversationKit

/** Sends the messaging screens' events to the server; a failed send is only logged. */
internal class AnalyticsProcessor(private val conversationKit: ConversationKit) {

    suspend fun process(event: AnalyticsEvent) {
        withContext(Dispatchers.IO) {
            try {
                conversationKit.sendEvent(event.type)
            } catch (e: Exception) {
                Log.w("Messaging", "Event not sent: " + event.type, e)
            }
        }
    }
}
