/*
 * Serializable app settings in which the JSON key multiConvoEnabled maps to the
 * isMultiConvoEnabled property.
 */
package zendesk.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppSettingsDto(
    @SerialName("multiConvoEnabled")
    val isMultiConvoEnabled: Boolean
){
    companion object
}
