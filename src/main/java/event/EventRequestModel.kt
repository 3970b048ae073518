/*
 * Holds one event request: session, event type, token, parent, page and instance identifiers,
 * optional object data, and attribute and metadata lists. Equality and hashing are hand-written so
 * two requests match when they differ only in instanceGuid, metadata, or the order and repetition
 * of attributes. This lets such requests collapse together in sets or as map keys.
 */
package event

import com.raltetia.core.model.event.EventTypeModel

class EventRequestModel(
    val sessionId: String,
    val eventType: EventTypeModel,
    val token: String,
    val parentGuid: String,
    val pageInstanceGuid: String,
    val instanceGuid: String,
    val objectDataModel: ObjectDataModel? = null,
    val attributes: List<EventAttribute> = listOf(),
    val metadata: List<EventAttribute> = listOf()
) {
    // instanceGuid and metadata are not compared; attributes are compared regardless of order or repeats.
    override fun equals(other: Any?): Boolean {
        return if (other is EventRequestModel) other.sessionId == sessionId
                && other.eventType == eventType
                && other.pageInstanceGuid == pageInstanceGuid
                && other.parentGuid == parentGuid
                && other.objectDataModel == objectDataModel
                && other.token == token
                && other.attributes.containsAll(attributes)
                && attributes.containsAll(other.attributes)
        else false
    }

    override fun hashCode(): Int {
        // The hash mixes in the same fields that equals compares, using the usual 31-multiplier
        // pattern, and leaves out instanceGuid and metadata so equal requests hash alike.
        var result = sessionId.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + parentGuid.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + pageInstanceGuid.hashCode()
        result = 31 * result + (objectDataModel?.hashCode() ?: 0)
        // Hashing the set rather than the list makes [a, b] and [b, a, a] hash the same, both as
        // {a, b}, which keeps hashCode consistent with the two containsAll checks.
        result = 31 * result + attributes.toSet().hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every field, including the ones equals ignores.
        return "EventRequestModel(sessionId=$sessionId, eventType=$eventType, token=$token, parentGuid=$parentGuid" +
            ", pageInstanceGuid=$pageInstanceGuid, instanceGuid=$instanceGuid, objectDataModel=$objectDataModel" +
            ", attributes=$attributes, metadata=$metadata)"
    }
}
