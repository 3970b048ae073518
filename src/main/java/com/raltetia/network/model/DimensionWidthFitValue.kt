/*
 * Names the two ways a width can fit, parallel to the height modes; each string field repeats its
 * serial name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DimensionWidthFitValue(val string: String) {
    @SerialName("wrap-content")
    WrapContent(string = "wrap-content"),
    @SerialName("fit-width")
    FitWidth(string = "fit-width")
}
