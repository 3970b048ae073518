/*
 * Serializable response in which only message is required, while jwt and the id read from pcm_id
 * default to null when absent.
 */
package app.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.CtsResponseDto")
data class CtsResponseDto(
    val jwt: String? = null,
    val message: String,
    @SerialName("pcm_id")
    val campaignId: String? = null
)
