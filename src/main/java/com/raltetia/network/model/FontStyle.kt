/*
 * Maps the JSON font style names normal and italic to constants with matching strings.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FontStyle(
    val string: String,
) {
    @SerialName("normal")
    Normal("normal"),

    @SerialName("italic")
    Italic("italic"),
}
