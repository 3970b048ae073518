/*
 * Lists overflow modes whose serialized names match the lowercase string each constant carries.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Overflow(public val string: String) {
    @SerialName(value = "hidden")
    Hidden("hidden"),
    @SerialName(value = "visible")
    Visible("visible")
}
