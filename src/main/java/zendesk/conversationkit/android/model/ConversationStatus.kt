/*
 * The server's lowercase conversation states, mapped by SerialName to these constants.
 */
package zendesk.conversationkit.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ConversationStatus {
    @SerialName("active")
    ACTIVE,

    @SerialName("closed")
    CLOSED
}
