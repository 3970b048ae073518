package timings

import kotlinx.serialization.Serializable

/**
 * The body of POST v1/timings: when it was built, the page, and the recorded timings.
 */
@Serializable
data class TimingsPayload(
    val systemTime: String,
    val pageId: String? = null,
    val pageEntityName: String? = null,
    val timings: List<Timing>,
)
