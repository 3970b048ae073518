/*
 * Serializable holder for a base URL string read from the android JSON key.
 */
package zendesk.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class BaseUrlDto(
    val android: String
){
    companion object
}
