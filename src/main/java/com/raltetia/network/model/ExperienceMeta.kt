package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The page an experience reply belongs to.
 */
@Serializable
data class ExperienceMeta(
    val pageId: String? = null,
)
