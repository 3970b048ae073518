package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * A plugin's placement setting: whether it is one-off (it advances past its last offer and closes).
 */
@Serializable
data class PlacementConfigModel(
    val oneOff: Boolean = false,
)
