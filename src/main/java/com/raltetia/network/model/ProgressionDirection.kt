/*
 * Forward or backward direction; SerialName sets the encoded text, and string holds the same text
 * for code.
 */
package com.raltetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProgressionDirection(val string: String) {
    @SerialName("Forward")
    Forward("Forward"),
    @SerialName("Backward")
    Backward("Backward")
}
