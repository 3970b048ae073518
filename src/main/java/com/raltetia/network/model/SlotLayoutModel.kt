package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * One offer slot of a plugin: its offer and the layout variant that shows it.
 */
@Serializable
data class SlotLayoutModel(
    val slotId: String? = null,
    val campaignId: String? = null,
    val offerLayout: NetworkOfferLayout? = null,
    val layoutVariant: LayoutVariantNetworkModel? = null,
)
