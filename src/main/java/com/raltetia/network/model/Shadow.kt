/*
 * Serializable shadow in which the offsets and radii default to null when absent, while a
 * ThemeColor must always be given.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class Shadow(
    val offsetX: Float? = null,
    val offsetY: Float? = null,
    val blurRadius: Float? = null,
    val spreadRadius: Float? = null,
    val color: ThemeColor
)
