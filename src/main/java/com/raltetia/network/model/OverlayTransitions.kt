/*
 * Serializable model holding optional own and wrapper styles, each defaulting to null when absent.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OverlayTransitions(
    val own: OverlayStyles? = null,
    val wrapper: OverlayWrapperStyles? = null,
)
