package eventrequests

import com.raltetia.network.model.event.NetworkEventType
import kotlinx.serialization.Serializable

/**
 * One event of the batch that POST v2/events sends.
 */
@Serializable
data class EventRequestResult(
    val sessionId: String,
    val eventType: NetworkEventType,
    val parentGuid: String,
    val token: String,
    val pageInstanceGuid: String,
    val instanceGuid: String,
    val objectDataModel: EventContextResult? = null,
    val attributes: List<EventAttributeResult> = emptyList(),
    val metadata: List<EventAttributeResult> = emptyList(),
)
