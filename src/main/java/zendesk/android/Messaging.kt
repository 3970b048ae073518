/*
 * Opens the conversation screen only when a conversation kit exists; before initialization
 * succeeds the kit is null, so the call just logs a warning and returns.
 */
package zendesk.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import zendesk.conversationkit.android.ConversationKit
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/** The messaging of an initialized Zendesk: shows the conversation screen. */
class Messaging internal constructor(internal val conversationKit: ConversationKit?) {

    fun showMessaging(context: Context) {
        if (conversationKit == null) {
            Log.w("Zendesk", "Messaging is not initialized")
            return
        }
        val intent = Intent(context, MessagingActivity::class.java)
        // A context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
