/*
 * Serializable attachment rules that read the required multi_attachments JSON flag into
 * multiAttachments.
 */
package zendesk.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttachmentsRulesDto(
    @SerialName("multi_attachments")
    val multiAttachments: Boolean
){
    companion object
}
