/*
 * A serializable campaign identifier whose equality and hash come from the id string alone, so two
 * instances with the same id are equal. The fixed serial name keeps the descriptor independent of
 * the package.
 */
package proactive

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageCampaign")
class ProactiveMessageCampaign(
    val id: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProactiveMessageCampaign) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "ProactiveMessageCampaign(id=$id)"
    }
}
