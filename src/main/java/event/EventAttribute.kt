package event

/**
 * One key and value of an event's attributes or metadata.
 */
data class EventAttribute(
    val key: String,
    val value: String,
)
