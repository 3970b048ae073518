package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Represents a creative image with variants for light and dark themes,
 * along with its alt text and title.
 */
@Serializable
data class NetworkCreativeImage(
    val light: String,
    val dark: String,
    val alt: String,
    val title: String
)
