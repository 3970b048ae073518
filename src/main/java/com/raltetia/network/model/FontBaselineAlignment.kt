/*
 * Maps the three JSON baseline positions to constants; string gives the same text used in
 * serialization.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FontBaselineAlignment(
    val string: String,
) {
    @SerialName("super")
    Super("super"),

    @SerialName("sub")
    Sub("sub"),

    @SerialName("baseline")
    Baseline("baseline"),
}
