/*
 * kotlinx.serialization model of an app entry whose id is read from the JSON key _id, with nested
 * settings.
 */
package zendesk.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppDto(
    @SerialName("_id")
    val id: String,
    val status: String,
    val name: String,
    val settings: AppSettingsDto
){
    companion object
}
