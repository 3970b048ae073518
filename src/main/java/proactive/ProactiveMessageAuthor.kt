/*
 * A serializable wrapper around a display name. Equality and the hash depend on displayName alone,
 * so two authors with the same name are interchangeable, including when ProactiveMessage compares
 * its author field.
 */
package proactive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageAuthor")
class ProactiveMessageAuthor(
    val displayName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProactiveMessageAuthor) return false

        if (displayName != other.displayName) return false

        return true
    }

    override fun hashCode(): Int {
        return displayName.hashCode()
    }

    override fun toString(): String {
        return "ProactiveMessageAuthor(displayName=$displayName)"
    }
}
