package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * A plugin's configuration: its root layout schema and the layouts of its offer slots.
 */
@Serializable
data class NetworkPluginConfig(
    val status: String? = null,
    val token: String,
    val layoutSchema: RootSchemaModel<LayoutSchemaModel, LayoutDisplayPreset, LayoutSettings>,
    val slots: List<SlotLayoutModel> = emptyList(),
    val placementConfig: PlacementConfigModel = PlacementConfigModel(),
)
