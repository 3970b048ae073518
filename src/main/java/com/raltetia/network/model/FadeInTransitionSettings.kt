/*
 * Serializable fade-in transition settings that carry only an integer duration.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class FadeInTransitionSettings(
    val duration: Int,
)
