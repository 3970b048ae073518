/*
 * Describes one placement and its slots as a serializable network model.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only placementLayoutCode accepts null, and none of the properties declares a default value.
 */
@Serializable
data class NetworkPlacement(
    val id: String,
    val instanceGuid: String,
    val token: String,
    val placementLayoutCode: NetworkPlacementLayoutCode?,
    val offerLayoutCode: String,
    val targetElementSelector: String,
    val placementConfigurables: Map<String, String>,
    val slots: List<NetworkSlot>,
)
