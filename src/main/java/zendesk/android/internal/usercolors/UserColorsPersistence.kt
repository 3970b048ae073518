package zendesk.android.internal.usercolors

import kotlinx.serialization.Serializable

/**
 * Stored user colors. Each value is a color, or null when not set.
 */
@Serializable
internal data class UserColorsPersistence(
    val onMessage: Int?,
    val onAction: Int?,
    val onPrimary: Int?
)
