/*
 * Proactive campaign analytics actions, each written and read by kotlinx.serialization under its
 * SerialName string, such as replied_to.
 */
package zendesk.android.internal.frontendevents.analyticsevents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ProactiveCampaignAnalyticsAction {

    @SerialName("sent")
    SENT,

    @SerialName("opened")
    OPENED,

    @SerialName("replied_to")
    REPLIED_TO
}
