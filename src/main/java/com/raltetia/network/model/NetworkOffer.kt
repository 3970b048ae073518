/*
 * Serializable offer pairing a required campaign id with its creative.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkOffer(
    val campaignId: String,
    val creative: Creative2
)
