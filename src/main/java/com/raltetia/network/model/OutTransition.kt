/*
 * Serializable sealed model of an outgoing transition, with a fade-out carrying its settings as
 * the only variant.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public sealed class OutTransition {
    @Serializable
    @SerialName(value = "FadeOut")
    public data class FadeOut(public val settings: FadeOutTransitionSettings) : OutTransition()
}
