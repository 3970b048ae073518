/*
 * Enumerates condition targets, each serialized under a kebab-case name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class WhenTarget(public val string: String) {
    @SerialName("breakpoint")
    Breakpoint("breakpoint"),

    @SerialName("progression")
    Progression("progression"),

    @SerialName("position")
    Position("position"),

    @SerialName("dark-mode")
    DarkMode("dark-mode"),

    @SerialName("creative-copy")
    CreativeCopy("creative-copy"),

    @SerialName("static-boolean")
    StaticBoolean("static-boolean")
}
