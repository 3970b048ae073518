package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * One offer slot of a placement.
 */
@Serializable
data class NetworkSlot(
    val id: String? = null,
    val instanceGuid: String,
    val token: String,
    val offer: NetworkOffer? = null,
)
