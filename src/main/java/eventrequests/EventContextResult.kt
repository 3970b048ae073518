/*
 * Serializable context object of one event, with all four fields carried as strings.
 */
package eventrequests

import kotlinx.serialization.Serializable

@Serializable
data class EventContextResult(
    val durationMs: String,
    val isSupported: String,
    val trigger: String,
    val browserType: String,
)
