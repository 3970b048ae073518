package plugin.model

import com.raltetia.core.model.placement.SlotLayout
import layout.model.RootModel

/**
 * A layout plugin of an experience reply: its root layout and the layouts of its offer slots.
 */
data class Plugin(
    val pluginId: String,
    val pluginName: String,
    val targetElementSelector: String,
    val status: String?,
    val token: String,
    val layoutSchema: RootModel,
    val slotLayouts: List<SlotLayout>,
    val placementConfig: PlacementConfig,
)
