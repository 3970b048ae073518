package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

/** A member of a conversation: the app's user or the business side. */
@Serializable
data class Participant(
    val id: String,
    val userId: String
)
