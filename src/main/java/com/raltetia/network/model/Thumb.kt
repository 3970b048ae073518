package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The thumb of a SlideStateTrigger: the icon it shows, if any.
 */
@Serializable
data class Thumb(
    val icon: String? = null,
)
