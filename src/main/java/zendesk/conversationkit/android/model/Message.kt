package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

/** One message of a conversation: authorType "user" for the app's user, "business" for the support side. */
@Serializable
data class Message(
    val id: String,
    val authorType: String,
    val text: String,
    val received: Double
) {
    val isFromUser: Boolean get() = authorType == "user"
}
