/*
 * Carries a placement's identifier, page instance GUID and token together as one value.
 */
package com.raltetia.core.model.placement

data class PlacementContext(
    val identifier: String,
    val pageInstanceGuid: String,
    val token: String,
)
