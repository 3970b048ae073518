/*
 * Names the two ways a height can fit its content; each entry's string field repeats its serial
 * name.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DimensionHeightFitValue(val string: String) {
    @SerialName("wrap-content")
    WrapContent(string = "wrap-content"),
    @SerialName("fit-height")
    FitHeight(string = "fit-height")
}
