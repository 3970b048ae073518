package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so an empty object still deserializes.
 */
@Serializable
public data class OverlayWrapperStyles(
    val container: Container? = null,
    val background: Background2? = null,
)
