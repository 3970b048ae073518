/*
 * Defines a size as either a percentage or a fixed float value, which can be serialized.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PeekThroughSize {
    /**
     * Each SerialName sets the tag that marks this variant in encoded data.
     */
    @Serializable
    @SerialName("Percentage")
    data class Percentage(val value: Float) : PeekThroughSize()

    @Serializable
    @SerialName("Fixed")
    data class Fixed(val value: Float) : PeekThroughSize()
}
