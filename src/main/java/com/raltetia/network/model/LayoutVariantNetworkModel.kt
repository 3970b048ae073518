package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * A named layout variant for an offer slot.
 */
@Serializable
data class LayoutVariantNetworkModel(
    val label: String? = null,
    val orientation: String? = null,
    val layoutSchema: LayoutVariantSchemaModel,
)
