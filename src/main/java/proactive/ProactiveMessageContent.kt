/*
 * A serializable holder for message text. Equality and the hash depend on text alone, so
 * ProactiveMessage treats two contents with identical text as the same when comparing messages.
 */
package proactive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageContent")
class ProactiveMessageContent(
    val text: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProactiveMessageContent) return false

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode()
    }

    override fun toString(): String {
        return "ProactiveMessageContent(text=$text)"
    }
}
