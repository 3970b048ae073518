/*
 * Holds three required placement strings; none has a default, so decoding JSON that lacks any of
 * them fails.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkPlacementContext(
    val roktTagId: String,
    val pageInstanceGuid: String,
    val token: String,
)
