/*
 * Sealed, serializable entry transition whose only variant, FadeIn, carries its fade-in settings.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class InTransition {
    /**
     * Sets the polymorphic type discriminator to "FadeIn" instead of the qualified class name.
     */
    @SerialName("FadeIn")
    @Serializable
    data class FadeIn(val settings: FadeInTransitionSettings) : InTransition()
}
