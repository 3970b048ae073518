/*
 * Serializable existence check where SerialName maps the constants to "exists" and "not-exists",
 * and string repeats that text.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ExistenceWhenCondition(public val string: String) {
    @SerialName("exists")
    Exists("exists"),

    @SerialName("not-exists")
    NotExists("not-exists");
}
