/*
 * Maps JSON alignment names to constants; each string property repeats its serialized name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FlexAlignment(
    val string: String,
) {
    @SerialName("center")
    Center("center"),

    @SerialName("flex-start")
    FlexStart("flex-start"),

    @SerialName("flex-end")
    FlexEnd("flex-end"),

    /**
     * Only value absent from FlexJustification.
     */
    @SerialName("stretch")
    Stretch("stretch"),
}
