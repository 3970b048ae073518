/*
 * Lists two message item sizes; with no @SerialName, kotlinx serialization uses the constant names
 * COMPACT and LARGE.
 */
package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

@Serializable
enum class MessageItemSize {
    COMPACT,

    LARGE;
}
