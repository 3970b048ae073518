/*
 * Serializable name and value pair, carried in an event's attributes or metadata lists.
 */
package eventrequests

import kotlinx.serialization.Serializable

@Serializable
data class EventAttributeResult(
    val name: String,
    val value: String,
)
