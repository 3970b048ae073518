/*
 * Serializable request body whose list of campaign paths is written under the JSON key
 * campaign_paths.
 */
package app.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.CtsRequestDto")
data class CtsRequestDto(
    @SerialName("campaign_paths")
    val campaignPaths: List<CampaignPath>
)
