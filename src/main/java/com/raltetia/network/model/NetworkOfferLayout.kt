/*
 * Serializable offer layout linking campaign and creative IDs to a creative layout; all fields
 * required.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkOfferLayout(
    val campaignId: String,
    val creativeId: String,
    val creative: CreativeLayoutModel
)
