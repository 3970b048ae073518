/*
 * Serializable enum of two hiding modes. Each constant is encoded by its serial name and also
 * exposes the same text as its string property.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class WhenHidden(val string: String) {
    @SerialName("visually")
    Visually("visually"),

    @SerialName("functionally")
    Functionally("functionally"),
}
