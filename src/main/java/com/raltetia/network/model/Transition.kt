/*
 * kotlinx.serialization picks the Transition subclass by its serial name, currently only
 * FadeInOut.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Transition {
    @Serializable
    @SerialName("FadeInOut")
    data class FadeInOut(val settings: FadeInOutTransitionSettings) : Transition()
}
