/*
 * Pairs a message author with its content as a kotlinx.serialization class. @SerialName fixes the
 * descriptor name, so it does not follow the Kotlin package. Equality and hashing delegate to the
 * two nested objects, each compared by its single string field.
 */
package proactive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessage")
class ProactiveMessage(
    val author: ProactiveMessageAuthor,
    val content: ProactiveMessageContent,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProactiveMessage) return false

        if (author != other.author) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = author.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProactiveMessage(author=$author, content=$content)"
    }
}
