/*
 * Serializable response carrying a session id, token and placement context, with optional page,
 * placements and plugins.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class NetworkExperienceResponse(
    val sessionId: String,
    val token: String,
    val placementContext: NetworkPlacementContext,
    val page: ExperienceMeta? = null,
    val placements: List<NetworkPlacement>? = null,
    val plugins: List<LayoutItemModel>? = null,
    @Transient var experienceTypeHeader: String? = null,
)
