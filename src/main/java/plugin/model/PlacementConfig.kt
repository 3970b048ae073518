package plugin.model

/**
 * A plugin's placement setting: a one-off placement advances past its last offer and then closes.
 */
data class PlacementConfig(
    private val oneOff: Boolean,
) {
    fun isOneOff(): Boolean = oneOff
}
