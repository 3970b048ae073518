package app.campaign

import kotlinx.serialization.Serializable

/** A page of the app that the user visited, sent to the campaign trigger service. */
@Serializable
data class CampaignPath(
    val url: String
)
