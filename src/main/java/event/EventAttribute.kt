package event

/**
 * One key and value pair sent with an event, as its attributes or its metadata.
 */
data class EventAttribute(val key: String, val value: String)
