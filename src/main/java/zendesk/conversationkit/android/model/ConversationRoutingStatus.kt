package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

/** How the conversation is routed to agents; UNKNOWN where the server gives none. */
@Serializable
enum class ConversationRoutingStatus {
    UNKNOWN
}
