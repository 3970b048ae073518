/*
 * Two-value serializable condition where SerialName maps the constants to "is" and "is-not", the
 * same text that string holds.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class EqualityWhenCondition(public val string: String) {
    @SerialName("is")
    Is("is"),

    @SerialName("is-not")
    IsNot("is-not");
}
