/*
 * One named entry in TimingsPayload's timings list, serialized with its time.
 */
package timings

import kotlinx.serialization.Serializable

@Serializable
data class Timing(
    val name: String,
    val time: Long,
)
